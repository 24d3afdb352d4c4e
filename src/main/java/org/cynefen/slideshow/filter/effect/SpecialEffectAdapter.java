/*
 * Fills a list of special effect rows, each with an icon and a name, where some rows show a native
 * ad in place of an effect. getView inflates or reuses a row, releases its old bitmap through the
 * holder, then binds either the ad or the effect and records the row in viewCache under its
 * position. select stores the chosen position and, when that row is cached, moves the highlight
 * colours from the previous name view to the new one; getView applies the same colours when the
 * selected position is bound later, so the highlight survives scrolling.
 */
package org.cynefen.slideshow.filter.effect;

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

import app.config.AppConfig;
import org.cynefen.slideshow.view.MyImageView;
import org.bridazo.musicvideo.slideshowtemp.R;

public class SpecialEffectAdapter extends BaseAdapter {
    /**
     * Name view and image container of the highlighted row; select and getView both set them, and
     * select resets the old name view's colours before switching.
     */
    TextView selectedNameView;
    View selectedBgView;

    NativeAd fbAd;
    private Context context;
    private LayoutInflater inflater;
    private List<ViewHolder> holders = new ArrayList<>();
    private SpecialEffectRes[] effects;
    private int selectedPosition = -1;
    /**
     * Maps each position to the row view most recently bound to it, letting select recolour a
     * visible row without a full refresh.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();

    String logTag = "SpecialEffectAdapter";
    String placementId = AppConfig.specialEffectPlacementId;
    ImpressionListener adImpressionListener;

    public SpecialEffectAdapter(Context context, SpecialEffectRes[] effects) {
        this.context = null;
        this.inflater = null;
        this.effects = null;
        adImpressionListener = new AdImpressionListener(this);
        this.context = context;
        this.effects = effects;
        // The inflater is fetched once here because getView inflates every new row with it.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Selecting a position with no cached row only stores selectedPosition; the colours appear
     * when getView next binds it.
     */
    public void select(int position) {
        selectedPosition = position;

        View cachedView = viewCache.get(position);
        if (cachedView != null) {
            ViewHolder holder = (ViewHolder) cachedView.getTag();
            TextView nameView = holder.nameView;
            View imageContainer = holder.imageContainer;
            // The old highlight is cleared only when the name view changes, so selecting the same
            // row twice keeps its colours.
            if (nameView != selectedNameView) {
                if (selectedNameView != null) {
                    selectedNameView.setTextColor(context.getResources().getColor(R.color.color_main_background));
                    selectedNameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    selectedNameView.invalidate();
                }
                selectedNameView = nameView;
            }

            if (imageContainer != selectedBgView) {
                selectedBgView = imageContainer;
            }

            if (selectedNameView != null) {
                selectedNameView.setTextColor(context.getResources().getColor(R.color.white));
                selectedNameView.setBackgroundColor(context.getResources().getColor(R.color.theme_assistant_color));
                selectedNameView.invalidate();
            }
        }
    }

