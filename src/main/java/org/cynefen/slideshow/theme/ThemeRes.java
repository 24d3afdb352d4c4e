/*
 * Holds one theme's settings as public, mutable fields and loads its image on demand. getBitmap
 * decodes either a bundled asset or a downloaded file and keeps the result in the package-visible
 * bitmap field, so later calls reuse it. The prepared flag and the native ad are only read through
 * getters here; nothing in this class sets them.
 */
package org.cynefen.slideshow.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.List;

public class ThemeRes {

    public String title = null;
    public int slideCount = 0;

    public String fileName = null;
    public int resType = 0;
    public int resSaveType = 0;
    public int fps = 30;
    public boolean isDownLoad = false;
    public String localSdPath = null;
    public int transTime = 0;
    public String iconName = null;
    public int overlyMode = 0;
    public int reserve1 = 0;
    public int startIndex = -1;
    public boolean isLooped = false;
    public boolean isMuted = false;
    public int reserve2 = 0;
    public int reserve3 = 0;
    public int startScale = 0;
    public int endScale = 0;
    public int startPercent = 0;
    public int endPercent = 0;

    public List<ThemeInfo> textLayers = null;
    public List<ThemeInfo> imageLayers = null;
    public List<ThemeInfo> stickerLayers = null;
    public List<ThemeInfo> maskLayers = null;
    public boolean hasAudio = false;
    public List<Integer> indexList = null;
    public int duration = 0;
    public int introDuration = 1000;
    public int outroDuration = 1000;
    public int pageDuration = 1000;
    public int effectIndex = -1;
    public List<ThemeTransition> transitionItems = null;
    public int offset = 0;

    public int startFrame = -1;
    public int endFrame = -1;

    public List<ThemeTransition> outTransitions = null;
    public int level = 0;

    public List<String> names = null;
    public int gap = 0;
    public int padding = 0;
    public int fontSize = 16;
    public int colorIndex = -1;

    public String displayName = null;

    public String musicPath = null;
    public String musicName = null;
    public int musicTime = 0;
    public String frameName = null;
    public String framePath = null;
    public String locationPath = null;
    public int locationType = 0;

    private boolean prepared = false;

    private boolean adReady = false;
    private NativeAd nativeAd = null;

    /**
     * Cache for getBitmap. A bitmap that has been recycled counts as absent and is decoded again
     * on the next call.
     */
    Bitmap bitmap = null;

    /**
     * Returns the cached image while it is still usable, and otherwise tries to decode it from the
     * source that resSaveType selects.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap != null && !bitmap.isRecycled()) return bitmap;
        // A resSaveType of 0 reads from the app's assets. Any other value reads from disk only
        // once isDownLoad is true; if it is still false, the field is returned as it stands.
        if (resSaveType == 0) {      // assets
            try {
                // If decoding fails, null is stored. If opening throws, the error is logged and
                // the field keeps its old value. Either way the next call tries again.
                bitmap = BitmapFactory.decodeStream(context.getAssets().open(fileName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isDownLoad) {
            try {
                // The path is built as localSdPath, then the separator, then fileName; for
                // example, "dir" and "a.png" give "dir/a.png".
                bitmap = BitmapFactory.decodeFile(localSdPath + File.separator + fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
