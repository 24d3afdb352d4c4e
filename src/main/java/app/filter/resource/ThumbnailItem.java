/*
 * Pairs a thumbnail bitmap with its position, path, cached flag and the texture id that the
 * texture tasks create from it.
 */
package app.filter.resource;

import android.graphics.Bitmap;

public class ThumbnailItem {
    public Bitmap thumbnail;
    public int position = 0;
    public String path = null;
    public int textureId = -1;   // OpenGL纹理 ID
    public boolean cached = false;
}
