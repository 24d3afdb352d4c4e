/*
 * Save callback that opens the share screen named by shareActivityName with the saved file path
 * after a successful save. When saving fails, it clears the share state instead.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.galmerix.lib.bitmap.output.save.SaveDoneListener;

/**
 * 结果保存回调
 */
class SaveResultOpenCallback implements SaveDoneListener {
    final TemplateStickerPreviewActivity activity;

    SaveResultOpenCallback(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSavingException(Exception e) {
        activity.sharedVideoPath = null;
        activity.fromShare = false;
    }

    @Override
    public void onSaveDone(String savePath, Uri savedURI) {
        if (savedURI != null) {
            try {
                // The Uri's path is kept in sharedVideoPath and passed as the "uri" extra, with
                // isVideo set to false.
                activity.sharedVideoPath = savedURI.getPath();
                Log.i("Test", "save_file_path:" + activity.sharedVideoPath);
                // The class is looked up by name at run time. If it is absent, the error is
                // printed, nothing opens, and fromShare keeps its old value.
                Intent i = new Intent(activity, Class.forName(activity.shareActivityName));
                i.putExtra("uri", activity.sharedVideoPath);
                i.putExtra("isVideo", false);
                // Request code 272 is the same code SaveResultStartActivityCallback uses, so both
                // results come back to the activity under one code.
                activity.startActivityForResult(i, 272);
                activity.fromShare = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
