/*
 * Keeps a list of recorded ParticleTrack objects and, on each frame, feeds their points up to the
 * current play position into a renderer chosen from the bean. The constructor picks a mode once: a
 * MagicRes bean gives the effect mode, which uses only the first track and one point per frame
 * through a MagicFilter; any other non-null bean gives the finger mode, which replays points from
 * every track through a renderer built by ParticleSystemFactory; a null bean gives the error mode,
 * which never draws. The renderer is created in onInit or, failing that, on the first renderFrame.
 * Because tracks is a CopyOnWriteArrayList, each loop over it works on a snapshot.
 */
package org.cynefen.lib.filter.gpu.magicfinger;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicFilter;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.particle.ParticleEffect;
import org.cynefen.lib.filter.gpu.magicfinger.particle.ParticleRenderer;

public class MagicFingerFilter extends MagicFingerBase {

    private final boolean alwaysActive = true;

    enum Mode {
        MAGIC_FINGER,
        MAGIC_EFFECT,
        MAGIC_ERROR,
    }

    private Mode mode;
    private List<ParticleTrack> tracks = new CopyOnWriteArrayList<ParticleTrack>();

    private MagicBean bean;
    private ParticleRenderer renderer;
    private boolean looping = false;
    private int startIndex;
    /**
     * Running total shared by all emitTracks calls within one drawFinger; it is reset there, so
     * the cap applies to all tracks together.
     */
    private int emittedCount = 0;


    public MagicFingerFilter(final Context context, MagicBean bean) {
        super(context);
        this.bean = bean;
        mode = this.bean instanceof MagicRes ? Mode.MAGIC_EFFECT : (this.bean != null ? Mode.MAGIC_FINGER : Mode.MAGIC_ERROR);
    }

    /**
     * Adds every point whose time is at or before position, stopping once emittedCount reaches
     * maxCount. Only the first point is tested for the early exit, so a track whose first point is
     * later is skipped whole. Example: maxCount 5, emittedCount 3, four due points gives two
     * added.
     */
    private void emitTracks(ParticleTrack track, float position, int maxCount) {
        if (track.getTracks().isEmpty()) return;

        if (track.getTracks().get(0).time > position) return;
        if (maxCount <= emittedCount) return;

        for (ParticleTrack.Track track_data : track.getTracks()) {
            if (emittedCount >= maxCount) break;

            if (track_data.time <= position) {
                renderer.addPoint(track_data.mPoint.x, track_data.mPoint.y, track_data.lastPoint.x, track_data.lastPoint.y, track_data.time);
                emittedCount++;
            }
        }
    }

    /**
     * Finds the latest point not after position: with point times 0, 100, 200 and position 150,
     * the loop stops at i = 2 and picks index 1. If no point is later, the last point is used; if
     * the first point is already later, index becomes -1 and nothing is drawn.
     */
    private void drawEffect(int countParticles, float position) {
        if (tracks.size() == 0) {
            return;
        }
        ParticleTrack particleTrack = tracks.get(0);
        int index = countParticles - 1;

        // An endTime of -1 means the track has no end; otherwise nothing is drawn once position
        // passes it.
        if (particleTrack.endTime != -1 && particleTrack.endTime < position) {
            return;
        }
        // last recorded point that is not later than the current position
        for (int i = 0; i < countParticles; i++) {
            if (particleTrack.getTracks().get(i).time > position) {
                index = i - 1;
                break;
            }
        }
        if (index < 0 || index >= countParticles) {
            return;
        }
        ParticleTrack.Track track = particleTrack.getTracks().get(index);
        renderer.addPoint(track.mPoint.x, track.mPoint.y, track.lastPoint.x, track.lastPoint.y, track.time);
        for (int i = 0; i < countParticles; i++) {

            Log.e("tag", particleTrack.getTracks().get(i).toString());
        }
        Log.e("tag", "______ya" + particleTrack.getTracks().get(index).time + "  ya_______" + track.mPoint.x + "    "
               + track.mPoint.y);

        ((MagicFilter) renderer).updateFrame(particleTrack.startTime, position);
        ((MagicFilter) renderer).updateVertices(width, height, particleTrack.getMagicResScale());

        renderer.beginDraw();
        renderer.draw();
        renderer.endDraw();
    }

