/*
 * Adapter for a horizontal theme list whose items come from a ThemeManager and are either themes
 * or native ads. getView inflates or reuses a row, frees the row's previous thumbnail bitmap, then
 * fills it either with an ad's title, call-to-action button, icon and AdChoices view, or with the
 * theme's bitmap, title, lock icon and selection colors. viewCache maps each position to the view
 * showing it, so setSelected and hideAd can restyle a visible row without a full refresh.
 * selectedTitle and selectedView remember the highlighted row so its highlight can be cleared when
 * the selection moves.
 */
package org.cynefen.slideshow.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cynefen.slideshow.view.MyImageView;
import org.bridazo.musicvideo.slideshowtemp.R;
import app.config.AppConfig;

public class ThemeListAdapter extends BaseAdapter{
	private Context context;
	NativeAd nativeAd;
	private LayoutInflater inflater;
	/**
	 * Every newly inflated holder is appended here.
	 */
	private List<ViewHolder> holders = new ArrayList<>();
	/**
	 * Starts at 0, so the first item is highlighted until another is selected.
	 */
	private int selectedIndex = 0;
	
	TextView selectedTitle;
	View selectedView;
	
	/**
	 * Position to view currently showing it; filled in getView.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	private ThemeManager themeManager = null;
	
	String logTag = "ThemeListViewAdapter";
	String placementId = AppConfig.appId;
	ImpressionListener impressionListener = new AdLoggingListener(this);
	
	public ThemeListAdapter(Context context, ThemeManager aThemeManager) {
		this.context = context;
		themeManager = aThemeManager;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Hides the lock icon of the row cached for index and does nothing if no view is cached for
	 * that position.
	 */
	public void hideAd(int index) {
		View view = 
				viewCache.get(index);
		if (view != null) {
			((ViewHolder) view.getTag()).lock.setVisibility(View.GONE);
		}
	}
	
	public void setThemeManager(ThemeManager themeManager) {
		this.themeManager = themeManager;
	}

	public void setSelected(int selectedIndex) {
		// Stored even when the row is not cached, so getView applies the highlight when that row
		// is next built.
		this.selectedIndex = selectedIndex;
		
		View view = viewCache.get(selectedIndex);
		if (view != null) {
			final ViewHolder aHolder = (ViewHolder) view.getTag();
			TextView name = aHolder.title;
			View container = aHolder.imageContainer;
			// The previously highlighted title goes back to the normal colors before the new one
			// is remembered.
			if (name != selectedTitle) {
				if (selectedTitle != null) {
					selectedTitle.setTextColor(context.getResources().getColor(R.color.theme_main_color));
					selectedTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
					selectedTitle.invalidate();
				}
				selectedTitle = name;
			}
			// The old container's background is cleared; the new container is only remembered and
			// gets no background here.
			if (container != selectedView) {
				if (selectedView != null) {
					selectedView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					selectedView.invalidate();
				}
				selectedView = container;
			}
			if (selectedTitle != null) {
				selectedTitle.setTextColor(context.getResources().getColor(R.color.white));
				selectedTitle.setBackgroundColor(context.getResources().getColor(R.color.theme_assistant_color));
				selectedTitle.invalidate();
			}
		}
	}

