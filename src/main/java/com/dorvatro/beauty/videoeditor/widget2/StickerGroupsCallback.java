/*
 * Builds the sticker picker once the sticker groups arrive. A "Local" group of seven bundled GIFs
 * is put first. Each group then gets its own four-column grid page, with a StickerAdapter whose
 * picks go to StickerPickListener. The pages are handed to the pager adapter and the tab layout is
 * bound to the pager. Finally each tab gets a custom image view, and Glide loads the group's icon
 * into it.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.gifsticker.GifStickerManager;
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifGroup;
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

class StickerGroupsCallback implements GifStickerManager.GifStickerListener {
    final StickerOpBar bar;

    StickerGroupsCallback(StickerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onGroupsLoaded(List<PlusGifGroup> groups) {
        List<PlusGifRes> assets = new ArrayList<PlusGifRes>();
        // i runs from 1 to 7, giving assets gif/1.gif through gif/7.gif.
        for (int i = 1; i <= 7; i++) {
            PlusGifRes res = new PlusGifRes();
            res.setResType(0);
            res.setName("default");
            res.setIconPath("file:///android_asset/gif/" + i + ".gif");
            res.setDataPath("gif/" + i + ".gif");
            assets.add(res);
        }
        PlusGifGroup group = new PlusGifGroup();
        group.setConf(assets);
        group.setSort_num("0");
        group.setName("Local");
        group.setIcon("file:///android_asset/gif/4.gif");
        // Inserting at index 0 mutates the caller's list, so it must support add. Every downloaded
        // group shifts one page to the right.
        groups.add(0, group);
        ArrayList<View> list = new ArrayList<View>();
        for (int i = 0; i < groups.size(); i++) {
            PlusGifGroup group_real = groups.get(i);
            RecyclerView view = (RecyclerView) LayoutInflater.from(this.bar.getContext()).inflate(R.layout.recycleview, this.bar.viewPager, false);
            StickerAdapter adapter = new StickerAdapter(this.bar.getContext(), group_real.getConf());
            adapter.setListener(new StickerPickListener(this));
            view.setAdapter(adapter);
            LinearLayoutManager layoutManager = new GridLayoutManager(this.bar.getContext(), 4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            view.setLayoutManager(layoutManager);
            // 14 dp converted to pixels; the same value feeds both the padding below and
            // GridSpacingDecoration, so the two must change together.
            int spacing = DensityUtil.dip2px(this.bar.getContext(), 14.0f);
            int spacing_half = spacing / 2;
            view.setPadding(spacing_half, 0, spacing_half, 0);
            view.addItemDecoration(new GridSpacingDecoration(this, spacing));
            list.add(view);
        }
        this.bar.pagerAdapter.setViews(list);
        // Binding must follow setViews so that the tabs are created from the pages just set.
        this.bar.tabLayout.setupWithViewPager(this.bar.viewPager);
        RequestOptions cropOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.sticker_placeholder).priority(Priority.HIGH);
        // Tab i is paired with groups.get(i), which relies on tabs following page order; the Local
        // group inserted above is included.
        for (int i = 0; i < this.bar.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tb = this.bar.tabLayout.getTabAt(i);
            PlusGifGroup group_real = groups.get(i);
            if (tb != null) {
                ImageView aiv = new ImageView(this.bar.getContext());
                aiv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tb.setCustomView(aiv);
                Glide.with(this.bar.getContext()).load(group_real.getIcon()).apply(cropOptions).into(aiv);
            }
        }
    }
}
