/*
 * Feeds GifFilter one GIF from the assets and one copied to app storage, and checks that setGifs
 * decodes each into the private frames list in the order given.
 */
package app.filter.gif;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import com.cynefen.slideshow.save.VideoGif;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The export's GIF layer, given the GIF stickers of a param as the editors write them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFilterTest {
    @Test
    public void decodesABundledAndADownloadedGif() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File downloaded = new File(context.getFilesDir(), "downloaded.gif");
        // Copying an asset into the files dir gives a GIF that must be read from a path, marked
        // with fileType 1.
        Files.copy(context.getAssets().open("gif/2.gif"), downloaded.toPath());
        VideoGif bundled = new VideoGif();
        bundled.imageFileName = "gif/3.gif"; // type 0: an asset
        VideoGif file = new VideoGif();
        file.imageFileName = downloaded.getPath();
        file.fileType = 1;
        GifFilter filter = new GifFilter(context);
        filter.setGifs(Arrays.asList(bundled, file));
        // frames is private, so reflection reads it; entry 0 comes from the asset and entry 1 from
        // the file.
        List<Bitmap> frames = ReflectionHelpers.getField(filter, "frames");
        // The two centre pixels differ, which shows each source was decoded on its own rather than
        // one of them twice.
        assertEquals(0xff43a047, frames.get(0).getPixel(32, 32));
        assertEquals(0xff1e88e5, frames.get(1).getPixel(32, 32));
    }
}
