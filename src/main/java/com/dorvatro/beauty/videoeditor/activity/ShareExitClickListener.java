/*
 * Handles the exit control on the share screen by asking for confirmation. It sets isShareHome,
 * then builds a dialog whose text and Yes/No handlers depend on shared. The Export Confirm pair is
 * used when shared is true, and the Exit Without Save pair otherwise.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.app.Dialog;
import android.view.View;

import meltavik.best.libfacestickercamera.dialog.DialogHelper;

import org.galmerix.lib.util.DensityUtil;

class ShareExitClickListener implements View.OnClickListener {
   final PlusCameraShareActivity activity;

   ShareExitClickListener(PlusCameraShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // isShareHome is set before the dialog opens and stays set even if the user then picks No.
      this.activity.isShareHome = true;
      DialogHelper.DialogBuilder builder;
      if(this.activity.shared) {
         builder = new DialogHelper.DialogBuilder(this.activity);
         builder.setMessage(com.videoeditor.slideshow.music.beat.star.R.string.is_saving_are_you_quite);
         builder.setPositiveButton(com.videoeditor.slideshow.music.beat.star.R.string.yes, new ExportConfirmYesListener(this));
         builder.setNegativeButton(com.videoeditor.slideshow.music.beat.star.R.string.no, new ExportConfirmDismissListener(this));
      } else {
         builder = new DialogHelper.DialogBuilder(this.activity);
         builder.setMessage(com.videoeditor.slideshow.music.beat.star.R.string.are_you_quite);
         builder.setPositiveButton(com.videoeditor.slideshow.music.beat.star.R.string.yes, new ExitWithoutSaveYesListener(this));
         builder.setNegativeButton(com.videoeditor.slideshow.music.beat.star.R.string.no, new ExitWithoutSaveDismissListener(this));
      }

      Dialog dialog = builder.create();
      dialog.show();
      // The width is 300 dp converted to pixels for this screen's density, and -2 is a
      // WRAP_CONTENT height; both are applied after show().
      dialog.getWindow().setLayout(DensityUtil.dip2px(this.activity, 300.0F), -2);
   }
}
