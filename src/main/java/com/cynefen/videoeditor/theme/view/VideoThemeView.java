/*
 * Builds the theme picker panel. The constructor inflates the layout into this frame, then wires
 * up the confirm button, store entry, outer frame and horizontal effect list. Effects are copied
 * from an EffectRepository into a list that backs a SpecialEffectAdapter. Taps and clicks reach
 * the caller through the ThemeViewListenerStub passed to setThemeViewListener, and until one is
 * set they are dropped.
 */
package com.cynefen.videoeditor.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.resource.widget.BMWBHorizontalListView;
import org.galmerix.lib.util.DensityUtil;
import org.bridazo.musicvideo.slideshowtemp.R;

public class VideoThemeView extends FrameLayout {
    private Context context;
    /**
     * Filled in initViews with the repository's entries in the same order. The adapter reads this
     * list.
     */
    private List<ThemeEffect> effects = new ArrayList<ThemeEffect>();
    private EffectRepository repository;
    protected SpecialEffectAdapter adapter;
    private BMWBHorizontalListView filterList;
    private int itemWidth = 100;
    private int listWidth = 100;
    private ImageView okButton;

    /**
     * Package-visible so the click listener classes can reach it. It stays null until
     * setThemeViewListener runs.
     */
    ThemeViewListenerStub listener;

    /**
     * Declares no methods, and the callbacks live on the stub class below.
     */
    public static interface ThemeViewListener {
    }

    // Default listener; every callback does nothing
    public static class ThemeViewListenerStub implements ThemeViewListener {
        public void onEffectSelected(int position, ThemeEffect effect) {
        }

        public void onConfirm() {
        }

        public void onStoreClick() {
        }
    }

    /**
     * All inflation and wiring happen here, so the view is complete as soon as it is created from
     * XML.
     */
    public VideoThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
    }

    /**
     * Must run after inflation, because each findViewById looks up a child of the inflated layout.
     */
    private void initViews() {
        // Screen width minus 130dp. At a density where 130dp is 390 px, a 1080 px screen gives
        // 690.
        listWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 130.0F);
        filterList = (BMWBHorizontalListView) findViewById(R.id.hrzFilter);
        repository = new EffectRepository(context);

        okButton = (ImageView) findViewById(R.id.img_ok);
        okButton.setOnClickListener(new OkClickListener(this));

        filterList.setOnItemClickListener(new ItemClickListener(this));
        findViewById(R.id.store_view).setVisibility(View.VISIBLE);
        findViewById(R.id.store_view).setOnClickListener(new StoreClickListener(this));

        int count = repository.getCount();
        for (int i = 0; i < count; i++) {
            ThemeEffect effect = repository.getEffect(i);
            effects.add(effect);
        }

        adapter = new SpecialEffectAdapter(getContext(), effects);
        filterList.setAdapter(adapter);

        findViewById(R.id.FrameLayout1).setOnClickListener(new FrameClickListener(this));
    }

    /**
     * Uses the list position directly as a repository index. This works because the adapter's list
     * copies the repository in order.
     */
    void onEffectClicked(int position) {
        ThemeEffect effect = repository.getEffect(position);
        if (effect == null) {
            return;
        }

        if (listener != null) {
            listener.onEffectSelected(position, effect);
        }
    }

    private void inflateLayout(Context context) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated children go straight under this FrameLayout, where
        // initViews can find them.
        inflater.inflate(R.layout.video_effect_view, this, true);

        initViews();
    }

    /**
     * Sets the listener for this view's callbacks.
     *
     * @param listener to be triggered
     */
    public void setThemeViewListener(ThemeViewListenerStub listener) {
        this.listener = listener;
    }
}
