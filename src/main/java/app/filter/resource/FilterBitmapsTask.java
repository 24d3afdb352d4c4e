/*
 * Releases the BlendFilter's current textures, then builds a new textureIds array with one slot
 * per ThumbnailItem. Each usable bitmap is uploaded and its id recorded on the item, and every
 * item's bitmap reference is cleared afterwards.
 */
package app.filter.resource;

import android.graphics.Bitmap;

import java.util.List;

import org.galmerix.lib.filter.gpu.util.OpenGlUtils;

/**
 * Replaces the owner's textures with textures made from the items' bitmaps
 */
class FilterBitmapsTask implements Runnable {
    final BlendFilter processor;
    final List items;
    final boolean recycleSource;

    FilterBitmapsTask(BlendFilter owner, List bitmapList, boolean shouldRecycle) {
        this.processor = owner;
        this.items = bitmapList;
        this.recycleSource = shouldRecycle;
    }

    @Override
    public void run() {
        // Release runs first even when the list is empty, and in that case textureIds is not
        // reassigned here.
        processor.releaseTextures();
        
        if (items != null && items.size() > 0) {
            processor.textureIds = new int[items.size()];
            
            for (int i = 0; i < items.size(); i++) {
                ThumbnailItem item = (ThumbnailItem) items.get(i);
                // A slot stays -1 when the item's bitmap is null or already recycled.
                processor.textureIds[i] = -1;
                
                Bitmap bitmap = item.thumbnail;
                if (bitmap != null && !bitmap.isRecycled()) {
                    processor.textureIds[i] = OpenGlUtils.loadTexture(bitmap, -1, recycleSource);
                    item.textureId = processor.textureIds[i];
                    
                    if (recycleSource) {
                        bitmap.recycle();
                    }
                }
                
                item.thumbnail = null;
            }
        }
    }
}
