/*
 * A horizontally scrolling strip whose single child is a horizontal LinearLayout built in the
 * constructor. Callers add items through getLinearLayout(), and removeAllViews() clears that inner
 * layout instead of the scroll view itself, so the container stays attached and can be refilled.
 * The scroll bar is hidden and the strip has 10dp of padding at each end.
 */
package com.cynefen.videoeditor.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.galmerix.lib.util.DensityUtil;

/**
 * 水平滚动条
 */
public class WHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout contentLayout;
	private OnItemClickListener itemClickListener;

	public WHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	}

	private void initView(Context context) {
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		
		contentLayout.setPadding(
        		DensityUtil.dip2px(context, 10.0F), 0,
        		DensityUtil.dip2px(context, 10.0F), 0
                );
		
		// HorizontalScrollView accepts only one direct child, so every item goes into
		// contentLayout rather than into this view.
		this.addView(contentLayout);
		setHorizontalScrollBarEnabled(false);
	}

	public LinearLayout getLinearLayout() {
		return contentLayout;
	}

	@Override
	public void removeAllViews() {
		// The null check guards against a call that arrives before initView has assigned the
		// field.
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public static interface OnItemClickListener{
		
	}
}