    @Override
    public int getCount() {
        if (effects != null) {
            return effects.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (effects != null) {
            return effects[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.special_effect_adapter_item, parent,
                    false);

            MyImageView mainImageView = (MyImageView) convertView.findViewById(R.id.img_main);
            mainImageView.setName("SpecialEffectAdapter");
            TextView nameView = (TextView) convertView.findViewById(R.id.txt_name);
            FrameLayout imageContainer = (FrameLayout) convertView.findViewById(R.id.ly_img_main);

            FrameLayout adChoicesLayout = (FrameLayout) convertView.findViewById(R.id.adchoicesLayout);
            TextView actionView = (TextView) convertView.findViewById(R.id.btn_view);

            View adImageView = convertView.findViewById(R.id.img_ad);
            View actionBgView = convertView.findViewById(R.id.btn_view_bg);


            holder = new ViewHolder();
            holder.image = mainImageView;
            holder.imageContainer = imageContainer;
            holder.nameView = nameView;
            holder.actionView = actionView;

            holder.adChoicesLayout = adChoicesLayout;
            holder.adImageView = adImageView;
            holder.actionBg = actionBgView;

            convertView.setTag(holder);

            // holders keeps every holder created; nothing in this class removes them.
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder == null) return null;

        if (effects != null) {
            // recycle runs before binding, so the bitmap the row last showed is released before
            // the new icon goes in.
            holder.recycle();
            SpecialEffectRes res = effects[position];
            res.setContext(context);

            // Ad-only views are hidden first and shown again only on ad rows, so a reused row
            // never keeps ad controls from its last item.
            holder.actionView.setVisibility(View.GONE);
            holder.adChoicesLayout.setVisibility(View.GONE);
            holder.adImageView.setVisibility(View.GONE);
            holder.actionBg.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);

            // An ad row whose native ad is null keeps the ad views hidden and the name text left
            // from the row's last binding.
            if (res.getIsFbAD()) {
                if (res.getFb_n_ad() != null) {
                    // fbAd ends up holding the ad of the last ad row bound.
                    fbAd = res.getFb_n_ad();

                    String mainText = fbAd.getAdTitle();
                    holder.nameView.setText(mainText);

                    TextView ad_clickBtn = holder.actionView;
                    if (ad_clickBtn != null) {
                        ad_clickBtn.setText(fbAd.getAdCallToAction());
                        holder.actionView.setVisibility(View.VISIBLE);
                        // Registering the call-to-action view makes taps on it go to the ad.
                        fbAd.registerViewForInteraction(holder.actionView);
                        holder.actionBg.setVisibility(View.VISIBLE);
                    }

                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_main_background));
                    holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));

                    fbAd.setImpressionListener(adImpressionListener);

                    NativeAd.downloadAndDisplayImage(fbAd.getAdIcon(), holder.image);

                    holder.adImageView.setVisibility(View.VISIBLE);

                    // A new choices view is built on each bind; removeAllViews drops the one from
                    // the row's last ad, and any error while attaching is swallowed so the row
                    // still shows.
                    AdChoicesView adChoicesView = new AdChoicesView(context, fbAd, true);
                    try {
                        holder.adChoicesLayout.removeAllViews();
                        holder.adChoicesLayout.setVisibility(View.VISIBLE);

                        holder.adChoicesLayout.addView(adChoicesView);
                    } catch (Throwable ignore) {
                    }
                }
            } else {
                Bitmap newBitmap = res.getIconBitmap();
                // A null or already recycled bitmap is skipped, leaving the image empty after
                // recycle.
                if (newBitmap != null && !newBitmap.isRecycled()) {
                    holder.image.setImageBitmap(newBitmap);
                }

                String showText = res.getShowText();
                // Rows fall back to the effect name when no show text is set, e.g. Glitch with
                // empty show text is labelled Glitch.
                if (showText == null || showText.isEmpty()) {
                    showText = res.getName();
                }

                holder.nameView.setText(showText);

                // Binding the selected position also takes over selectedNameView, so a later
                // select resets this row's colours.
                if (position == selectedPosition) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.theme_assistant_color));

                    selectedNameView = holder.nameView;
                    selectedBgView = holder.imageContainer;
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_main_background));
                    holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }
        // A recycled view is dropped from its old position first, so the cache only points at
        // views showing the item for their position.
        viewCache.values().remove(convertView);
        viewCache.put(position, convertView);
        return convertView;
    }


    private static class ViewHolder {
        public MyImageView image;
        public TextView nameView;
        public View imageContainer;
        public TextView actionView;

        public ViewGroup adChoicesLayout;
        public View adImageView;
        public View actionBg;

        /**
         * Clears the image first, then detaches and recycles the bitmap it held; the drawable must
         * be a BitmapDrawable, as the cast requires.
         */
        private void recycleImage(MyImageView img) {
            if (img != null) {
                Drawable drawable = img.getDrawable();
                img.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    bd.setCallback(null);
                    Bitmap map = bd.getBitmap();
                    if (map != null && !map.isRecycled()) {
                        map.recycle();
                    }
                }
            }
        }

        public void recycle() {
            recycleImage(image);
        }
    }


}