	@Override
	public int getCount() {
		// With no manager the list shows no items.
		if (themeManager != null) {
			return themeManager.getThemeCount();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (themeManager != null) {
			return themeManager.getTheme(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// New rows are inflated once and their subviews are kept in a ViewHolder stored as the
		// view's tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.theme_list_adapter_item, parent, false);
			final MyImageView img = (MyImageView) view.findViewById(R.id.img_main);
			final MyImageView lock = (MyImageView) view.findViewById(R.id.img_lock);
			img.setName("ThemeListVidewAdapter");
			final TextView name = (TextView) view.findViewById(R.id.txt_name);
			
			FrameLayout imgContainer = (FrameLayout) view.findViewById(R.id.ly_img_main);
			FrameLayout adchoicesLayout = (FrameLayout) view.findViewById(R.id.adchoicesLayout);
			TextView btnDownOrView = (TextView) view.findViewById(R.id.btn_view);
			View imgAd = view.findViewById(R.id.img_ad);
			View btnViewBg = view.findViewById(R.id.btn_view_bg);
			
			holder = new ViewHolder();
			holder.image = img;
			holder.imageContainer = imgContainer;
			holder.title = name;
			holder.button = btnDownOrView;
			holder.adContainer = adchoicesLayout;
			holder.lock = lock;
			holder.adView = imgAd;
			holder.buttonBackground = btnViewBg;
			
			view.setTag(holder);
			
			holders.add(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Rows are filled only while a manager is set; otherwise a reused row keeps its previous
		// content.
		if (holder != null) {
			if (themeManager != null) {
				// Frees the bitmap left in the row's image before a new one is set.
				holder.recycle();
				view.setVisibility(View.VISIBLE);
				
				// Ad-only views are hidden first so a reused row does not keep ad UI from an
				// earlier item.
				holder.button.setVisibility(View.GONE);
				holder.adContainer.setVisibility(View.GONE);
				holder.adView.setVisibility(View.GONE);
				holder.buttonBackground.setVisibility(View.GONE);
				ThemeRes e = (ThemeRes) getItem(position);
				// The ad branch does not reset the lock icon or the title colors.
				if (e.isAdReady()) {
					if (e.getNativeAd() != null) {
						// nativeAd always holds the ad from the row bound most recently.
						nativeAd = e.getNativeAd();
						holder.title.setText(nativeAd.getAdTitle());
						if (holder.button != null) {
							holder.button.setText(nativeAd.getAdCallToAction());
							holder.button.setVisibility(View.VISIBLE);
							// Makes the call-to-action button the ad's clickable view.
							nativeAd.registerViewForInteraction(holder.button);
							holder.buttonBackground.setVisibility(View.VISIBLE);
						}
						
						nativeAd.setImpressionListener(impressionListener);
						NativeAd.downloadAndDisplayImage(
							nativeAd.getAdIcon(), holder.image);
						holder.adView.setVisibility(View.VISIBLE);
						AdChoicesView adChoicesView = new AdChoicesView(
							context, nativeAd, true);
						// Any failure while attaching the AdChoices view is swallowed, and the row
						// is still returned.
						try {
							holder.adContainer.removeAllViews();
							holder.adContainer.setVisibility(View.VISIBLE);
							holder.adContainer.addView(adChoicesView);
						} catch (Throwable ex) {
						}
					}
				} else {
					Bitmap aBitmap = e.getBitmap(context);
					// A missing or already recycled bitmap is skipped, which leaves the row
					// without an image.
					if (aBitmap != null && aBitmap.isRecycled() == false) {
						holder.image.setImageBitmap(aBitmap);
					}
					String txtName = null;
					// slideCount is used as a string resource id; 0 means no title is set, so a
					// reused row keeps its old text.
					int sNameRes = e.slideCount;
					if (sNameRes != 0)
						txtName = context.getString(sNameRes);
					if (txtName != null) {
						holder.title.setText(txtName);
					}
					// Lock icon is shown when the theme reports isPrepared() as true.
					if (e.isPrepared()) {
						holder.lock.setVisibility(View.VISIBLE);
					} else {
						holder.lock.setVisibility(View.GONE);
					}
					// Matching rows also become the remembered selection, so setSelected can clear
					// them later.
					if (position == selectedIndex) {
						holder.title.setTextColor(context.getResources().getColor(R.color.white));
						holder.title.setBackgroundColor(context.getResources().getColor(R.color.theme_assistant_color));
						selectedTitle = holder.title;
						selectedView = holder.imageContainer;
					} else {
						holder.title.setTextColor(context.getResources().getColor(R.color.theme_main_color));
						holder.title.setBackgroundColor(context.getResources().getColor(R.color.white));
					}
				}
			}
		} else {
			return null;
		}
		// A recycled view is dropped from its old position first, so the cache only points at
		// views showing the item for their position.
		viewCache.values().remove(view);
		viewCache.put(position, view);
		return view;
	}

	/**
	 * Holds a row's subviews so reused rows skip findViewById.
	 */
	private static class ViewHolder {
		public MyImageView image;
		public TextView title;
		public MyImageView lock;
		public TextView button;
		public ViewGroup adContainer;
		public View imageContainer;
		public View adView;
		public View buttonBackground;

		/**
		 * Clears the image first, then recycles its bitmap. It assumes the drawable is a
		 * BitmapDrawable; any other type makes the cast throw.
		 */
		private void recycleImage(MyImageView aImage)
		{
			if (aImage != null) {
				Drawable drawable = aImage.getDrawable();
				aImage.setImageBitmap(null);
				if(drawable != null) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					bd.setCallback(null);
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && bitmap.isRecycled() == false) {
						bitmap.recycle();
					}
				}
			}
		}


		/**
		 * Only the main image is recycled; the lock image keeps its bitmap.
		 */
		public void recycle()
		{
			recycleImage(image);
		}
	}
}
