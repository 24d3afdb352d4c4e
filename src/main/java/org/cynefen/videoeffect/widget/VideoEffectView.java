/*
 * Panel of special effects. Construction inflates video_effect_view, fills the hrzFilter list with
 * every entry of a SpecialEffectList, and attaches click listeners to the confirm image and the
 * root frame. Effect taps and confirm taps reach viewListener through
 * SpecialEffectItemClickListener and OkClickListener, which read this view's package-private
 * fields; with no listener set, both do nothing. SpecialEffectListener provides empty callbacks,
 * so a caller overrides only the events it needs.
 */
package org.cynefen.videoeffect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.resource.widget.BMWBHorizontalListView;
import org.cynefen.slideshow.filter.effect.SpecialEffectAdapter;
import org.cynefen.slideshow.filter.effect.SpecialEffectList;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class VideoEffectView extends FrameLayout {

    private BMWBHorizontalListView listView;

    protected SpecialEffectAdapter effectAdapter;
    /**
     * Package-private so SpecialEffectItemClickListener can map a clicked position back to its
     * effect.
     */
    SpecialEffectList effectSource;
    private Context context;

    private int baseSize = 100;

    private int width = 100;

    public VideoEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initList() {
        // Screen width less 130 dp in pixels; for example, a 1080 px screen at density 3 gives
        // 1080 − 390 = 690.
        width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 130);
        listView = this
                .findViewById(R.id.hrzFilter);
        effectSource = new SpecialEffectList();
        listView.setOnItemClickListener(new SpecialEffectItemClickListener(this));

        // create filter resources
        int count = effectSource.getCount();
        SpecialEffectRes[] dataSource = new SpecialEffectRes[count];
        for (int i = 0; i < count; i++) {
            dataSource[i] =effectSource.getRes(i);
        }
        effectAdapter = new SpecialEffectAdapter(getContext(),dataSource);
        listView.setAdapter(effectAdapter);
        this.findViewById(R.id.img_ok).setOnClickListener(new OkClickListener(this));
        // Registering a listener makes the frame clickable, so taps anywhere on the panel are
        // consumed instead of reaching views beneath it.
        this.findViewById(R.id.FrameLayout1).setOnClickListener(new NoOpClickListener(this));
    }
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_effect_view, this, true);
        initList();
    }


    /**
     * Typed as the SpecialEffectListener class, because the click listeners call onEffectSelected
     * and onOkClicked, which the interface does not declare.
     */
    SpecialEffectListener viewListener;
    public void setSpecialEffectViewListener(SpecialEffectListener l){
        viewListener = l;
    }

    /**
     * Declares no methods.
     */
    public interface SpecialEffectViewListener {
    }

    /**
     * Default listener; every callback does nothing.
     */
    public static class SpecialEffectListener implements SpecialEffectViewListener {
        /**
         * Receives the clicked list position together with the effect found at that position in
         * effectSource.
         */
        public void onEffectSelected(int position,SpecialEffectRes res) {
        }

        public void onOkClicked() {
        }
    }
}
