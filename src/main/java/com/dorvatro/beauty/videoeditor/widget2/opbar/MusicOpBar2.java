/*
 * Lets the user pick background music for the video or turn music off. The list holds
 * MusicRepository's entries plus a saved entry under key 17, placed at index 2. Choosing a list
 * item, or receiving a MusicEvent from the music picker, sets the video's audio source, range,
 * looping and volumes, then stops playback. The "none" button clears the selection and the audio
 * source. The bar registers on EventBus in initViews and unregisters in dismiss; setVideoInfo
 * attaches the play-time listener, which release removes.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.dorvatro.beauty.videoeditor.widget.opbar.MusicAdjustOpBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.InputResConverter;
import com.dorvatro.beauty.videoeditor.widget2.PreViewSeekBar2;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.galmerix.lib.util.DensityUtil;

public class MusicOpBar2 extends NormalOpBar implements VideoImageShowView.PlayTimeListener,
        OnlineMusicAdapter.OnMusicActionListener, View.OnClickListener {
    private PreViewSeekBar2 seekBar;
    VideoImageShowView videoView;
    OnlineMusicAdapter musicAdapter;
    /**
     * Last chosen entry; null means no music. onMusicInserted and onRefreshMusic read it.
     */
    private MusicEntity selectedMusic;
    private FrameLayout fullTool;
    private View noneButton;
    private View noneMusicView;
    private TextView noneMusicText;


    public MusicOpBar2(Context context) {
        super(context);
    }

    public MusicOpBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicOpBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PreViewSeekBar2.ActionListener mListener = new MusicSeekListener(this);

    public void setDefaultSeekBallPosition(float position) {
        if (seekBar != null) {
            seekBar.setSeekBarPosition(position);
        }
    }
    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_view_bar_music2, this, true);
        seekBar = (PreViewSeekBar2) findViewById(R.id.music_op_preview);
        noneMusicView = findViewById(R.id.none_music);
        noneMusicText = (TextView) findViewById(R.id.none_music_text);
        noneButton = findViewById(R.id.none);
        noneButton.setOnClickListener(this);
        initMusicList();
        initButtons();
        try {
            // Registration errors are caught and printed so view setup still completes; EventBus
            // throws if this object is already registered.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void slideInView(View slideView) {
        // Without a parent nothing is added; otherwise the view spans the parent's width and
        // slides up over 300 ms from an offset equal to this bar's height.
        if (getParent() != null) {
            // 加入parent
            ViewGroup.LayoutParams lpa = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup) getParent()).addView(slideView, lpa);
            // 动画
            Animation actionSheetSlide = new TranslateAnimation(
                    0,
                    0,
                    (float) this.getHeight(),
                    0);
            actionSheetSlide.setDuration(300);
            slideView.startAnimation(actionSheetSlide);
        }
    }

    private void initMusicList() {
        RecyclerView musicContainer = (RecyclerView) findViewById(R.id.music_container_view);
        musicContainer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int spacing = DensityUtil.dip2px(getContext(), 15);
        musicContainer.addItemDecoration(new EdgeSpacingDecoration(spacing, spacing, spacing));
        // fetch
        if (MusicDataWrapper.getInstance().getMusicList().isEmpty()) {
            MusicDataWrapper.getInstance().fetchMusic(getContext(), new MusicListLoader(this));
        }
        // 初始化
        List<MusicEntity> list = MusicRepository.getInstance().getMusicList();
        List<MusicEntity> onlineList = new ArrayList<>();
        if (list != null) {
            onlineList.addAll(list);
        }
        // Key 17 holds the entry stored by OnMessageEvent, so a picked track reappears in the list
        // next time.
        MusicEntity savedMusic = MusicRepository.getInstance().getMusic(17);
        musicAdapter = new OnlineMusicAdapter(getContext(), onlineList, musicContainer);
        musicAdapter.setOnMusicActionListener(this);
        musicContainer.setAdapter(musicAdapter);
        // Index 2 is the same slot OnMessageEvent inserts into.
        musicAdapter.insertMusic(2, savedMusic);
    }

    private void release() {
        // Only the play-time listener and the thumbnails are released here; EventBus unregistering
        // happens in dismiss.
        videoView.setPlayTimeListener(null);
        if (seekBar != null) {
            seekBar.clearBitmaps();
        }
    }

    @Override
    protected String getTile() {
        return getContext().getResources().getString(R.string.plus_main_op_music);
    }

    @Override
    protected void onConfirm() {
        // dismiss unregisters from EventBus before release detaches the video listener.
        dismiss();
        release();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.none) {
            if (musicAdapter != null) {
                musicAdapter.clearSelection();
                setNoneView(true);
                if (videoView != null) {
                    // A null path with 0 and -1 clears the music; the current volumes are then
                    // re-sent as percents, e.g. 0.8 becomes 80.
                    videoView.setAudioRange(null, 0, -1);
                    videoView.setCutRange((int) (videoView.getVideoVolume() * 100f), (int) (videoView.getAudioVolume() * 100f));
                }
            }
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
        release();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Paired with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread. The entry is saved under key 17 and
     * inserted at index 2, and the position returned by the insert is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(MusicEvent event) {
        if (event == null || event.entity == null) {
            return;
        }
        selectedMusic = event.entity;
        MusicRepository.getInstance().putMusic(17, selectedMusic);
        if (musicAdapter != null) {
            int pos = musicAdapter.insertMusic(2, event.entity);
            musicAdapter.selectPosition(pos);
        }
        if (videoView != null) {
            // The music volume comes from the event instead of the video's current audio volume.
            videoView.setCutRange((int) (videoView.getVideoVolume() * 100f), (int) (event.volume * 100f));
            videoView.setAudioRange(event.entity.getUrl(), event.type, event.time);
            videoView.setCycleAudio(true);
            videoView.stop();
        }
    }

    public void setSeekPosition(int progress, int total) {
        if (seekBar != null) {
            // The 1f factor forces float division, e.g. 5 of 20 gives 0.25.
            seekBar.setSeekBarPosition(progress * 1f / total);
        }
    }

    @Override
    public void onMusicInserted(int pos, final MusicEntity musicEntity) {
        if (musicEntity == null) {
            // A null entry acts like the none button, which triggers onClick, and then sets both
            // volumes to 100.
            noneButton.callOnClick();
            videoView.setCutRange(100, 100);
            selectedMusic = null;
            return;
        } else {
            setNoneView(false);
        }
        if (selectedMusic == null) {
            // When moving from no music to a track, both volumes are first set to 100.
            videoView.setCutRange(100, 100);
        }
        selectedMusic = musicEntity;
        MusicStore store = new MusicStore(getContext());
        String musicPath = store.getMusicPath(musicEntity);
        if (videoView != null) {
            videoView.setCutRange((int) (videoView.getVideoVolume() * 100f), (int) (videoView.getAudioVolume() * 100f));
            // The entry's time is multiplied by 1000, e.g. 30 becomes 30000, for the audio range
            // end.
            videoView.setAudioRange(musicPath, 0, musicEntity.getTime() * 1000);
            videoView.setCycleAudio(true);
            videoView.stop();
        }
        // 统计
        AnalyticsTracker.trackEvent(getContext(), "Magic", "Music", musicEntity.getName());
    }

    @Override
    public void onRefreshMusic() {
        // new MusicAdjustOpBar
        final MusicAdjustOpBar musicAdjustOpBar = new MusicAdjustOpBar(getContext());
        musicAdjustOpBar.hideAudioRoot();
        if (selectedMusic != null) {
            musicAdjustOpBar.setTitle(selectedMusic.getName());
            musicAdjustOpBar.setMusicDuration(selectedMusic.getTime());
        }
        musicAdjustOpBar.setVideoInfo(videoView);
        slideInView(musicAdjustOpBar);
    }

    @Override
    public void onAddMusicClick() {
        // The none state is cleared before the picker opens. The picker gets the current audio
        // volume with audioEnable set to false; OnMessageEvent handles MusicEvent posts.
        setNoneView(false);
        try {
            final Context ctx = getContext();
            if (ctx != null) {
                ctx.startActivity(new Intent(ctx, MusicActivity.class)
                        .putExtra("musicAudio", videoView.getAudioVolume())
                        .putExtra("audioEnable", false));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMusicProgress(int pos, MusicEntity musicEntity, int prg, int max) {
    }

    @Override
    public void onPlayTime(int curPlayTime) {
        if (videoView == null || videoView.getInputOperator() == null) {
            return;
        }
        // Posts the current play time to a MusicPositionApplier.
        post(new MusicPositionApplier(this, curPlayTime));
    }

    public void setVideoInfo(VideoImageShowView videoView) {
        this.videoView = videoView;
        if (this.videoView == null || this.videoView.getInputOperator() == null || seekBar == null) {
            return;
        }
        this.videoView.setPlayTimeListener(this);
        seekBar.setActionListener(this.mListener);
        seekBar.setFrames(InputResConverter.create().convert(this.videoView.getInputOperator()), this.videoView.getTotalTimeMs());
    }

    public void setFullTool(FrameLayout fullTool) {
        this.fullTool = fullTool;
    }

    public void setNoneView(boolean isNone) {
        if (noneMusicView == null || noneMusicText == null) {
            return;
        }
        // The none state shows white text; otherwise the text is white at alpha 0x80, about half
        // opacity.
        if (isNone) {
            noneMusicView.setBackgroundResource(R.mipmap.none_music_true);
            noneMusicText.setTextColor(Color.WHITE);
        } else {
            noneMusicView.setBackgroundResource(R.mipmap.none_music_false);
            noneMusicText.setTextColor(0x80ffffff);
        }
    }
}
