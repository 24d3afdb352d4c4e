/*
 * Builds the effect picker: it inflates a layout holding a horizontal list and cancel and confirm
 * buttons, fills the list from a new SpecialEffectList, and sends taps through small listener
 * classes to one SpecialEffectListener. Layout must be inflated before initViews runs, because
 * initViews finds its children by id. The effects, adapter and listener fields are package-visible
 * so those listener classes can read them, and the click handlers drop events until
 * setSpecialEffectViewListener is called.
 */
package org.cynefen.slideshow.filter.view;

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

public class SpecialEffectView extends FrameLayout {
    private Context context;
    private int defaultSize = 100;
    // 滤镜的列表
    SpecialEffectList effects;
    private BMWBHorizontalListView filterList;
    protected SpecialEffectAdapter adapter;
    private int listWidth = 100;
    SpecialEffectListener listener;

    public SpecialEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context);
    }

    private void initViews() {
        // This is the screen width less 130 dp, both in pixels.
        listWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 130);
        // 滤镜的list
        filterList = (BMWBHorizontalListView) findViewById(R.id.hrzFilter);
        effects = new SpecialEffectList();
        filterList.setOnItemClickListener(new SpecialEffectItemClickListener(this));
        // Copies every effect into an array in list order, so an adapter position equals the index
        // passed to getRes.
        SpecialEffectRes[] effectResArray = new SpecialEffectRes[effects.getCount()];
        for (int i = 0; i < effects.getCount(); i++) {
            effectResArray[i] = effects.getRes(i);
        }
        adapter = new SpecialEffectAdapter(getContext(), effectResArray);
        filterList.setAdapter(adapter);
        findViewById(R.id.edit_view_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.edit_view_confirm).setOnClickListener(new ConfirmClickListener(this));
    }

    private void initLayout(Context context) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.special_effect_view, this, true);
        initViews();
    }

    public void setSpecialEffectViewListener(SpecialEffectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each effect tap with its position and resource, plus the cancel and confirm clicks.
     */
    public interface SpecialEffectListener {
        void onEffectSelected(int pos, SpecialEffectRes effectRes);

        void onCancel();

        void onConfirm();
    }
}
