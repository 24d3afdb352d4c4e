/*
 * Hosts a horizontal list bar inflated from bar_bmenu_layer. On an item click it looks up the
 * border resource at that position in the manager, which setListAdapter must supply before any
 * click arrives.
 */
package meltavik.best.libfacestickercamera.Border;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;
import meltavik.best.libfacestickercamera.R;

import org.galmerix.lib.resource.widget.BMWBHorizontalListView;

public class FSFrameBorderLayer extends FrameLayout
    implements AdapterView.OnItemClickListener {
	private FSFrameBorderManager adapter = null;
    private BMWBHorizontalListView itemList;
    private OnFrameBorderItemsClickedListener listener;
    private int pos;

	public FSFrameBorderLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bar_bmenu_layer, this, true);
		itemList = ((BMWBHorizontalListView)findViewById(R.id.itemList));
	}

	/**
	 * Only calls super, so no layout is inflated and itemList remains null for views created this
	 * way.
	 */
	public FSFrameBorderLayer(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The adapter field starts null, so a click before setListAdapter throws
		// NullPointerException.
		adapter.getRes(position);
	}

	public void setListAdapter(FSFrameBorderManager adapter) {
		this.adapter = adapter;
		// Calls into the new adapter at once, so a null argument throws here.
		this.adapter.getCount();
	}

	public void setOnFrameBorderItemsClickedListener(
			OnFrameBorderItemsClickedListener listener) {
		this.listener = listener;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	/**
	 * Has no methods; setOnFrameBorderItemsClickedListener just stores an instance.
	 */
	public static interface OnFrameBorderItemsClickedListener {
	}

}
