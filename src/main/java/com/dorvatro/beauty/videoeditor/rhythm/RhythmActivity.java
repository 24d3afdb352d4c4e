/*
 * initData reads the particle groups and components from the rhythm/particle.json asset and sets
 * the default song, and initViews hands the components to the particle view and the groups to the
 * list adapter. Picking a particle releases the current player and runs ParticleLoadCallback, at
 * once when the song file is on the device, otherwise after MusicStore downloads it. Every music
 * choice goes through setMusic, which resets the range to start at 0 and last at most
 * MAX_RANGE_MS, and range changes restart the player with startTime and endTime. The recording
 * flag is set by Save and cleared by onPath or onPause, and while it is set particle changes are
 * ignored.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.dorvatro.beauty.videoeditor.activity.BaseActivity;
import com.dorvatro.beauty.videoeditor.adapter.OnlineMusicAdapter;
import com.dorvatro.beauty.videoeditor.music.MusicActivity;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.dorvatro.beauty.videoeditor.rhythm.core.ParticleRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.core.RhythmSurfaceView;
import com.dorvatro.beauty.videoeditor.rhythm.crop.ImageCrop;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Components;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Particle;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleGroup;
import com.dorvatro.beauty.videoeditor.rhythm.view.LoadingOverlay;
import com.dorvatro.beauty.videoeditor.rhythm.view.ParticleListener;
import com.dorvatro.beauty.videoeditor.rhythm.view.RhythmFilterView;
import com.dorvatro.beauty.videoeditor.rhythm.view.RhythmMusicAdjustBar;
import com.dorvatro.beauty.videoeditor.rhythm.view.RhythmMusicBar;
import com.dorvatro.beauty.videoeditor.rhythm.view.pand.PandRecyclerView;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.videoeditor.slideshow.music.beat.star.R;

import org.cynefen.slideshow.activity.ShareActivity;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The rhythm editor: the photo from RhythmPhoto ("rhythm_user"), cropped to the video's 9:16,
 * under a particle effect that follows the music; "s_1" and "s_2" pick the group and the particle
 * that start by themselves. Save records the music's range to mp4 and opens the share page.
 */
