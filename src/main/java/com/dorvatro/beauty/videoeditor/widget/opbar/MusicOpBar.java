/*
 * A bar for choosing background music for the edited video. initViews builds a horizontal list
 * from a copy of the MusicRepository list and inserts the music stored under key 18 at position 2.
 * It also registers the bar with the default EventBus, and dismiss unregisters it. Picking a list
 * item, receiving a MusicEvent, or tapping the none button each reset the video view's audio range
 * and its video and audio volume split. Play-time callbacks post a task that keeps the preview
 * seek bar in step.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.OnlineMusicAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.dorvatro.beauty.videoeditor.music.MusicActivity;
import com.dorvatro.beauty.videoeditor.music.MusicEvent;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.widget.PreViewSeekBar;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.galmerix.lib.util.DensityUtil;

/**
 * 音乐操作条
 */

public class MusicOpBar extends NormalOpBar implements
        VideoImageShowView.PlayTimeListener,
        OnlineMusicAdapter.OnMusicActionListener,
        View.OnClickListener {

    private FrameLayout fullTool;

    private PreViewSeekBar seekBar;
    OnlineMusicAdapter adapter;
    VideoImageShowView videoView;

    /**
     * Null means no music is chosen. onMusicInserted uses this to apply a 50/50 volume split the
     * first time music is picked.
     */
    private MusicEntity selectedMusic;

    private View noneButton;
    private View noneBackground;
    private TextView noneText;

    /**
     * This field is assigned after the NormalOpBar constructor has run initViews, so it is null
     * there. setVideoInfo attaches it to the seek bar.
     */
    private PreViewSeekBar.SeekActionListener seekListener = new MusicOpBarSeekListener(this);

    public MusicOpBar(Context context) {
        super(context);
    }

    public MusicOpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicOpBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the view to this bar's parent at its own height and slides it up from this bar's height over
     * 300 ms. Nothing happens when this bar is detached.
     */
    private void slideIn(View adjustBar) {
        if (getParent() != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup) getParent()).addView(adjustBar, params);
            TranslateAnimation animation = new TranslateAnimation
                    (Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, getHeight(),
                            Animation.ABSOLUTE, 0);
            animation.setDuration(300);

            adjustBar.startAnimation(animation);
        }
    }

    private void initList() {
        RecyclerView container = (RecyclerView) findViewById(R.id.music_container_view);
        container.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int offSide = DensityUtil.dip2px(getContext(), 15);
        container.addItemDecoration(new EdgeSpacingDecoration(offSide, offSide, offSide));
        // When the wrapper's list is empty, a fetch is started with LoadMusicListTask. The adapter
        // below is still built immediately from the repository's current list.
        if (MusicDataWrapper.getInstance().getMusicList().isEmpty()) {
            MusicDataWrapper.getInstance().fetchMusic(getContext(), new LoadMusicListTask(this));
        }
        List<MusicEntity> musicEntities = MusicRepository.getInstance().getMusicList();
        // The adapter receives a new ArrayList, so its insertions change this copy and not the
        // repository's list. A null repository list gives an empty list.
        List<MusicEntity> musicList = new ArrayList<>();
        if (musicEntities != null) {
            musicList.addAll(musicEntities);
        }
        MusicEntity magicMusic = MusicRepository.getInstance().getMusic(18);
        adapter = new OnlineMusicAdapter(getContext(), musicList, container);
        adapter.setOnMusicActionListener(this);
        container.setAdapter(adapter);
        // The entry stored under key 18 goes in at position 2. OnMessageEvent stores picked music
        // under the same key and inserts at the same place.
        adapter.insertMusic(2, magicMusic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(MusicEvent event) {
        if (event != null && event.entity != null) {

            selectedMusic = event.entity;

            MusicRepository.getInstance().putMusic(18, selectedMusic);
            if (adapter != null) {
                int index = adapter.insertMusic(2, event.entity);
                adapter.selectPosition(index);
            }
            if (videoView != null) {
                // Both volumes are scaled from fractions to percentages. For example, a video
                // volume of 0.8 and an event volume of 0.5 give 80 and 50.
                videoView.setCutRange((int) (videoView.getVideoVolume() * 100), (int) (event.volume * 100));
                videoView.setAudioRange(event.entity.getUrl(), event.type, event.time);
                videoView.setCycleAudio(true);
                videoView.stop();
            }
        }

    }

    /**
     * Only the play-time listener is cleared and the seek-bar bitmaps freed. The audio range set
     * on the video view stays in place.
     */
    private void releasePlayer() {
        videoView.setPlayTimeListener(null);
        if (seekBar != null) {
            seekBar.recycleBitmaps();
        }
    }

    public void setVideoInfo(VideoImageShowView imageShowView) {
        this.videoView = imageShowView;

        // On these early returns, videoView stays assigned but no play-time listener or seek
        // listener is attached.
        if (videoView == null || videoView.getInputOperator() == null) {
            return;
        }

        if (seekBar == null) {
            return;
        }
        this.videoView.setPlayTimeListener(this);

        seekBar.setActionListener(seekListener);

        // As in the magic bar, only a first input with resType 0 gives the seek bar a preview
        // video.
        InputRes inputRes = videoView.getInputOperator().findResAt(0);
        if (inputRes != null && inputRes.resType == 0) {
            seekBar.setVideoSource(inputRes.filePath, inputRes.durationMs);
        }

    }

    @Override
    public void onMusicProgress(int pos, MusicEntity item, int done, int sum) {

    }

    @Override
    public void onPlayTime(final int playOffsetMs) {
        if (videoView != null && videoView.getInputOperator() != null) {
            // The seek-bar update is posted to this view's message queue with the play offset.
            post(new ScrollToPositionTask(this, playOffsetMs));
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_music, this, true);
        seekBar = (PreViewSeekBar) findViewById(R.id.music_op_preview);
        noneBackground = findViewById(R.id.none_music);
        noneText = (TextView) findViewById(R.id.none_music_text);
        noneButton = findViewById(R.id.none);
        noneButton.setOnClickListener(this);
        initList();

        initButtons();

        // initViews runs from the NormalOpBar constructor, so registration happens during
        // construction. A failure is printed, and the bar then works without MusicEvent updates.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_music);
    }

    @Override
    protected void onConfirm() {
        // dismiss runs first, which also unregisters from EventBus. After that only the player
        // listener and bitmaps are released.
        dismiss();
        releasePlayer();
    }

    @Override
    protected void onCancel() {
        dismiss();
        releasePlayer();
    }

    public void setFullTool(FrameLayout tool) {
        this.fullTool = tool;
    }

    public void setDefaultSeekBallPosition(float roi) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(roi);
        }
    }

    public void setSeekPosition(int playTime, int totalTime) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(((float) playTime) / totalTime);
        }
    }

    @Override
    public void onAddMusicClick() {
        // The none marker is cleared before MusicActivity opens. The activity receives the current
        // audio volume and audioEnable set to true. Any exception from starting it is printed and
        // swallowed.
        setNoneView(false);
        try {
            Context context = getContext();
            if (context != null) {
                context
                        .startActivity(new Intent(context, MusicActivity.class)
                                .putExtra("musicAudio", videoView.getAudioVolume())
                                .putExtra("audioEnable", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshMusic() {
        // Each call creates a new adjust bar. It gets the selected music's name and duration when
        // one is selected, and is then slid in on this bar's parent.
        MusicAdjustOpBar adjustBar = new MusicAdjustOpBar(getContext());
        if (selectedMusic != null) {
            adjustBar.setTitle(selectedMusic.getName());
            adjustBar.setMusicDuration(
                    selectedMusic.getTime()
            );
        }
        adjustBar.setVideoInfo(videoView);
        slideIn(adjustBar);
    }

    public void setNoneView(boolean none) {
        if (noneBackground != null && noneText != null) {
            // true shows the selected background with opaque white text. false shows the other
            // background with text at alpha 0x80, about half transparent.
            if (none) {
                noneBackground.setBackgroundResource(R.mipmap.none_music_true);
                noneText.setTextColor(0xFFFFFFFF);
            } else {
                noneBackground.setBackgroundResource(R.mipmap.none_music_false);
                noneText.setTextColor(0x80FFFFFF);
            }
        }
    }

    @Override
    public void onMusicInserted(int pos, MusicEntity item) {
        // A null item acts like tapping the none button. onClick clears the selection and sets a
        // split from the current volumes, and then the split is overridden with 100 and 50.
        if (item == null) {
            noneButton.callOnClick();
            videoView.setCutRange(100, 50);
            selectedMusic = null;
            return;
        }
        setNoneView(false);
        // The 50/50 split is applied only on the first pick, before the volumes are read back
        // below.
        if (selectedMusic == null) {
            videoView.setCutRange(50, 50);
        }
        selectedMusic = item;
        // The local path comes from MusicStore. The audio range runs from 0 to getTime scaled by
        // 1000. For example, 30 gives 30000.
        String path = new MusicStore(getContext()).getMusicPath(item);
        if (videoView != null) {
            videoView.setCutRange((int) (videoView.getVideoVolume() * 100), (int) (videoView.getAudioVolume() * 100));
            videoView.setAudioRange(path, 0, item.getTime() * 1000);
            videoView.setCycleAudio(true);
            videoView.stop();
        }
        AnalyticsTracker.trackEvent(getContext(), "Magic", "Music", item.getName());
    }

    @Override
    public void onClick(View v) {
        // This acts only for the none button, and only once the adapter exists. A null path with 0
        // and -1 clears the audio range before the volume split is set again.
        if (v.getId() == R.id.none && adapter != null) {
            adapter.clearSelection();
            setNoneView(true);
            if (videoView != null) {
                videoView.setAudioRange(null, 0, -1);
                videoView.setCutRange((int) (videoView.getVideoVolume() * 100), (int) (videoView.getAudioVolume() * 100));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering runs even when the bar is already detached and super.dismiss did nothing.
        EventBus.getDefault().unregister(this);
    }
}
