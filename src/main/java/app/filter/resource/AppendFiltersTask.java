/*
 * Grows the BlendFilter's textureIds array and fills the new tail with textures uploaded from each
 * ThumbnailItem's bitmap, keeping the existing ids in place. Each item receives its texture id,
 * and its bitmap reference is cleared.
 */
package app.filter.resource;

import android.graphics.Bitmap;

import java.util.List;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

/**
 * Appends textures made from the items' bitmaps to the owner's textures
 */
class AppendFiltersTask implements Runnable {
    final BlendFilter processor;
    final List items;
    final boolean recycleSource;

    AppendFiltersTask(BlendFilter owner, List bitmapList, boolean shouldRecycle) {
        this.processor = owner;
        this.items = bitmapList;
        this.recycleSource = shouldRecycle;
    }

    @Override
    public void run() {
        // A null or empty list leaves the textures unchanged.
        if (items != null && items.size() > 0) {
            // For example, 3 existing ids and 2 items give a 5-slot array: ids 0 to 2 are copied
            // and slots 3 and 4 are filled.
            int oldCount = processor.textureIds.length;
            int[] expandedTextures = new int[oldCount + items.size()];
            
            // Copy existing texture IDs
            for (int i = 0; i < oldCount; i++) {
                expandedTextures[i] = processor.textureIds[i];
            }
            processor.textureIds = expandedTextures;
            
            // Add new textures after the existing ones
            for (int i = 0; i < items.size(); i++) {
                ThumbnailItem item = (ThumbnailItem) items.get(i);
                // Each slot starts at -1 and keeps that value when the item's bitmap is null or
                // already recycled.
                processor.textureIds[oldCount + i] = -1;
                
                Bitmap bitmap = item.thumbnail;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // recycleSource is passed through to loadTexture; this task does not recycle
                    // the bitmap itself.
                    processor.textureIds[oldCount + i] = OpenGlUtils.loadTexture(bitmap, -1, recycleSource);
                    item.textureId = processor.textureIds[oldCount + i];
                }
                
                // The item's bitmap reference is dropped either way, so thumbnail is null
                // afterwards.
                item.thumbnail = null;
            }
        }
    }
}
