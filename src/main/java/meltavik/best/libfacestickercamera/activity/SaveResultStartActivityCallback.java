/*
 * Save callback that opens the activity's next screen with the saved picture Uri under
 * "SelectPicturePath", using request code 272. It then marks the picture as shared.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.Intent;
import android.net.Uri;

import org.galmerix.lib.bitmap.output.save.SaveDoneListener;

/**
 * 图片保存结果回调处理
 */
class SaveResultStartActivityCallback implements SaveDoneListener {
    final SaveBitmapClickListener owner;

    SaveResultStartActivityCallback(SaveBitmapClickListener owner) {

        this.owner = owner;
    }

    @Override
    public void onSavingException(Exception e) {}

    @Override
    public void onSaveDone(String savePath, Uri savedURI) {
        if (savedURI != null) {
            Intent i = new Intent(owner.activity, owner.activity.getNextActivityClass());
            i.putExtra("SelectPicturePath", savedURI);
            owner.activity.startActivityForResult(i, 272);
            owner.activity.fromShare = true;
        }
    }
}
