/*
 * Turns progress messages for the save on the share screen into UI updates, with the percentage
 * carried in arg1. Values up to 100 update the bar and the label. Any value above 100 marks
 * completion: it shows the finish text, the play button and a toast with the file name,
 * unregisters convertReceiver and calls onSaveCompleted. Messages are dropped once isFinished is
 * set.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;
import com.videoeditor.slideshow.music.beat.star.R;

class ShareProgressHandler extends Handler {
   final PlusCameraShareActivity activity;

   ShareProgressHandler(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      if(!this.activity.isFinished) {
         int progress = message.arg1;
         // onProgressStarted runs on every message with a positive value, not just the first, and
         // never for 0.
         if(progress > 0) {
            this.activity.onProgressStarted();
         }

         this.activity.progressBar.setProgress(progress);
         boolean finished = false;
         // a progress above 100 signals that saving is done
         if(progress > 100) {
            finished = true;
            this.activity.progressText.setText("" + this.activity.getResources().getString(R.string.video_save_finish));
            this.activity.progressText.setTextColor(this.activity.getResources().getColor(R.color.ss_tool_bar_iten_bg_color));
            this.activity.findViewById(R.id.playBtn).setVisibility(View.VISIBLE);
            // 47 is the char code of '/', so "/sdcard/app/clip.mp4" yields "clip.mp4". A path
            // without '/' gives -1 + 1 = 0 and keeps the whole string.
            String fileName = this.activity.savePath.substring(1 + this.activity.savePath.lastIndexOf(47));
            String toastText = this.activity.getResources().getString(R.string.share_to) + " : " + this.activity.getResources().getString(R.string.app_name) + "/\n" + fileName;
            ToastUtils.showToast(this.activity, toastText, Toast.LENGTH_LONG);
            this.activity.progressText.setVisibility(View.VISIBLE);
         } else {
            TextView progressText = this.activity.progressText;
            // For example, progress 42 shows pendingPath followed by " : 42%"; a value of exactly
            // 100 still lands here.
            progressText.setText(this.activity.pendingPath + " : " + progress + "%");
         }

         if(finished) {
            try {
               if(this.activity.convertReceiver != null) {
                  // Nulling the field after unregistering keeps a later message from unregistering
                  // the receiver twice. The catch absorbs the exception unregisterReceiver throws
                  // for a receiver that is not registered.
                  this.activity.unregisterReceiver(this.activity.convertReceiver);
                  this.activity.convertReceiver = null;
               }
            } catch (Exception e)
            {
              e.printStackTrace();
            }
            this.activity.onSaveCompleted();
         }

         super.handleMessage(message);
      }
   }
}
