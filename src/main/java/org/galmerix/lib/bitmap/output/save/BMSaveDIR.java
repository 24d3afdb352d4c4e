package org.galmerix.lib.bitmap.output.save;

/**
 * Target folders that callers of BitmapSaver pass as dir.
 */
public enum BMSaveDIR {
    /** Pictures/<app name> on external storage. */
    PICTURESAPPDIR
}
