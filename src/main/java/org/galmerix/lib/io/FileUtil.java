package org.galmerix.lib.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    public static void extract(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Comparing canonical paths keeps entries that use ".." or absolute names from
                // writing outside destDir.
                String destPath = dest.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // The separator is appended so that a sibling such as "/a/dest2" does not pass as
                // being inside "/a/dest".
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because an entry may arrive without a directory
                // entry of its own.
                out.getParentFile().mkdirs();
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int n;
                    while ((n = zis.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    // Only the file is closed here. The zip stream stays open for the next entry.
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
