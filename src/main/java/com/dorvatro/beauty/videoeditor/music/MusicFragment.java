/*
 * Lists music groups as tabs over a ViewPager, each page being a RecyclerView of one group's
 * tracks, with download, apply and playing state taken from MusicStore. playMusic prepares a
 * looping MediaPlayer and shows a control bar with a volume seek bar and a clip range view. Range
 * and middle changes from that view move the time labels and seek the player. selectMusic posts a
 * MusicEvent over EventBus with the clip bounds in milliseconds, then finishes the host activity.
 * Search text toggles a loading view and a background thread, and the fragment is registered on
 * EventBus from onCreate to onDestroy.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.executor.TaskExecutor;
import app.imageloader.ImageLoadListener;
import app.imageloader.ImageTaskRegistry;
import meltavik.best.libfacestickercamera.timing.TimeFormat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.widget.CircularProgressView;
import com.dorvatro.beauty.videoeditor.widget.MusicClipView;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicGroup;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.galmerix.lib.util.PreferencesUtil;

public class MusicFragment extends BaseListFragment<MusicBean>
    implements ViewPager.OnPageChangeListener, MusicItemMarker, MusicClipView.ClipChangeListener {

  private final String searchPattern = ".*";
  /**
   * Emptied in onViewCreated each time the view is rebuilt.
   */
  final List<MusicGroup> musicList = new ArrayList<>();
  ViewPager viewPager;
  TabLayout tabLayout;
  MusicStore musicManager;
  private ConstraintLayout rootView;
  private View controlView;
  private SeekBar progressBar;
  private View iconView;
  MusicClipView clipView;
  private View timeContainer;
  private TextView startTimeView;
  private TextView endTimeView;
  MediaPlayer mediaPlayer;//音频播放
  MusicListAdapter.MusicViewHolder playingHolder;//选中的view
  String playingPath;//播放的路径
  /**
   * Track length in milliseconds, as used by seekTo and formatTime. It stays zero until set
   * elsewhere, and onMiddleChanged does nothing while it is not positive.
   */
  float maxDuration;
  /**
   * clipStart and clipEnd are fractions from 0 to 1 of the track, and they are turned into
   * milliseconds by multiplying with a duration.
   */
  float clipStart = 0f;
  float clipEnd = 1f;
  MusicSearch loadingView;
  /**
   * Every text passed to onSearchTextChanged is appended, including empty strings and repeats.
   */
  CopyOnWriteArrayList<String> searchHistory;
  View emptyView;
  private View netView;
  private boolean fixedDuration = false;
  private boolean showProgress;
  /**
   * The last path given to playMusic. Unlike playingPath it is not cleared by releasePlayer, so
   * selectMusic still applies the clip when the confirmed track resolves to this path.
   */
  private String selectedUrl;
  /**
   * At most one thread is kept: it is created when loading is shown and interrupted and dropped
   * when loading is hidden.
   */
  private Thread progressThread;
  float volume = 0.5f;
  /**
   * A Handler built with no arguments is bound to the looper of the thread that constructs the
   * fragment.
   */
  final Handler handler = new Handler();
  /**
   * Posted by startPlayback and removed by pausePlayback, so it is pending only while playback is
   * running.
   */
  final Runnable progressRunnable = new PlaybackProgressUpdater(this);

  public MusicFragment() {
    this.searchHistory = new CopyOnWriteArrayList<>();
  }

  void selectMusic(MusicEntity selectedMusic) {
    if (selectedMusic == null) {
      return;
    }
    // A copy is sent rather than the list entry. Its url is replaced by the path from musicManager
    // and its type is set to 35.
    MusicEntity music = new MusicEntity();
    music.setName(selectedMusic.getName());
    music.setAlbum(selectedMusic.getAlbum());
    music.setTime(selectedMusic.getTime());
    music.setUrl(musicManager.getMusicPath(selectedMusic));
    music.setIcon(selectedMusic.getIcon());
    music.setType(35);
    music.setId(selectedMusic.getId());
    // getTime is in seconds. For example, 30 gives 30000 ms, and a clip of 0.2 to 0.5 on the same
    // url posts MusicEvent(6000, 15000, ...).
    int duration = selectedMusic.getTime() * 1000;
    if (!TextUtils.isEmpty(selectedUrl) && selectedUrl.equals(music.getUrl())) {
      EventBus.getDefault().post(new MusicEvent((int) (clipStart * duration),
          (int) (clipEnd * duration), volume, music));
    } else {
      // A track other than the last one played is sent whole, from 0 to its full duration.
      EventBus.getDefault().post(new MusicEvent(0, duration, volume, music));
    }
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Control bar views are looked up and wired only on first display. Every call points confirm at
   * the given track, updates the title, shows the bar and resets the clip range.
   */
  private void showControlBar(String musicName, MusicEntity selectedMusic) {
    Context context = getContext();
    if (rootView == null || context == null) {
      return;
    }
    if (controlView == null) {
      controlView = rootView.findViewById(R.id.music_control);
      progressBar = controlView.findViewById(R.id.music_lib_progress);
      iconView = controlView.findViewById(R.id.music_icon);

      clipView = controlView.findViewById(R.id.music_lib_clip_view);
      clipView.setListener(this);
      startTimeView = controlView.findViewById(R.id.music_start_time_view);
      endTimeView = controlView.findViewById(R.id.music_end_time_view);
      timeContainer = controlView.findViewById(R.id.music_time_ccontainer_view);

      if (!showProgress) {
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
      }
      // The seek bar runs from 0 to 100, so a volume of 0.5 shows as 50.
      progressBar.setProgress((int) (volume * 100));
      // playMusic creates mediaPlayer before it calls this method, so the player exists on that
      // path.
      mediaPlayer.setVolume(volume, volume);
      progressBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
      controlView.findViewById(R.id.op_bar_cancel)
          .setOnClickListener(new MusicRefreshClickListener(this));
      controlView.setId(View.generateViewId());
    }
    controlView.findViewById(R.id.op_bar_confirm)
        .setOnClickListener(new MusicEntityClickListener(this, selectedMusic));
    if (!TextUtils.isEmpty(musicName)) {
      TextView musicNameView = controlView.findViewById(R.id.op_bar_title);
      musicNameView.setText(musicName);
    }
    controlView.setVisibility(View.VISIBLE);

    if (clipView != null) {
      // With a fixed duration, the third argument expresses 25 seconds as a fraction of the track.
      // A 100000 ms track gives 0.25. When the length is unknown it becomes 1000 ms and the
      // fraction becomes 25.
      if (fixedDuration) {
        if (maxDuration <= 0) {
          maxDuration = 1000f;//use a default duration
        }
        clipView.setRangeWithRatio(0f, 1f, 25 * 1000f / maxDuration);
      } else {
        clipView.setRange(0f, 1f);
      }
    }
  }

  @Override
  public boolean accept(MusicBean item) {
    // Local items are always accepted. Others are accepted only if a file already exists at the
    // path from getSearchKey, and a null item yields no path and is rejected.
    if (item != null && item.isLocal()) {
      return true;
    }
    String path = getSearchKey(item);
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      return file.exists();
    }
    return false;
  }

  /**
   * Matches the whole content, ignoring case. For example, "ab.*" matches "ABC" but "b" does not.
   * An empty pattern or content, or a regex that fails to compile (the exception is caught), gives
   * false.
   */
  boolean matchesPattern(String pattern, String content) {
    try {
      if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(content)) {
        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        return m.matches();
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    return false;
  }

  private void setLoading(boolean loading) {
    if (netView != null) {
      // The net view and the loading view are shown in turn: exactly one of them is visible after
      // each call.
      netView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
    if (loadingView != null) {
      loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    if (loading) {
      // Repeated calls with true while a thread exists start no second thread.
      if (progressThread == null) {
        progressThread = new Thread(new MusicSearchTask(this));
        progressThread.start();
      }
    } else {
      if (progressThread != null) {
        try {
          // interrupt only signals the thread. The reference is dropped right away, so a later
          // call with true starts a fresh MusicSearchTask.
          progressThread.interrupt();
        } catch (Exception ignore) {
          ignore.printStackTrace();
        }
        progressThread = null;
      }
    }
  }

  /**
   * Converts milliseconds to mm:ss, dropping partial seconds. For example, 125400 becomes 125 s,
   * which is "02:05". Minutes of 100 or more print with three digits, so 6000000 becomes "100:00".
   */
  private String formatTime(int time) {
    int totalSeconds = time / 1000;
    int min = totalSeconds / 60;
    int sec = totalSeconds % 60;
    StringBuilder builder = new StringBuilder();
    builder.append(min < 10 ? "0" + min + ":" : min + ":");
    builder.append(sec < 10 ? "0" + sec : sec);
    return builder.toString();
  }

  final void stopPlayback() {
    try {
      if (playingHolder != null) {
        // Hides the play icon on the row last bound as playing, then releasePlayer pauses and
        // releases the player, clears playingPath and hides the control bar.
        playingHolder.playView.setVisibility(View.GONE);
        playingHolder = null;
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    releasePlayer();
  }

  private void loadLocalSongs() {
    try {
      Context context = getContext();
      // runs only once, guarded by the stored flag
      String m = PreferencesUtil.get(context, "bridazo", "music_ff");
      if (TextUtils.isEmpty(m) && context != null) {
        // The flag is stored before deletion, so a deletion that fails is not tried again.
        PreferencesUtil.put(context, "bridazo", "music_ff", "music_ff");
        // This is the same song directory that getSearchKey builds download paths in.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/.picsjoin/" + context.getPackageName() + "/song/");
        if (file.exists()) {
          deleteRecursively(file.getAbsolutePath());
        }
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
  }

  void setupTabs(List<MusicGroup> groups) {
    if (groups == null || groups.size() < 1) {
      return;
    }
    if (viewPager != null && tabLayout != null) {
      // Links the pager and tabs both ways: page swipes move the tab indicator, and tab taps
      // change the page.
      TabLayout.TabLayoutOnPageChangeListener listener =
          new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
      viewPager.addOnPageChangeListener(listener);
      TabLayout.ViewPagerOnTabSelectedListener pageChangeListener =
          new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
      tabLayout.addOnTabSelectedListener(pageChangeListener);
      tabLayout.addOnTabSelectedListener(new MusicTabSelectedListener(this));

      int size = groups.size();
      Context context = getContext();
      for (int i = 0; i < size; i++) {
        MusicGroup group = groups.get(i);
        TabLayout.Tab tab = tabLayout.newTab();
        View root = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.layout_music_tab, null);
        ImageView icon = root.findViewById(R.id.music_g_icon);
        TextView title = root.findViewById(R.id.music_g_name);

        // If the activity is destroyed partway through, the method returns with only some tabs
        // added and no adapter set.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
          return;
        }
        if (context != null) {
          RequestOptions options =
              new RequestOptions().centerCrop().placeholder(R.mipmap.music_group_placeholder);
          RequestBuilder<Drawable> requestBuilder = Glide.with(context)
              .load(group.getIcon());
          requestBuilder.apply(options);
          requestBuilder.into(icon);
        }

        title.setText(group.getName());
        tab.setCustomView(root);
        tabLayout.addTab(tab);
      }
      MusicPagerAdapter adapter = new MusicPagerAdapter(groups);
      viewPager.setAdapter(adapter);
      viewPager.addOnPageChangeListener(this);
      // Moves the indicator to the current page first. Then, with two or more groups, the second
      // page (index 1) is opened. For example, three groups open on the second tab.
      tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
      if (groups.size() > 1) {
        viewPager.setCurrentItem(1);
      }
    }
  }

  void pausePlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
    // Removing the callback stops progress updates even when no player exists.
    handler.removeCallbacks(progressRunnable);
  }

  final void startPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
    // The progress runnable is posted even if mediaPlayer is null.
    handler.post(progressRunnable);
  }

  private void releasePlayer() {
    // Pausing first removes the pending progress runnable before the player is released.
    pausePlayback();
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    mediaPlayer = null;
    playingPath = null;
    if (controlView != null) {
      controlView.setVisibility(View.GONE);
    }
  }

  void playMusic(String path, String musicName, MusicEntity selectedMusic) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    if (mediaPlayer != null) {
      // The old player is released without pausing, so the progress runnable posted for it may
      // still be pending.
      mediaPlayer.release();
    }
    try {
      // Both paths are set before setDataSource. If that call throws, they keep the new path,
      // mediaPlayer holds the unprepared player and the control bar is not shown.
      playingPath = path;
      selectedUrl = path;
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(path);
      mediaPlayer.setLooping(true);
      mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
      // Preparation is asynchronous and returns at once, so this method starts no sound itself;
      // the prepared callback goes to MusicPreparedListener. The control bar is shown before
      // preparation completes.
      mediaPlayer.prepareAsync();
      showControlBar(musicName, selectedMusic);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_music, container, false);
    viewPager = rootView.findViewById(R.id.music_pager);
    tabLayout = rootView.findViewById(R.id.music_tab);
    emptyView = rootView.findViewById(R.id.music_none);
    netView = rootView.findViewById(R.id.music_net);
    loadingView = rootView.findViewById(R.id.music_search);
    loadingView.setInfo(this);
    // A new MusicStore is created each time the view is created, and list binding and selectMusic
    // use it.
    musicManager = new MusicStore(getContext());
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Context context = getContext();
    musicList.clear();
    // Remote groups are fetched only when the shared store has none, with no completion callback.
    // Local music is then loaded through MusicLoadCallback.
    if (MusicDataWrapper.getInstance().getGroups().isEmpty()) {
      MusicDataWrapper.getInstance().fetchMusic(context, (Runnable) null);
    }
    MusicDataWrapper.getInstance().loadLocalMusic(context, new MusicLoadCallback(this));
  }

  /**
   * 列表刷新任务
   */
  final void updateProgressUi() {
    if (getActivity() != null) {
      // Runs ListRefreshTask on the UI thread, and does nothing once the fragment is detached from
      // its activity.
      getActivity().runOnUiThread(new ListRefreshTask(this));
    }
  }

  @Override
  public String getSearchKey(MusicBean item) {
    // For a local item the key is its net url field.
    if (item != null && item.isLocal()) {
      return item.getMusicNetUrl();
    }
    Context context = getContext();
    if (context != null && item != null && !TextUtils.isEmpty(item.getName())) {
      File musicPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/.picsjoin/" + context.getPackageName() + "/song/");
      if (!musicPath.exists() || !musicPath.isDirectory()) {
        musicPath.mkdirs();
      }
      if (musicPath.exists()) {
        // For other items the key is the song directory plus the item name, for example <external
        // storage>/.picsjoin/<package>/song/a.mp3 for "a.mp3". The directory is created if needed,
        // and null is returned when there is no context, item or name, or the directory cannot be
        // made.
        return musicPath.getAbsolutePath() + File.separator + item.getName();
      }
    }

    return null;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * When a page is selected, a reload is posted to run after the current frame.
   */
  @Override
  public void onPageSelected(int position) {
    if (viewPager != null) {
      viewPager.post(new MusicReloadTask(this));
    }
  }

  public void setShowProgress(boolean showProgress) {
    this.showProgress = showProgress;
  }

  public void setVolume(float volume) {
    this.volume = volume;
  }

  public void onSearchTextChanged(String search) {
    // Non-empty text stops playback and shows loading. Empty text only hides loading and leaves
    // playback running.
    searchHistory.add(search);
    if (!TextUtils.isEmpty(search)) {
      stopPlayback();
    }
    setLoading(!TextUtils.isEmpty(search));
  }

  public void setFixedDuration(boolean fixedDuration) {
    this.fixedDuration = fixedDuration;
  }

  public boolean hideLoadingIfShown() {
    // Returns true only when it actually hid a visible loading view, which lets the activity
    // consume the key.
    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
      setLoading(false);
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    loadLocalSongs();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Playback is stopped and the control bar hidden whenever the fragment stops.
    stopPlayback();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The search thread is interrupted and dropped together with the views it serves.
    setLoading(false);
  }

  /**
   * Codes 33 and 34 refresh every list page currently attached to the pager, so download state is
   * redrawn.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MusicEvent event) {
    if (event != null) {
      int type = event.code;
      if (type == 33 || type == 34) {
        if (viewPager != null) {
          // Only pages currently attached as children are refreshed. Detached pages get a new
          // adapter when instantiateItem builds them again.
          int childCount = viewPager.getChildCount();
          for (int i = 0; i < childCount; i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof RecyclerView) {
              RecyclerView recyclerView = (RecyclerView) child;
              if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
              }
            }
          }
        }
      }
    }
  }

  @Override
  protected void showList() {
    if (viewPager != null) {
      // Each update is posted to the view it concerns, so it runs on the main thread after pending
      // work in that view's queue. The posted tasks decide what is shown.
      viewPager.post(new ShowProgressTask2(this));
    }
    if (tabLayout != null) {
      tabLayout.post(new ShowEmptyViewTask(this));
    }
    if (emptyView != null) {
      emptyView.post(new HideProgressTask(this));
    }

  }

  @Override
  protected void showNoneView() {
    if (viewPager != null) {
      viewPager.post(new HideHeaderTask(this));
    }
    if (tabLayout != null) {
      tabLayout.post(new HideFooterTask(this));
    }
    if (emptyView != null) {
      emptyView.post(new ShowProgressTask(this));
    }
  }

  @Override
  public void onMiddleChanged(float middle) {
    if (mediaPlayer != null && maxDuration > 0) {
      // middle is a fraction inside the clip range. With maxDuration 60000 and a clip of 0.25 to
      // 0.75, start is 15000 and end is 45000, so a middle of 0.5 seeks to 30000 and sets progress
      // to 50.
      int start = (int) (maxDuration * clipStart);
      int end = (int) (maxDuration * clipEnd);
      mediaPlayer.seekTo((int) (start + (end - start) * middle));
      // clipView is non-null here, because this listener is set only on clipView in
      // showControlBar.
      clipView.setProgress(middle * 100f);
    }
  }

  @Override
  public void onRangeChanged(float min, float max, boolean end) {
    clipStart = min;
    clipEnd = max;
    int start = (int) (maxDuration * clipStart);
    int endInt = (int) (maxDuration * clipEnd);

    if (startTimeView != null && endTimeView != null) {
      if (timeContainer != null) {
        // The start label's left edge follows min. The end label's right edge follows max. For
        // example, with width 1000, min 0.1 and max 0.9, and an end label 80 px wide, startDx is
        // 100 and endDx is 820.
        int startDx = (int) (min * timeContainer.getWidth());
        int endDx = (int) (max * timeContainer.getWidth()) - endTimeView.getWidth();
        // When the labels would overlap, they are pushed apart with 10 px gaps. The start check
        // compares against the end label's position from before this call moves it.
        if (startDx + startTimeView.getWidth() >= endTimeView.getX()) {
          startDx = (int) (endTimeView.getX() - startTimeView.getWidth() - 10);
        }
        if (endDx <= startDx + startTimeView.getWidth()) {
          endDx = startDx + startTimeView.getWidth() + 10;
        }
        startTimeView.setX(startDx);
        endTimeView.setX(endDx);
      }
      startTimeView.setText(formatTime(start));
      endTimeView.setText(formatTime(endInt));
    }

    // The player seeks to the clip start only when end is true; otherwise only the labels change.
    // With maxDuration 0, both labels read "00:00".
    if (end && mediaPlayer != null) {
      mediaPlayer.seekTo(start);
    }
  }

  /**
   * viewPage适配器
   */
  class MusicPagerAdapter extends PagerAdapter {

    private List<MusicGroup> groups;

    MusicPagerAdapter(List<MusicGroup> groups) {
      this.groups = groups;
    }

    @Override
    public int getCount() {
      return groups != null ? groups.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      // Each page is a new RecyclerView holding one group's list. isViewFromObject relies on this
      // same view being returned as the page key.
      RecyclerView recyclerView = new RecyclerView(container.getContext());
      LinearLayoutManager layoutManager =
          new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(new MusicListAdapter(groups.get(position)));
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      container.addView(recyclerView, params);
      return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      try {
        if (object instanceof View) {
          // Pages are removed by identity, since instantiateItem returns the view itself.
          container.removeView((View) object);
        }
      } catch (Exception ignore) {
        ignore.printStackTrace();
      }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  /**
   * 适配器
   */
  public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> {

    final MusicFragment fragment = MusicFragment.this;
    List<MusicEntity> entities;
    int selectedPosition = -1;//no item is selected

    MusicListAdapter(MusicGroup group) {
      if (group != null) {
        // When the group is null, entities stays null and getItemCount reports 0.
        this.entities = group.getMusicList();
      }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MusicViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_lib_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
      MusicEntity musicEntity = entities.get(position);
      if (musicEntity == null) {
        return;
      }
      RequestOptions options =
          new RequestOptions().placeholder(R.drawable.music_cd);
      // Type 33 items get the net placeholder in place of the cd one.
      if (musicEntity.getType() == 33) {
        options = options.placeholder(R.drawable.music_net);
      }

      Context context = holder.itemView.getContext();
      if (context instanceof Activity && ((Activity) context).isDestroyed()) {
        return;
      }

      RequestBuilder<Drawable> requestBuilder = Glide.with(holder.itemView.getContext())
          .load(musicEntity.getIcon());
      requestBuilder.apply(options);
      requestBuilder.into(holder.icon);

      holder.title.setText(musicEntity.getName());
      holder.info.setText(TimeFormat.format(musicEntity.getTime()));
      String path = musicManager.getMusicPath(musicEntity);
      // Four states are possible. A local file that is not downloading shows apply, and no local
      // file and no download shows the download icon. A download in progress shows the progress
      // view and attaches the holder's listener to the item url.
      if (musicManager.hasLocalFile(musicEntity)) {
        if (!musicManager.isDownloading(musicEntity)) {
          holder.progressView.setVisibility(View.GONE);
          holder.applyView.setVisibility(View.VISIBLE);
          holder.downloadIcon.setVisibility(View.GONE);
        } else {
          holder.progressView.setVisibility(View.VISIBLE);
          holder.applyView.setVisibility(View.GONE);
          holder.downloadIcon.setVisibility(View.GONE);
          ImageTaskRegistry.getInstance().attachListener(holder.listener, musicEntity.getUrl());
        }
      } else {
        if (!musicManager.isDownloading(musicEntity)) {
          holder.progressView.setVisibility(View.GONE);
          holder.applyView.setVisibility(View.GONE);
          holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
          holder.progressView.setVisibility(View.VISIBLE);
          holder.applyView.setVisibility(View.GONE);
          holder.downloadIcon.setVisibility(View.GONE);
          ImageTaskRegistry.getInstance().attachListener(holder.listener, musicEntity.getUrl());
        }
      }

      // The holder for the playing path is recorded on each bind, so stopPlayback hides the icon
      // on the last holder bound to that path. The icon's selected state reflects whether the
      // player is playing.
      if (!TextUtils.isEmpty(path) && path.equals(playingPath)) {
        playingHolder = holder;
        holder.playView.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
          holder.playView.setSelected(mediaPlayer.isPlaying());
        }
      } else {
        holder.playView.setVisibility(View.GONE);
      }
    }

    @Override
    public int getItemCount() {
      return entities != null ? entities.size() : 0;
    }

    /**
     * 列表项
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {

      final MusicListAdapter adapter = MusicListAdapter.this;
      ImageView icon;
      TextView title;
      TextView info;
      View applyView;
      View downloadIcon;
      CircularProgressView progressView;
      View playView;
      /**
       * Each holder has its own listener, so download progress for the row it shows can be
       * attached during bind.
       */
      ImageLoadListener listener = new DownloadProgressListener(MusicViewHolder.this);

      MusicViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.m_item_pan);
        title = itemView.findViewById(R.id.mtv_title);
        info = itemView.findViewById(R.id.mtv_info);
        applyView = itemView.findViewById(R.id.ma_txt_apply);
        downloadIcon = itemView.findViewById(R.id.ma_item_s_i);
        progressView = itemView.findViewById(R.id.ma_item_progress);
        playView = itemView.findViewById(R.id.ma_music_play);
        itemView.setOnClickListener(
            new ItemClickListener(MusicViewHolder.this, MusicListAdapter.this));
        applyView.setOnClickListener(
            new ItemLongClickListener(MusicViewHolder.this, MusicListAdapter.this));
      }

      final int saveMusic() {
        // The position is read when this is called and handed to SaveMusicTask on the executor. It
        // is RecyclerView.NO_POSITION (-1) when the holder is not bound to an adapter position.
        final int position = getAdapterPosition();
        TaskExecutor.getExecutor().execute(new SaveMusicTask(MusicViewHolder.this, position));
        return position;
      }
    }
  }
}
