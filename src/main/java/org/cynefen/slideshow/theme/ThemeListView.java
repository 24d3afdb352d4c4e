/*
 * Compound view that inflates a layout holding a horizontal list and binds it to a
 * ThemeListAdapter and a ThemeItemClickListener. The adapter is built during construction, while
 * themeManager is still null, so it shows no items until setThemeManager passes a manager on.
 * setCurSelect and setCurNoLock forward to the adapter's highlight and lock hiding, and taps reach
 * callers through the ThemeSelectionListener.
 */
package org.cynefen.slideshow.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.galmerix.lib.resource.widget.BMWBHorizontalListView;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ThemeListView extends FrameLayout {

	private Context context;
	private BMWBHorizontalListView listView;
	
	public interface ThemeSelectionListener {
		//index为下标,从0开始
		void onThemeSelected(int index, ThemeRes aEffectFather);
	}
	
	protected ThemeListAdapter adapter;	
	ThemeSelectionListener listener;
	
	public ThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.theme_list_view, this, true);
		initList();
	}
	
	private void initList() {
		listView = (BMWBHorizontalListView)findViewById(R.id.hrzFilter);
		listView.setOnItemClickListener(new ThemeItemClickListener(this));
		// themeManager is still null here because the constructor runs before any setter.
		adapter = new ThemeListAdapter(getContext(), themeManager);
		listView.setAdapter(adapter);
	}
	
	public void setCurNoLock(int curNoLock) {
		if (adapter != null) {
			adapter.hideAd(curNoLock);
		}
	}
	
	public void setCurSelect(int select) {
		if (adapter != null) {
			adapter.setSelected(select);
		}
	}
	
	public void setThemeListViewListener(ThemeSelectionListener l) {
		this.listener = l;
	}
	
	/**
	 * Package-private so the click listener can look up the tapped theme.
	 */
	ThemeManager themeManager;
	
	public void setThemeManager(ThemeManager manager) {
		this.themeManager = manager;
		if (adapter != null) {
			adapter.setThemeManager(themeManager);
		}
	}
}