public class RhythmActivity extends BaseActivity implements ParticleRenderer.RhythmListener, ParticleListener,
        RhythmParticleView.ParticleSelectListener, OnlineMusicAdapter.OnMusicActionListener,
        RhythmMusicAdjustBar.RangeSelectListener, RhythmFilterView.FilterSelectListener, View.OnClickListener {
    /** Longest music range one video takes, as the player's timeout caps it. */
    private static final int MAX_RANGE_MS = 25000;

    ViewGroup fullToolLayout;
    ViewGroup subToolLayout;
    RhythmSurfaceView surfaceView;
    /**
     * Every use here checks for null first, because nothing in this class assigns the player.
     */
    ParticleRenderer player;
    Particle particle;
    String musicPath;
    /**
     * The music range in ms, passed to each player.start call and to the adjust bar.
     */
    int startTime;
    int endTime;
    /**
     * The framed photo path; when it is set, getImagePath and showCropView use it instead of
     * cropping userPath again.
     */
    String customPath;
    boolean autoPlay;
    ParticleAdapter groupAdapter;

    private ViewGroup rootLayout;
    private RhythmParticleView particleView;
    private String userPath;
    private MusicEntity music;
    private MusicStore musicStore;
    /**
     * The last blend type chosen in the style bar, 2 at the start; it preselects the bar and is
     * sent to the player on each change.
     */
    private int blendMode = 2;
    /**
     * Both start empty, so an exception before the asset assignments leaves empty lists for
     * initViews.
     */
    private List<ParticleGroup> groups = new ArrayList<>();
    private List<Components> components = new ArrayList<>();
    private final LoadingOverlay loadingOverlay = new LoadingOverlay();
    /**
     * True from Save until onPath delivers the file or onPause cancels the recording.
     */
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_rhythm, savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This may be null; getImagePath falls back to it whenever customPath is null or empty.
        userPath = getIntent().getStringExtra("rhythm_user");
        autoPlay = true;
        musicStore = new MusicStore(this);
        // The default song sets music and the range before any particle can start.
        setMusic(MusicRepository.createDefaultMusic());
        // The particle groups and the components that can replace their parts, from the assets.
        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("rhythm/particle.json"), "UTF-8");
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            reader.close();
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic List type, so Gson builds ParticleGroup
            // elements instead of maps.
            groups = gson.fromJson(root.get("groups"), new TypeToken<List<ParticleGroup>>() { }.getType());
            components = gson.fromJson(root.get("components"), new TypeToken<List<Components>>() { }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.rhythm_root);
        fullToolLayout = (ViewGroup) findViewById(R.id.full_tool);
        subToolLayout = (ViewGroup) findViewById(R.id.sub_tool);
        surfaceView = (RhythmSurfaceView) findViewById(R.id.rhythm_surface);
        particleView = (RhythmParticleView) findViewById(R.id.rhythm_components);
        particleView.setParticles(components);

        List<List<Particle>> lists = new ArrayList<>();
        for (ParticleGroup group : groups) {
            // Each group's particle list becomes one entry of the adapter's nested list, in asset
            // order.
            lists.add(group.getComponent());
        }
        PandRecyclerView recyclerView = (PandRecyclerView) findViewById(R.id.rhythm_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new ParticleAdapter(lists, groups, recyclerView);
        recyclerView.setAdapter(groupAdapter);

        // Both transitions are posted to run later on the UI thread, not during initViews.
        subToolLayout.post(new TopPanelTransitionTask(this));
        fullToolLayout.post(new BottomPanelTransitionTask(this));
        // The photo is framed first; the particle from the extras starts after it.
        showCropView();
    }

    @Override
    protected void initListeners() {
        groupAdapter.setOnParticleClickListener(this);
        particleView.setListener(this);
        findViewById(R.id.rhythm_back).setOnClickListener(this);
        findViewById(R.id.rhythm_save).setOnClickListener(this);
        findViewById(R.id.rhythm_style).setOnClickListener(this);
        findViewById(R.id.rhythm_music).setOnClickListener(this);
    }

    String getImagePath() {
        return TextUtils.isEmpty(customPath) ? userPath : customPath;
    }

    /**
     * Frames the photo once; later particles reuse the framed image.
     */
    void showCropView() {
        CropResultListener listener = new CropResultListener(this);
        if (!TextUtils.isEmpty(customPath)) {
            // The listener is called at once with the framed path, and the crop UI is skipped.
            listener.onCropFinished(customPath);
        } else {
            new ImageCrop(this).show(rootLayout, userPath, listener);
        }
    }

    private void setMusic(MusicEntity entity) {
        music = entity;
        startTime = 0;
        // Seconds become ms, capped: a 40 s song gives 0..25000, and a 12 s song gives 0..12000.
        endTime = Math.min(entity.getTime() * 1000, MAX_RANGE_MS);
    }

    /**
     * Starts the particle once its music is on the device; ParticleLoadCallback builds the player.
     */
    @Override
    public void onParticle(Particle particle) {
        // Taps are ignored while recording, so the player writing the video is not released.
        if (recording || particle == null) {
            return;
        }
        // The old player is stopped and its resources are freed before the new load shows
        // progress.
        releasePlayer();
        showProgress();
        ParticleLoadCallback callback = new ParticleLoadCallback(this, particle, musicStore, music);
        // The same callback is used either way: it runs now for a local file, or
        // MusicStore.download drives it.
        if (musicStore.hasLocalFile(music)) {
            callback.onComplete();
        } else {
            musicStore.download(music, callback, this);
        }
    }

    @Override
    public void onParticleSelected(Components component) {
        if (player != null && particle != null && !recording) {
            // The player restarts with particle.replace(component) in place of the current
            // particle, with the same range and image.
            player.start(particle.replace(component), musicPath, startTime, endTime, getImagePath(), false);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop(true);
            player.releaseResources();
        }
    }

    /**
     * One bar at a time: the open one is dismissed (the music bar leaves the EventBus then).
     */
    private void showBar(NormalOpBar bar) {
        // The loop runs backwards so that a dismiss that removes its child does not shift the
        // indices still to visit; every child is cast to NormalOpBar, so any other view type here
        // would throw ClassCastException.
        for (int i = subToolLayout.getChildCount() - 1; i >= 0; i--) {
            ((NormalOpBar) subToolLayout.getChildAt(i)).dismiss();
        }
        subToolLayout.addView(bar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rhythm_back) {
            finish();
        } else if (id == R.id.rhythm_save) {
            if (player != null && !recording) {
                // This is set before restartPlayback, so particle changes are ignored and onFrame
                // reports progress from the start.
                recording = true;
                loadingOverlay.show(this, rootLayout);
                player.restartPlayback();
            }
        } else if (id == R.id.rhythm_style) {
            RhythmFilterView filterView = new RhythmFilterView(this);
            // The last blend type chosen is preselected.
            filterView.setSelectType(blendMode);
            filterView.setIRhythmFiler(this);
            filterView.loadFilterIcon(this);
            filterView.setTopTime(true);
            showBar(filterView);
        } else if (id == R.id.rhythm_music) {
            RhythmMusicBar musicBar = new RhythmMusicBar(this);
            musicBar.setRhythmMusic(this);
            showBar(musicBar);
        }
    }

    @Override
    public void onFilterSelected(int type) {
        // The type is stored even when there is no player, so the style bar shows it next time.
        blendMode = type;
        if (player != null) {
            player.setBlendMode(type);
        }
    }

    @Override
    public void onMusicInserted(int position, MusicEntity item) {
        // "None" leaves the music as it is: the video needs a sound track to time it.
        if (item == null) {
            return;
        }
        setMusic(item);
        if (particle != null) {
            // The current particle reloads with the new song, which is downloaded first if it is
            // not on the device.
            onParticle(particle);
        }
    }

    @Override
    public void onMusicProgress(int position, MusicEntity item, int done, int total) {
        if (item == null) {
            return;
        }
        setMusic(item);
        // done and total: the window picked in the music screen, in ms
        if (total > done) {
            startTime = done;
            endTime = Math.min(total, done + MAX_RANGE_MS);
        }
        if (particle != null) {
            onParticle(particle);
        }
    }

    @Override
    public void onRefreshMusic() {
        RhythmMusicAdjustBar adjustBar = new RhythmMusicAdjustBar(this);
        // getTime is passed as stored, while the range below is in ms.
        adjustBar.setMusicDuration(music.getTime());
        adjustBar.applyRange(startTime, endTime);
        adjustBar.setMusicAdjust(this);
        showBar(adjustBar);
    }

    @Override
    public void onAddMusicClick() {
        startActivity(new Intent(this, MusicActivity.class).putExtra("rhythm", true));
    }

    @Override
    public void onRangeSelected(int startMs, int endMs) {
        startTime = startMs;
        // The range is capped: 10000..50000 becomes 10000..35000.
        endTime = Math.min(endMs, startMs + MAX_RANGE_MS);
        if (player != null && particle != null) {
            player.start(particle, musicPath, startTime, endTime, getImagePath(), false);
        }
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPath(String path) {
        recording = false;
        loadingOverlay.dismiss();
        // The recorded file path goes to ShareActivity as the uri extra, together with the rhythm
        // flag.
        startActivity(new Intent(this, ShareActivity.class).putExtra("uri", path).putExtra("rhythm", true));
    }

    @Override
    public void onLevel(float level) {
    }

    @Override
    public void onReady() {
    }

    /**
     * Called from the render timer: while recording, the overlay shows how much of the music
     * range is done.
     */
    @Override
    public void onFrame() {
        if (recording && player != null && endTime > startTime) {
            // getBeatCount is used as a ms position inside the range: with a range of 5000..15000
            // and a value of 8000, the overlay shows 30.
            loadingOverlay.setProgress((player.getBeatCount() - startTime) * 100f / (endTime - startTime));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
        // onPause does not clear player, so a resumed screen restarts the same object with the
        // saved particle and range.
        if (player != null && particle != null) {
            player.start(particle, musicPath, startTime, endTime, getImagePath(), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels a recording in progress.
        recording = false;
        loadingOverlay.dismiss();
        releasePlayer();
        surfaceView.onPause();
    }
}
