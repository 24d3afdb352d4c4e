/*
 * Compound view that inflates a layout holding a DragGridView, a total-count label, a push button
 * and a multi-select button, and wires them to an ImageListAdapter and to helper listener classes
 * that each receive this view. setInputOperator hands the resource source to the adapter, redraws
 * it, and shows the resource count through the Total_Cnt format string. setCurSelect scrolls to
 * and selects an index unless skipScroll is set, in which case it only clears the flag.
 * getSelectList returns the adapter's own selection list, so changes to it change the adapter's
 * state.
 */
package com.cynefen.videoeditor.edit.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.List;

import org.cynefen.slideshow.edit.view.DragGridView;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ImageListView extends LinearLayout{
	Context context;
	SlideResourceManager inputOperator = null;
	boolean dirty = false;
	boolean locked = false;
	DragGridView dragGridView;
	ImageListAdapter adapter;
	ImageListViewListener listener;
	Button mutiSelButton = null;
	Handler handler = new Handler();
	/**
	 * When true, the next setCurSelect call does nothing but reset this flag, so one selection can
	 * skip the grid scroll.
	 */
	boolean skipScroll = false;

	public List<InputRes> getSelectList() {
		if (adapter != null) {
			List<InputRes> res = adapter.getSelectedItems();
			return res;
		} else {
			return null;
		}
	}

	/**
	 * The smooth scroll runs even when selectPosition then refuses the index; the adapter is
	 * redrawn only when the selection really changed.
	 */
	public void setCurSelect(int ind) {
		// 当底部某个view选中，是否要设置底部的gridview联动
		if (skipScroll) {
			skipScroll = false;
		} else {
			if (dragGridView != null) {
				dragGridView.smoothScrollToPositionFromTop(ind, 0);
			}
			if (adapter != null) {
				if (adapter.selectPosition(ind)) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public ImageListView(Context context) {
		super(context);
		initView(context);
	}

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);// 在布局文件中使用时，默认会调用该构造函数
	}

	public ImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private TextView totalText;
	/**
	 * Runs from every constructor; it creates the adapter and finds totalText, which
	 * setInputOperator uses without a null check.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_image_list, this, true);
		dragGridView = (DragGridView) findViewById(R.id.gridView);
		totalText=(TextView)findViewById(R.id.total_text);
		findViewById(R.id.push_view).setOnClickListener(new ClearClickListener(this));
		mutiSelButton = (Button) findViewById(R.id.muti_sel);
		mutiSelButton.setText(this.context.getText(R.string.muti_sel));
		mutiSelButton.setOnClickListener(new SelectModeClickListener(this));
		adapter = new ImageListAdapter(context);
		adapter.setItemListener(new AdapterCallback(this));
		dragGridView.setAdapter(adapter);
		dragGridView.setOnChangeListener(new DragListener(this));
		dragGridView.setOnItemClickListener(new ItemClickListener(this));
	}

	@SuppressWarnings("deprecation")
	public void setExpandStatu(boolean show) {
		if (findViewById(R.id.push_imgview) != null) {
			if (show) {
				findViewById(R.id.push_imgview).setSelected(true);
			} else {
				findViewById(R.id.push_imgview).setSelected(false);
			}
		}
	}
	
	public interface ImageListViewListener {
		public void onItemSelected(int ind);

		public void onItemRemoved(int ind);

		public void onShow();

		public void onTouchDown();

		public void onHide();

		/** The push (expand/collapse) button was clicked. */
		public void onClearClick();

		/** An item was dragged to another place. */
		public void onItemMoved();
	}

	public void setImageListViewListener(ImageListViewListener l) {
		listener = l;
	}

	/**
	 * The count label is updated only for a non-null source; passing null clears the adapter's
	 * selection but leaves the old count shown.
	 */
	public void setInputOperator(SlideResourceManager input) {
		this.inputOperator = input;
		if (adapter != null) {
			adapter.setInputOperator(input);
			adapter.notifyDataSetChanged();
		}
		if (inputOperator != null){
			String total=context.getString(R.string.Total_Cnt);
			totalText.setText(String.format(total, inputOperator.getResCount()));
		}
	}

}
