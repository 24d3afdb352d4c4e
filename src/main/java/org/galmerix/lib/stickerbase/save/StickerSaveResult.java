package org.galmerix.lib.stickerbase.save;

/** A sticker written out by the canvas: its id (the element id) and the image file. */
public class StickerSaveResult {
    /**
     * Both fields are public and mutable; callers read them directly.
     */
    public int id;
    public String path;

    public StickerSaveResult(int id, String path) {
        this.id = id;
        this.path = path;
    }
}
