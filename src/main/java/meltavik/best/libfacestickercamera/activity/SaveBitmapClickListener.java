/*
 * Saves the current previewBitmap as a JPEG into the directory chosen by BMSaveDIR.PICTURESAPPDIR.
 * When the save finishes, SaveResultStartActivityCallback opens the next screen with the saved
 * Uri.
 */
package meltavik.best.libfacestickercamera.activity;

import android.graphics.Bitmap;
import android.view.View;

import org.galmerix.lib.bitmap.output.save.BMSaveDIR;
import org.galmerix.lib.bitmap.output.save.BitmapSaver;

/**
 * 点击保存结果图片
 */
class SaveBitmapClickListener implements View.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    SaveBitmapClickListener(TemplateStickerPreviewActivity activity)  {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BitmapSaver.saveBitmap(activity.getApplicationContext(),activity.previewBitmap, BMSaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,new SaveResultStartActivityCallback(this));
    }
}
