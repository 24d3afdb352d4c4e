package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifImageView (the library decodes natively, see GifDrawable):
 * an ImageView that shows a GIF given as its android:src resource animated, through GifDrawable.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only src is read; android-gif-drawable also animates GIF backgrounds.
        int src = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (src != 0 && !isInEditMode()) {
            try {
                setImageDrawable(new GifDrawable(getResources(), src));
            } catch (IOException | Resources.NotFoundException notGif) {
                // Not a GIF: the ImageView keeps the drawable it loaded itself.
            }
        }
    }
}
