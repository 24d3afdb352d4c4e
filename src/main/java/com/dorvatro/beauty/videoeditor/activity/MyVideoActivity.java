/*
 * Lists the app's saved videos in a two-column grid, or shows an empty-state view that leads to
 * the gallery. onCreate checks the myvideo folder under MusicStore.MUSIC_ROOT_DIR plus the package
 * name. It then either starts a background VideoFileScanner on TaskExecutor or shows the empty
 * state. The adapter's click callback opens the chosen file in an external video player.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorvatro.beauty.videoeditor.adapter.MyVideoAdapter;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;

import app.executor.TaskExecutor;

public class MyVideoActivity extends AppCompatActivity implements View.OnClickListener, MyVideoAdapter.Listener {
   private View emptyView;
   RecyclerView videoList;

   private static Uri fileToUri(Intent intent, File file, Context context) {
      return Uri.fromFile(file);
   }

   /**
    * Shows the list and hides the empty view before the scan starts, so the grid is already
    * visible while the scan runs on the executor.
    */
   private void loadVideos(final File directory) {
      this.videoList.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.GONE);
      TaskExecutor.getExecutor().execute(new VideoFileScanner(this, directory));
   }

   private void showEmptyState() {
      this.videoList.setVisibility(View.GONE);
      this.emptyView.setVisibility(View.VISIBLE);
   }

   @Override
   public void click(String path) {
      // Empty paths and files that no longer exist are ignored without any feedback.
      if(!TextUtils.isEmpty(path)) {
         File file = new File(path);
         if(file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(fileToUri(intent, file, this), "video/*");
            this.startActivity(intent);
         }
      }
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.no_content:
            this.startActivity(new Intent(this, SingleGalleryActivity.class));
            // falls through: the gallery replaces this screen
         case R.id.my_video_back:
            this.finish();
         default:
            break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_my_video);
      this.videoList = (RecyclerView)this.findViewById(R.id.my_video_video);
      this.videoList.setLayoutManager(new GridLayoutManager(this, 2));
      this.emptyView = this.findViewById(R.id.no_content);
      this.emptyView.setOnClickListener(this);
      this.findViewById(R.id.my_video_back).setOnClickListener(this);
      File directory = new File(MusicStore.MUSIC_ROOT_DIR + this.getPackageName() + "/myvideo/");
      // An existing but empty folder still takes the load path, because list() returns an empty
      // array rather than null; null marks an I/O error or a non-directory.
      if(directory.exists() && directory.isDirectory() && directory.list() != null) {
         this.loadVideos(directory);
      } else {
         this.showEmptyState();
      }

   }
}
