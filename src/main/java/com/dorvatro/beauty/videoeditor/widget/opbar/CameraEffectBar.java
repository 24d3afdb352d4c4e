/*
 * A horizontal strip for picking a camera effect: a RecyclerView of effects fed by
 * CameraEffectAdapter, plus a separate "none" button. Both paths report to one
 * EffectSelectListener. A chosen effect is passed as itself and the none button passes null.
 * setNoneView keeps the none button's look in step, so it is highlighted only after none is
 * pressed. Every constructor inflates and wires the views, so the listener can be set at any time
 * after construction.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.CameraEffectAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;

public class CameraEffectBar extends RelativeLayout implements
        CameraEffectAdapter.OnEffectSelectedListener,
        View.OnClickListener {

    private EffectSelectListener effectListener;
    private View noneView;
    private TextView noneText;
    private CameraEffectAdapter adapter;

    public CameraEffectBar(Context context) {
        super(context);
        initView(context);
    }

    public CameraEffectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraEffectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.effect_container_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 15 dp, converted to pixels for the screen density, is passed as all three spacing values
        // of the edge decoration.
        int spaceSize = DensityUtil.dip2px(getContext(), 15.0F);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(spaceSize, spaceSize, spaceSize));
        adapter = new CameraEffectAdapter(getContext());
        adapter.setOnEffectSelectedListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes this bar the parent, so the findViewById calls
        // that follow can find the children.
        LayoutInflater.from(context).inflate(R.layout.plus_camera_effect, this, true);
        noneView = findViewById(R.id.none_effect);
        noneText = (TextView) findViewById(R.id.none_effect_text);
        View none = findViewById(R.id.none);
        none.setOnClickListener(this);
        initRecycler();
    }

    @Override
    public void onEffectSelected(SpecialEffectRes effectRes) {
        // A null selection is ignored here; clearing is signalled only through the none button,
        // which sends null to the listener.
        if (effectRes == null) {
            return;
        }
        setNoneView(false);
        if (effectListener != null) {
            effectListener.onEffectSelected(effectRes);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.none) {
            // Without an adapter the none click does nothing, not even the highlight change.
            if (adapter != null) {
                adapter.clearSelection();
                setNoneView(true);
                if (effectListener != null) {
                    effectListener.onEffectSelected(null);
                }
            }
        }
    }

    public void setEffectListener(EffectSelectListener effectListener) {
        this.effectListener = effectListener;
    }

    /**
     * True shows the active none background with white text. False shows the inactive background
     * with text in white at 0x80 alpha, about half opacity.
     */
    public void setNoneView(boolean selected) {
        if (noneView != null && noneText != null) {
            if (selected) {
                noneView.setBackgroundResource(R.mipmap.none_music_true);
                noneText.setTextColor(Color.WHITE);
            } else {
                noneView.setBackgroundResource(R.mipmap.none_music_false);
                noneText.setTextColor(0x80FFFFFF);
            }
        }
    }

    public interface EffectSelectListener {

        void onEffectSelected(SpecialEffectRes effectRes);
    }
}
