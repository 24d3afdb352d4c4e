/*
 * Turns the image a MagicBean names into an OpenGL ES 2.0 texture and returns its id, or 0 when no
 * texture could be made. It first asks GL for a texture name, then reads the image from the app's
 * assets, falling back to treating the name as a file path. It decodes the image and uploads it
 * with linear filtering and edge clamping. Like any GLES20 call, it needs a current GL context on
 * the calling thread.
 */
package org.cynefen.lib.filter.gpu.magicfinger.geometry;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

public class TextureLoader {


    public static int loadTexture(Context context, final MagicBean baseBean) {
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        // GL never hands out 0 as a texture name, so 0 here means generation failed and doubles as
        // the failure result.
        if (textureObjectIds[0] == 0) {
            return 0;
        }

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            // Any failure opening the asset makes the same name be tried as a file path; if that
            // also fails, the FileNotFoundException lands in the outer IOException handler and
            // bitmap stays null.
            try {
                is = context.getResources().getAssets().open(baseBean.getImageName(), AssetManager.ACCESS_STREAMING);
            } catch (Exception e) {
                // 不在 assets 中时按文件路径读取
                is = new FileInputStream(baseBean.getImageName());
            }
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed or unreadable decode deletes the name generated above so it is not left
        // allocated, then reports 0.
        if (bitmap == null || bitmap.isRecycled()) {
            GLES20.glDeleteTextures(1, textureObjectIds, 0);
            return 0;
        } else {
            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);

            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            //设置拉伸效果
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // Load the bitmap into the bound texture.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

            // Recycle the bitmap, since its data has been loaded into OpenGL.
            bitmap.recycle();

            // Unbind from the texture.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);


            // The id is valid only in the GL context that created it, and the caller is
            // responsible for deleting it.
            return textureObjectIds[0];
        }
    }


}
