/*
 * Splash screen. On create it sets the layout, underlines and wires the privacy link, and starts
 * the data singletons. It then schedules three tasks on one main-thread Handler at 500, 1500 and
 * 2500 ms, and onDestroy removes all three. A start_page event is tracked on each creation.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;

import cache.finger.FingerDataManager;
import app.gif.store.GifDataWrapper;
import app.magic.store.MagicDataWrapper;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager2;

import pl.droidsonroids.gif.GifImageView;

public class LauncherActivity extends AppCompatActivity {
   GifImageView gifIcon;
   private Handler handler = new Handler();
   private Runnable splashTaskLong = new LaunchMainRunnable(this);
   private Runnable splashTaskMedium = new LauncherLastGifUpdater(this);
   private Runnable splashTaskShort = new LauncherGifUpdater(this);

   /**
    * Warms up MagicManager2 and asks the music, magic, finger and gif stores to load. Those
    * singletons get the application context, which outlives this activity.
    */
   private void initSdks() {
      MagicManager2.getInstance(this);
      MusicDataWrapper.getInstance().fetchMusic(this.getApplicationContext());
      MagicDataWrapper.getInstance().fetch(this.getApplicationContext());
      FingerDataManager.getInstance().loadFingers(this.getApplicationContext());
      GifDataWrapper.getInstance().fetch(this.getApplicationContext());
   }

   private void initPrivacyLink() {
      TextView privacyLink = (TextView)this.findViewById(com.videoeditor.slideshow.music.beat.star.R.id.h_privacy_link_id);
      // underline the link text
      privacyLink.getPaint().setFlags(8);
      privacyLink.setOnClickListener(new PrivacyPolicyClickListener(this));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.videoeditor.slideshow.music.beat.star.R.layout.activity_laucnher);
      this.initPrivacyLink();
      this.initSdks();
      // gifIcon is looked up before the delayed tasks are posted, so it is already set when the
      // first one runs at 500 ms.
      this.gifIcon = (GifImageView)this.findViewById(com.videoeditor.slideshow.music.beat.star.R.id.home_gif_icon);
      this.handler.postDelayed(this.splashTaskShort, 500L);
      this.handler.postDelayed(this.splashTaskMedium, 1500L);
      this.handler.postDelayed(this.splashTaskLong, 2500L);
      AnalyticsTracker.trackEvent("home_event", "df", "start_page");
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if(this.handler != null) {
         // Removing each posted task stops it from running on a destroyed activity if the user
         // leaves before 2500 ms.
         this.handler.removeCallbacks(this.splashTaskLong);
         this.handler.removeCallbacks(this.splashTaskShort);
         this.handler.removeCallbacks(this.splashTaskMedium);
      }

   }
}
