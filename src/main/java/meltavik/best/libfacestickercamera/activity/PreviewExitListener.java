/*
 * Dialog button listener that leaves the preview. It deletes the preview's media file when needed,
 * releases the shown image, pauses playback and finishes without a transition.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

class PreviewExitListener implements DialogInterface.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    PreviewExitListener(TemplateStickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If videoPath is null inside this branch, fromShare must be true, so sharedVideoPath is
        // deleted instead.
        if (activity.fromShare || activity.videoPath != null) {
            if (activity.videoPath == null) {
                activity.deleteImageFile(activity.sharedVideoPath);
            } else {
                activity.deleteMediaFile(activity.videoPath);
            }
        }

        activity.previewImage.setImageBitmap(null);
        if (activity.videoView.isPlaying())
            activity.videoView.pause();
        activity.finish();
        // Zero animation ids suppress the exit transition.
        activity.overridePendingTransition(0, 0);
        dialog.dismiss();
    }
}
