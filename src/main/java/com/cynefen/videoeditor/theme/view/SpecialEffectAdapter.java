/*
 * Supplies the cells of the horizontal effect list, each showing an effect's thumbnail and name.
 * getView inflates a cell once and keeps its widgets in a ViewHolder stored as the view's tag.
 * When a cell is reused, it frees the old thumbnail bitmap before decoding the new one from the
 * ThemeEffect. The adapter also remembers the selected cell's name text and image container and
 * the last view returned for each position. Ad widgets in the shared cell layout stay hidden on
 * every effect row.
 */
package com.cynefen.videoeditor.theme.view;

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

import app.config.AppConfig;

import com.facebook.ads.ImpressionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cynefen.slideshow.view.MyImageView;
import org.bridazo.musicvideo.slideshowtemp.R;

public class SpecialEffectAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeEffect> items;
    /**
     * Gets one entry per newly inflated cell in getView, and no code in this class removes
     * entries.
     */
    private List<ViewHolder> effects = new ArrayList<ViewHolder>();
    /**
     * Index of the highlighted cell. The value -1 matches no position, because positions start at
     * 0.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;
    /**
     * getView sets these to the selected cell's image container and name text, so they hold
     * whichever selected cell was drawn last.
     */
    View selectedView;
    TextView selectedText;
    /**
     * Maps each position to the last view returned for it. Because cells are recycled, one view
     * can be stored under several positions.
     */
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    String logTag = SpecialEffectAdapter.class.getSimpleName();
    String adTag = AppConfig.placementId;

    ImpressionListener impressionListener = new AdImpressionListener(this);

    public SpecialEffectAdapter(Context context, List<ThemeEffect> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero cells.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns null. Otherwise List.get throws for a position out of range.
        return (items != null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder pvh = null;

        // No recycled cell was offered, so a new one is inflated and its widgets are looked up
        // once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.special_effect_adapter_item,
                    parent, false);
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            // The inflated root may have no layout params, so a fresh set is made to allow the
            // height to be forced below.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The cell always fills the list's height, whatever the layout file says.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            convertView.setLayoutParams(lp);

            MyImageView image = (MyImageView) convertView.findViewById(R.id.img_main);
            image.setName(SpecialEffectAdapter.class.getSimpleName());
            TextView name = (TextView) convertView.findViewById(R.id.txt_name);
            FrameLayout imageLayout = (FrameLayout) convertView.findViewById(R.id.ly_img_main);
            FrameLayout adChoices = (FrameLayout) convertView.findViewById(R.id.adchoicesLayout);
            TextView actionButton = (TextView) convertView.findViewById(R.id.btn_view);
            View adImage = convertView.findViewById(R.id.img_ad);
            View actionBackground = convertView.findViewById(R.id.btn_view_bg);

            pvh = new ViewHolder();

            pvh.image = image;
            pvh.imageContainer = imageLayout;
            pvh.nameText = name;
            pvh.actionButton = actionButton;
            pvh.adChoices = adChoices;
            pvh.adImage = adImage;
            pvh.actionBackground = actionBackground;

            // The tag carries the holder to later calls that receive this view as convertView.
            convertView.setTag(pvh);
            effects.add(pvh);
        } else {
            pvh = (ViewHolder) convertView.getTag();
        }

        // A recycled view with no holder tag stops here and returns null.
        if (pvh == null) {
            return null;
        }

        if ((items != null)) {
            // Releases the old thumbnail bitmap before the new one is decoded, so a reused cell
            // does not keep both alive.
            pvh.recycle();

            ThemeEffect resource = (ThemeEffect) getItem(position);
            // Effect rows hide every ad widget and show the name.
            pvh.actionButton.setVisibility(View.GONE);
            pvh.adChoices.setVisibility(View.GONE);
            pvh.adImage.setVisibility(View.GONE);
            pvh.nameText.setVisibility(View.VISIBLE);

            // Decodes a fresh bitmap on each call. If decoding yields null, the image stays empty
            // after the release above.
            Bitmap bm = resource.loadBitmap(context);
            if (bm != null && !bm.isRecycled()) {
                pvh.image.setImageBitmap(bm);
            }

            String name = resource.name;
            pvh.nameText.setText(name);

            // The selected cell gets white text on the theme accent colour and becomes
            // selectedText and selectedView. Other cells get dark text on white.
            if (position == selectedPosition) {
                pvh.nameText.setTextColor(context.getResources().getColor(R.color.white));
                pvh.nameText.setBackgroundColor(
                        context.getResources().getColor(R.color.theme_assistant_color));

                selectedText = pvh.nameText;
                selectedView = pvh.imageContainer;
            } else {
                pvh.nameText.setTextColor(
                        context.getResources().getColor(R.color.color_main_background));
                pvh.nameText.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // Overwrites any view stored earlier for this position.
        viewCache.put(position, convertView);

        return convertView;
    }

    /**
     * Keeps one cell's widgets so getView does not search the view tree again when the cell is
     * reused.
     */
    private static class ViewHolder {
        public TextView nameText;
        public TextView actionButton;
        public MyImageView image;
        public View imageContainer;
        public View adImage;
        public View actionBackground;
        public ViewGroup adChoices;

        /**
         * Expects the view to hold a BitmapDrawable, because the cast throws ClassCastException
         * for any other drawable type. A null view or a view with no image is skipped.
         */
        private void releaseImage(MyImageView view) {
            if (view == null) {
                return;
            }

            Drawable drawable = view.getDrawable();

            // Detaches the image before recycling it, so the view never draws a recycled bitmap.
            view.setImageBitmap(null);
            if (drawable != null) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                // Clearing the callback unlinks the drawable from the view that showed it.
                bd.setCallback(null);

                Bitmap bm = bd.getBitmap();
                // Skips a bitmap that is already recycled, which can happen when it was freed
                // through another holder.
                if ((bm != null) && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }

        /**
         * Releases only the thumbnail. getView resets the other widgets itself.
         */
        public void recycle() {
            releaseImage(image);
        }
    }
}
