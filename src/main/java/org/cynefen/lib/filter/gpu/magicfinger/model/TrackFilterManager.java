/*
 * Process-wide registry of finger strokes. addTrack records each valid ParticleTrack in a history
 * deque and routes it to the MagicFingerFilterCache for its magic name, creating that cache on
 * first use. removeLastTrack undoes the most recent stroke by popping the history and asking the
 * matching cache to pop. reset clears both the history and every cache.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.cynefen.lib.filter.gpu.magicfinger.MagicFingerFilter;

public class TrackFilterManager {

    /**
     * One cache per magic name, so strokes of different elements are layered separately.
     */
    private ConcurrentHashMap<String, MagicFingerFilterCache> magicFilters = new ConcurrentHashMap<>();
    /**
     * Every stroke that passed check, in the order added; the tail is the next one undone.
     */
    private ArrayDeque<ParticleTrack> tracks = new ArrayDeque<>();
    private boolean isLogEnabled = true;

    /**
     * Holder idiom: the instance is built when getInstance first loads this class.
     */
    static class InstanceHolder {
        final static TrackFilterManager instance = new TrackFilterManager();
    }

    public static TrackFilterManager getInstance() {
        return InstanceHolder.instance;
    }

    private TrackFilterManager() {
    }


    /**
     * 添加某一步多个点
     */
    public MagicFingerFilter addTrack(Context context, ParticleTrack particleTrack) {
        if (ParticleTrack.check(particleTrack)) {
            String magicName = particleTrack.getBaseMagicBean().magicName;
            //这里可已实现多笔画
            tracks.addLast(particleTrack);

            //获取对应缓存
            //getOrCreate //没有就创建， 有就获取到
            MagicFingerFilterCache filterCache = magicFilters.get(magicName);
            if (filterCache == null) {
                filterCache = new MagicFingerFilterCache();
                magicFilters.put(magicName, filterCache);
            }

            // 这里解决同一笔画跟同一个魔法元素
            return filterCache.getOrCreateFilter(context, particleTrack);
        }
        return null;
    }

    public void reset() {
        clearTracks();
        magicFilters.clear();
    }

    public void clearTracks() {
        if (tracks != null) {
            tracks.clear();
        }
    }

    /**
     * Returns a new list holding only stored strokes that still pass check. For example, a stroke
     * whose samples were since cleared through its live list is left out.
     */
    public ArrayList<ParticleTrack> getTracks() {
        final Iterator<ParticleTrack> iterator = tracks.iterator();
        ArrayList<ParticleTrack> addTracks = new ArrayList<>();
        while (iterator.hasNext()) {
            ParticleTrack track = iterator.next();
            if (ParticleTrack.check(track)) {
                addTracks.add(track);
            }
        }
        return addTracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public MagicFingerFilter removeLastTrack() {
        // The stroke leaves the history even when no cache exists for its name.
        ParticleTrack particleTrack = tracks.pollLast();
        if (particleTrack != null && particleTrack.getBaseMagicBean().magicName != null) {
            MagicFingerFilterCache filterCache = magicFilters.get(particleTrack.getBaseMagicBean().magicName);
            if (filterCache != null) {
                return filterCache.popFilter();
            }
        } else {
            if (isLogEnabled) {
                String errorInfo = "removeParticleTrack: ";
                if (particleTrack == null) {
                    errorInfo += "ParticleTrack is null";
                } else {
                    errorInfo += "ParticleTrack's MagicBean's magicName is null";
                }
                Log.e("TrackFilterManager", errorInfo);
            }
        }
        return null;
    }

}
