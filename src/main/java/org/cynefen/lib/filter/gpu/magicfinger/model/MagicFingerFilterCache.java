/*
 * Stacks the MagicFingerFilter layers for one magic element, newest last. getOrCreateFilter offers
 * each stroke to the newest layer and opens a new layer only when that layer refuses it, and
 * popFilter works on the newest layer alone.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

import android.content.Context;

import java.util.ArrayDeque;

import org.cynefen.lib.filter.gpu.magicfinger.MagicFingerFilter;

/**
 * @description 同一个魔法元素的多笔触的缓存
 */
public class MagicFingerFilterCache {

    private ArrayDeque<MagicFingerFilter> filters = new ArrayDeque<>();

    public MagicFingerFilterCache() {

    }

    /**
     * Returns null on an empty stack. The newest filter leaves the stack only when its
     * removeLastTrack result is non-null, and that result is what is returned.
     */
    public MagicFingerFilter popFilter() {
        MagicFingerFilter magicFingerFilter = filters.peekLast();
        if (magicFingerFilter != null) {
            magicFingerFilter = magicFingerFilter.removeLastTrack();
            if (magicFingerFilter != null) {
                filters.removeLast();
            }
            return magicFingerFilter;
        }
        return null;
    }

    /**
     * Returns null both for a track that fails ParticleTrack.check and for one merged into the
     * existing newest filter, so callers receive each new layer exactly once.
     */
    public MagicFingerFilter getOrCreateFilter(Context context, ParticleTrack particleTrack) {
        if (ParticleTrack.check(particleTrack)) {
            MagicFingerFilter filter = filters.peekLast();
            if (filter != null) {
                //尝试把这一笔加入最后一个filter（相同魔法元素）
                if (!filter.addTrack(particleTrack)) {
                    filter = null;
                }
            }
            //如果为空，说明此层级不符合要求， 创建新的层级
            if (filter == null) {
                filter = new MagicFingerFilter(context, particleTrack.getBaseMagicBean());
                filter.addTrack(particleTrack);
                filters.add(filter);
                //只有新建层级时才返回filter
                return filter;
            }
        }
        return null;
    }
}
