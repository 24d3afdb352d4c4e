/*
 * Compound view like ImageListView but built on a plain GridView and an ImageListAdapter2, so it
 * has no drag-change listener. setInputOperator passes the source to the adapter through
 * setDataSource, redraws it and shows the formatted resource count. setCurSelect scrolls to and
 * selects an index unless skipScroll is set, which it then clears. Every touch-down inside the
 * view is reported to the shared ImageListViewListener before normal dispatch.
 */
package com.cynefen.videoeditor.edit.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.List;

import org.bridazo.musicvideo.slideshowtemp.R;

public class ImageListView2 extends LinearLayout{
	Context context;
	SlideResourceManager inputOperator = null;
	boolean dirty = false;
	boolean locked = false;
	GridView gridView;
	ImageListAdapter2 adapter;
	ImageListView.ImageListViewListener listener;
	Button mutiSelButton = null;
    /**
     * When true, the next setCurSelect call only resets this flag, skipping the scroll and
     * selection.
     */
    boolean skipScroll = false;
    Handler handler = new Handler();

	public List<InputRes> getSelectList() {
		if (adapter != null) {
			List<InputRes> res = adapter.getSelectedItems();
			return res;
		} else {
			return null;
		}
	}

	/**
	 * The scroll runs even if selectPosition refuses the index; the adapter is redrawn only when
	 * the selection changed.
	 */
	public void setCurSelect(int ind) {
        // 当底部某个view选中，是否要设置底部的gridview联动
		if (skipScroll) {
            skipScroll = false;
        }else {
            if (gridView != null) {
                gridView.smoothScrollToPositionFromTop(ind, 0);
            }
            if (adapter != null) {
                if (adapter.selectPosition(ind)) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
	}

	public ImageListView2(Context context) {
		super(context);
		initView(context);
	}

	public ImageListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);// 在布局文件中使用时，默认会调用该构造函数
	}

	public ImageListView2(Context context, AttributeSet attrs, int defStyle) {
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
		inflater.inflate(R.layout.view_image_list2, this, true);
        gridView = (GridView) findViewById(R.id.gridView);
        totalText=(TextView)findViewById(R.id.total_text);
		findViewById(R.id.push_view).setOnClickListener(new ClearClickListener2(this));
		mutiSelButton = (Button) findViewById(R.id.muti_sel);
		mutiSelButton.setText(this.context.getText(R.string.muti_sel));
        mutiSelButton.setOnClickListener(new SelectModeClickListener2(this));
		adapter = new ImageListAdapter2(context);
		adapter.setListener(new AdapterCallback2(this));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener2(this));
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

	public void setImageListViewListener(ImageListView.ImageListViewListener l) {
		listener = l;
	}

	/**
	 * A null source still reaches the adapter, but the count label keeps its old text.
	 */
	public void setInputOperator(SlideResourceManager input) {
		this.inputOperator = input;
		if (adapter != null) {
			adapter.setDataSource(input);
			adapter.notifyDataSetChanged();
		}
        if (inputOperator != null){
            String total=context.getString(R.string.Total_Cnt);
            totalText.setText(String.format(total, inputOperator.getResCount()));
        }
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each down touch anywhere in the view reaches the listener first, even if a child then
		// consumes the event; the event still goes on to normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onTouchDown();
		}
		return super.dispatchTouchEvent(ev);
	}

}
