/*
 * A horizontal strip for picking background music for the camera: an OnlineMusicAdapter list built
 * from MusicRepository, plus a "none" button. A pick from the adapter reaches the
 * MusicSelectListener as onMusicSelected with the entity. The none button sends
 * onMusicSelected(null) and the adapter's add-music action sends onNoneSelected. setNoneView
 * switches the none button between its highlighted and dimmed looks to match. The list is built
 * once, when a constructor inflates the view.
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

import com.dorvatro.beauty.videoeditor.adapter.OnlineMusicAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.EdgeSpacingDecoration;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraMusicBar extends RelativeLayout implements
        OnlineMusicAdapter.OnMusicActionListener,
        View.OnClickListener {

    private MusicSelectListener musicListener;
    private OnlineMusicAdapter adapter;
    private View noneView;
    private TextView noneText;

    public CameraMusicBar(Context context) {
        super(context);
        initView(context);
    }

    public CameraMusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraMusicBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.music_container_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int spaceSize = DensityUtil.dip2px(getContext(), 15.0F);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(spaceSize, spaceSize, spaceSize));
        // The repository entries are copied into a new list, so the insertion below does not
        // change the repository's own list; a null repository list leaves this list empty.
        List<MusicEntity> bgMusics = MusicRepository.getInstance().getMusicList();
        List<MusicEntity> list = new ArrayList<>();
        if (bgMusics != null) {
            list.addAll(bgMusics);
        }
        // The entry fetched with id 19 goes at index 1, right after the first stored entry; for
        // example, A, B becomes A, entry, B. add(1) on an empty list would throw
        // IndexOutOfBoundsException, so an empty list gets it appended instead.
        MusicEntity musicEntity = MusicRepository.getInstance().getMusic(19);
        if (musicEntity != null) {
            if (list.size() > 0) {
                list.add(1, musicEntity);
            }else {
                list.add(musicEntity);
            }
        }
        adapter = new OnlineMusicAdapter(getContext(), list, recyclerView);
        adapter.setPlaceholderIcon(R.mipmap.camera_music_adjust);
        adapter.setOnMusicActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.plus_camera_music, this, true);
        noneView = findViewById(R.id.none_music);
        noneText = (TextView) findViewById(R.id.none_music_text);
        View none = findViewById(R.id.none);
        none.setOnClickListener(this);
        initRecycler();
    }

    @Override
    public void onMusicInserted(int pos, MusicEntity musicEntity) {
        if (musicEntity == null) {
            return;
        }
        setNoneView(false);
        if (musicListener != null) {
            musicListener.onMusicSelected(musicEntity);
        }
    }

    @Override
    public void onAddMusicClick() {
        // The add-music action also dims the none button before reporting onNoneSelected to the
        // listener.
        setNoneView(false);
        if (musicListener != null) {
            musicListener.onNoneSelected();
        }
    }

    /**
     * Refresh and progress callbacks from the adapter are not used by this bar.
     */
    @Override
    public void onRefreshMusic() {

    }

    @Override
    public void onMusicProgress(int pos, MusicEntity musicEntity, int current, int total) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.none) {
            // Without an adapter the none click does nothing, not even the highlight change.
            if (adapter != null) {
                adapter.clearSelection();
                setNoneView(true);
                if (musicListener != null) {
                    musicListener.onMusicSelected(null);
                }
            }
        }
    }

    public void setMusicListener(MusicSelectListener musicListener) {
        this.musicListener = musicListener;
    }

    /**
     * True shows the highlighted none background with white text; false shows the dimmed
     * background with white text at 0x80 alpha.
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

    public interface MusicSelectListener {

        void onMusicSelected(MusicEntity entity);

        void onNoneSelected();
    }
}
