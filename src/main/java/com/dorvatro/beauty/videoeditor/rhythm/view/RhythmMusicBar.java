/*
 * Music picker bar showing a horizontal list built from MusicRepository, plus one extra entity
 * stored under key 20 and placed second. While shown, the bar is registered on the default
 * EventBus. Each MusicEvent carrying an entity is stored under that key, inserted at position 1 of
 * the list and forwarded to the music listener. Dismissing unregisters the bar, and both confirm
 * and cancel go through dismiss.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvatro.beauty.videoeditor.adapter.OnlineMusicAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.dorvatro.beauty.videoeditor.music.MusicEvent;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.galmerix.lib.util.DensityUtil;

public class RhythmMusicBar extends NormalOpBar implements View.OnClickListener {
    private OnlineMusicAdapter musicAdapter;
    private OnlineMusicAdapter.OnMusicActionListener musicListener;
    private MusicEntity selectedMusic;

    public RhythmMusicBar(Context context) {
        super(context);
    }

    public RhythmMusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RhythmMusicBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }

    private void initMusicList() {
        RecyclerView recyclerView = findViewById(R.id.music_container_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int space = DensityUtil.dip2px(getContext(), 15);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(space, space, space));

        // Copying into a new list means inserting the extra entry never changes the list the
        // repository returned.
        List<MusicEntity> source = new ArrayList<>();
        List<MusicEntity> tempList = MusicRepository.getInstance().getMusicList();
        if (tempList != null) {
            source.addAll(tempList);
        }
        MusicEntity selectedMusic = MusicRepository.getInstance().getMusic(20);
        if (selectedMusic != null) {
            // Example: [A, B, C] with stored S becomes [A, S, B, C]; an empty list becomes [S].
            if (source.size() > 0) {
                source.add(1, selectedMusic);
            } else {
                source.add(selectedMusic);
            }
        }
        musicAdapter = new OnlineMusicAdapter(getContext(), source, recyclerView);
        recyclerView.setAdapter(musicAdapter);
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(MusicEvent event) {
        if (event != null && event.entity != null) {
            selectedMusic = event.entity;
            // Saved under key 20 so that a later initMusicList places it second again.
            MusicRepository.getInstance().putMusic(20, selectedMusic);
            if (musicAdapter != null) {
                musicAdapter.insertMusic(1, event.entity);
            }
            if (musicListener != null) {
                // Position 1 matches where the entity was just inserted.
                musicListener.onMusicProgress(1, event.entity, event.type, event.time);
            }
        }
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_rhythm_bar_music, this, true);
        initMusicList();
        initButtons();
        // Registration errors, such as registering the same object twice, are printed and do not
        // break view setup.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTile() {
        return "Music";
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in initViews, so a dismissed bar receives no further events.
        EventBus.getDefault().unregister(this);
    }

    public void setCurSelectedPos(int curSelectedPos) {
        if (musicAdapter != null) {
            musicAdapter.setSelectedPosition(curSelectedPos);
            musicAdapter.selectPosition(curSelectedPos);
        }
    }

    public void setRhythmMusic(OnlineMusicAdapter.OnMusicActionListener music) {
        this.musicListener = music;
        // The listener reaches the adapter only if the list is already built; the field is still
        // used by OnMessageEvent.
        if (musicAdapter != null) {
            musicAdapter.setOnMusicActionListener(music);
        }
    }
}
