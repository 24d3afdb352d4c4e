package meltavik.best.libfacestickercamera.file;

import java.io.File;

/**
 * File sizes in a chosen unit: 1 bytes, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtils {

    /**
     * File.length() is 0 for a missing file, so every unit then gives 0.
     */
    public static double getFileSize(String path, int unit) {
        long size = new File(path).length();
        switch (unit) {
            case 2:
                // Binary units: 1536 bytes in unit 2 give 1.5.
                return size / 1024.0;
            case 3:
                return size / (1024.0 * 1024.0);
            case 4:
                return size / (1024.0 * 1024.0 * 1024.0);
            // Unit 1 and any unknown unit give plain bytes.
            default:
                return size;
        }
    }
}
