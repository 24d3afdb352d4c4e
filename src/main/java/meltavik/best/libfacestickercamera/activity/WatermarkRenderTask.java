/*
 * Stamps timeStampText in white at the bottom-right corner of the preview picture. The stamped
 * copy becomes the activity's previewBitmap and is written back to bitmapIoPath. The picture is
 * reloaded from bitmapIoPath first when previewBitmap is missing or recycled. Message 2 goes to
 * the activity handler at the end of the run, whether or not drawing or saving failed.
 */
package meltavik.best.libfacestickercamera.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import meltavik.best.libfacestickercamera.utils.BitmapLoader;

import java.io.IOException;

/**
 * 预览界面 时间戳水印处理
 */
class WatermarkRenderTask implements Runnable {
    final TemplateStickerPreviewActivity activity;

    WatermarkRenderTask(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.previewBitmap == null || activity.previewBitmap.isRecycled()) {
            activity.previewBitmap = BitmapLoader.loadBitmap(activity.bitmapIoPath);
        }
        final int pictureWidth = activity.previewBitmap.getWidth();
        final int pictureHeight = activity.previewBitmap.getHeight();
        try {
            // The ARGB_8888 copy has the same size as the source, so the source is drawn at 0,0
            // without scaling.
            Bitmap bitmapDst = Bitmap.createBitmap(pictureWidth,
                    pictureHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapDst);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
            paint.setColor(Color.WHITE);
            // The font size, also used as the margin, grows with picture width. It is 10 below 480
            // px, then 20, 30, 40, 50 and 60 for widths below 768, 960, 1200, 1536 and 1920 px,
            // and 70 from 1920 px on.
            int fontdiv = 10;
            if (pictureWidth >= 240) {
                if (pictureWidth >= 480) {
                    if (pictureWidth < 768) {
                        fontdiv = 20;
                    } else if (pictureWidth < 960) {
                        fontdiv = 30;
                    } else if (pictureWidth < 1200) {
                        fontdiv = 40;
                    } else if (pictureWidth < 1536) {
                        fontdiv = 50;
                    } else if (pictureWidth < 1920) {
                        fontdiv = 60;
                    } else {
                        fontdiv = 70;
                    }
                }
            }
            paint.setTextSize(fontdiv);
            int w = (int) paint.measureText(activity.timeStampText);
            canvas.drawBitmap(activity.previewBitmap, 0, 0, paint);
            // The text's right edge and baseline sit fontdiv / 2 px inside the corner. For
            // example, width 1080 gives fontdiv 40, so x = 1080 - w - 20 and y = height - 20.
            canvas.drawText(activity.timeStampText, pictureWidth - w - fontdiv / 2, pictureHeight - fontdiv / 2, paint);
            canvas.save();
            canvas.restore();
            // The source is recycled and bitmapDst takes its place before saving, so the stamped
            // picture is still shown and saved from memory if writing the file fails.
            if (activity.previewBitmap != null && !activity.previewBitmap.isRecycled() && activity.previewBitmap != bitmapDst) {
                activity.previewBitmap.recycle();
                activity.previewBitmap = null;
            }
            activity.previewBitmap = bitmapDst;
            try {
                //保存加水印后的图片,替换原来的图片
                BitmapLoader.deleteBitmap(activity.bitmapIoPath);
                BitmapLoader.saveBitmap(activity.bitmapIoPath, bitmapDst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.handler.sendEmptyMessage(2);
    }
}
