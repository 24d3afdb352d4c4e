/*
 * Waits for a particle's images to finish loading, then sets the activity up for that particle and
 * opens the crop view. Setup means a new ParticleRenderer on the activity's surface, the chosen
 * particle and its music path. A load error only closes the progress dialog.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import app.imageloader.ImageLoadListener;

import com.dorvatro.beauty.videoeditor.rhythm.core.ParticleRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Particle;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;

class ParticleLoadCallback extends ImageLoadListener {
   final RhythmActivity activity;
   final Particle particle;
   final MusicStore musicPathResolver;
   final MusicEntity music;

   ParticleLoadCallback(RhythmActivity activity, Particle particle, MusicStore musicPathResolver, MusicEntity music) {
      this.activity = activity;
      this.particle = particle;
      this.musicPathResolver = musicPathResolver;
      this.music = music;
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onProgress(int current, int max) {
   }

   @Override
   public void onError() {
      this.activity.dismissProgress();
   }

   @Override
   public void onComplete() {
      this.activity.dismissProgress();
      // These fields are set before showCropView because the crop result handler restarts the
      // player using player, particle and musicPath.
      this.activity.player = new ParticleRenderer(this.activity.surfaceView, this.activity);
      this.activity.player.setListener(this.activity);
      this.activity.particle = this.particle;
      this.activity.musicPath = musicPathResolver.getMusicPath(music);

      this.activity.showCropView();
   }
}