    /**
     * The renderer is reset and refilled from scratch every frame, so its contents depend only on
     * position, and seeking back removes later points. Nothing is updated or drawn when no point
     * is due yet.
     */
    private void drawFinger(int countParticles, float position) {
        emittedCount = 0;
        ((ParticleEffect) renderer).reset();
        for (ParticleTrack track : tracks) {
            emitTracks(track, position, countParticles);
        }
        if (emittedCount > 0) {
            renderer.update(position);
            renderer.beginDraw();
            renderer.draw();
            renderer.endDraw();
        }
    }

    /**
     * The effect mode counts only the first track, the finger mode sums all tracks, and the error
     * mode returns 0, which makes renderFrame stop early.
     */
    private int countParticles() {
        int count = 0;
        switch (mode) {
            case MAGIC_EFFECT:
                if (tracks.size() > 0)
                    count = tracks.get(0).getSize();
                break;
            case MAGIC_FINGER:
                for (int i = 0; i < tracks.size(); i++) {
                    ParticleTrack particleTrack = tracks.get(i);
                    count += particleTrack.getSize();
                }
                break;
        }

        return count;
    }

    /**
     * In the effect mode only the first track is accepted. In the finger mode, with capacity 90
     * and 60 recorded points, 30 remain and 30 <= 90 / 3, so the track is refused, while at 59
     * points it is accepted. Before the renderer exists the capacity is 0, so once there is a
     * track with points, every later one is refused. The error mode returns true without storing
     * anything.
     */
    public boolean addTrack(ParticleTrack track) {

        switch (mode) {
            case MAGIC_EFFECT:
                if (tracks.size() != 0) {
                    return false;
                }
                break;
            case MAGIC_FINGER:
                int minParticereCount = renderer != null ? ((ParticleEffect) renderer).getParticleCount() : 0;
                int CountParticles = countParticles();
                // refuse new tracks once no more than a third of the capacity is left
                if (tracks.size() != 0 && CountParticles != 0 && (minParticereCount - CountParticles) <= (minParticereCount / 3)) {
                    return false;
                }
                break;
            default:
                return true;
        }

        tracks.add(track);
        return true;
    }


    @Override
    protected void renderFrame(float position) {

        // Covers frames drawn before onInit has created the renderer; the second check handles the
        // error mode and a null result from the factory.
        if (renderer == null) {
            onInit();
        }

        if (renderer == null) {
            return;
        }

        if (!renderer.isReady()) return;

        int countParticles = countParticles();
        if (countParticles < 1) {
            return;
        }

        switch (mode) {
            case MAGIC_EFFECT:
                drawEffect(countParticles, position);
                break;
            case MAGIC_FINGER:
                drawFinger(countParticles, position);
                break;
        }
        Log.e("TAG", "______" + position + "  _______");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInit() {
        super.onInit();
        if (renderer != null) {
            return;
        }
        switch (mode) {
            case MAGIC_EFFECT:
                renderer = new MagicFilter(context, (MagicRes) bean);
                break;
            case MAGIC_FINGER:
                renderer = ParticleSystemFactory.createParticleSystem(context, bean);
                if (renderer != null) {
                    ((ParticleEffect) renderer).setLooping(looping, startIndex);
                }
                break;
            default:
                renderer = null;
        }
    }

    /**
     * Each track's inner point list is emptied as well, so any other holder of these ParticleTrack
     * objects also sees them empty.
     */
    public void clearTracks() {
        for (ParticleTrack track : tracks) {
            if (track != null) {
                track.getTracks().clear();
            }
        }
        tracks.clear();
    }

    /**
     * The effect mode drops its only track; the finger mode removes the most recent track,
     * clearing the list when only one is left and doing nothing when it is empty.
     */
    public MagicFingerFilter removeLastTrack() {
        switch (mode) {
            case MAGIC_EFFECT:
                tracks.clear();
                return this;
            case MAGIC_FINGER:
                int size = tracks.size();
                if (size > 1) {
                    tracks.remove(size - 1);
                } else if (size == 1) {
                    tracks.clear();
                    return this;
                } else {
                    return this;
                }
                break;

        }

        return null;
    }
}
