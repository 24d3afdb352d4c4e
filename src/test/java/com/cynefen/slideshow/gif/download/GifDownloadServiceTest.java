/*
 * Starts the GIF download service through its intent action, as the adapters do, against either
 * the stub material server or a small in-process HttpServer on loopback. It checks the progress
 * broadcasts and the file written. A local broadcast receiver registered in setUp collects every
 * progress intent in order, and download waits until the last one reports completion or failure.
 * The hand-built servers cover resuming from an offset through a Range header, and a connection
 * cut off partway.
 */
package com.cynefen.slideshow.gif.download;

import static com.cynefen.slideshow.activity.GifLibraryActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The download service started by its action, against files served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GifDownloadServiceTest {
    /**
     * Every progress broadcast received, in arrival order.
     */
    private final List<Intent> updates = new ArrayList<>();
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cache folder is passed as fileDir, and the file is named by fileName alone, hello
        // with no extension.
        dir = app.getCacheDir();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("picsjoin.intent.action.UPDATE_PROGRESS"));
    }

    @Test
    public void downloadsIntoFileDirAndBroadcastsProgress() throws Exception {
        File source = new File("stubs/server/material/gif/Fun/hello.gif");
        server.MaterialServer s = new server.MaterialServer(0, new File("stubs/server/material"));
        try {
            String url = s.getBase() + "/gif/Fun/hello.gif";
            Intent last = download(url, 0);

            assertEquals(url, last.getStringExtra("url"));
            assertEquals(dir.getAbsolutePath(), last.getStringExtra("fileDir"));
            assertEquals("hello", last.getStringExtra("fileName"));
            assertEquals(100, last.getIntExtra("progress", 0));
            // More than one broadcast arrives, and the first carries state false, before the final
            // one.
            assertTrue(updates.size() > 1);
            assertFalse(updates.get(0).getBooleanExtra("state", true));
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(dir, "hello").toPath()));
        } finally {
            s.stop();
        }
    }

    /** A second start with the partial file's length fetches the rest only. */
    @Test
    public void secondStartWithOffsetResumes() throws Exception {
        // The 100000 bytes follow a repeating pattern, so a misplaced byte would show in the
        // comparison.
        byte[] gif = new byte[100000];
        for (int i = 0; i < gif.length; i++) {
            gif[i] = (byte) (i * 31);
        }
        List<String> ranges = new ArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // The header has the form bytes=N-: the substring from index 6 drops "bytes=" and the
            // trailing minus, so bytes=40000- yields 40000.
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            // Answers 206 with Content-Range bytes 40000-99999/100000 and the 60000 bytes that
            // remain.
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (gif.length - 1) + "/" + gif.length);
            exchange.sendResponseHeaders(206, gif.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(gif, from, gif.length - from);
            }
        });
        http.start();
        try {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "hello"))) {
                // The first 40000 bytes are already on disk, the same bytes the server holds.
                out.write(gif, 0, 40000);
            }
            Intent last = download("http://127.0.0.1:" + http.getAddress().getPort() + "/hello.gif", 40000);

            // Exactly one request is made, and it asks for the rest from byte 40000.
            assertEquals(Arrays.asList("bytes=40000-"), ranges);
            assertEquals(100, last.getIntExtra("progress", 0));
            // progress counts the part already there
            assertTrue(updates.get(0).getIntExtra("progress", 0) >= 40);
            assertArrayEquals(gif, Files.readAllBytes(new File(dir, "hello").toPath()));
        } finally {
            http.stop(0);
        }
    }

    /** A server that ignores the range sends the whole file: it replaces the partial one. */
    @Test
    public void offsetIgnoredByServerStartsOver() throws Exception {
        File source = new File("stubs/server/material/gif/Fun/wave.gif");
        server.MaterialServer s = new server.MaterialServer(0, new File("stubs/server/material"));
        try {
            // The partial file is 10 bytes of zeros.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "hello"))) {
                out.write(new byte[10]);
            }
            // The stub server sends the whole of wave.gif despite the offset, and the partial file
            // is replaced, not appended to.
            download(s.getBase() + "/gif/Fun/wave.gif", 10);

            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(dir, "hello").toPath()));
        } finally {
            s.stop();
        }
    }

    /** A connection that breaks off midway ends in failure and leaves only what arrived, for a later resume. */
    @Test
    public void brokenOffDownloadFailsAndKeepsWhatArrived() throws Exception {
        byte[] gif = new byte[100000];
        for (int i = 0; i < gif.length; i++) {
            gif[i] = (byte) (i * 31);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // Announces 100000 bytes but writes only 40000.
            exchange.sendResponseHeaders(200, gif.length);
            OutputStream out = exchange.getResponseBody();
            out.write(gif, 0, 40000);
            out.flush();
            exchange.close();   // the rest never comes
        });
        http.start();
        try {
            Intent last = download("http://127.0.0.1:" + http.getAddress().getPort() + "/hello.gif", 0);

            // Failure is reported as progress -1.
            assertEquals(-1, last.getIntExtra("progress", 0));
            assertArrayEquals(Arrays.copyOf(gif, 40000), Files.readAllBytes(new File(dir, "hello").toPath()));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void missingFileBroadcastsFailure() throws Exception {
        server.MaterialServer s = new server.MaterialServer(0, new File("stubs/server/material"));
        try {
            Intent last = download(s.getBase() + "/gif/Fun/none.gif", 0);

            assertEquals(-1, last.getIntExtra("progress", 0));
            // No file is created for a url that is missing on the server.
            assertFalse(new File(dir, "hello").exists());
        } finally {
            s.stop();
        }
    }

    /** Starts the service as the adapters do and waits for its last broadcast. */
    private Intent download(String url, long offset) throws Exception {
        // The package keeps the intent inside the app, and resolveService checks that the manifest
        // maps this action to the service.
        Intent intent = new Intent("picsjoin.intent.action.DOWNLOAD").setPackage(app.getPackageName())
                .putExtra("url", url).putExtra("fileDir", dir.getAbsolutePath()).putExtra("fileName", "hello");
        // offset is sent only for a resume, as in the tests above.
        if (offset > 0) {
            intent.putExtra("offset", offset);
        }
        assertEquals(GifDownloadService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Robolectric does not run a started service by itself, so the test creates it and calls
        // startCommand.
        Robolectric.buildService(GifDownloadService.class, intent).create().startCommand(0, 1);
        // The last broadcast is final when its state is true or its progress is negative.
        waitFor(() -> !updates.isEmpty() && (updates.get(updates.size() - 1).getBooleanExtra("state", false)
                || updates.get(updates.size() - 1).getIntExtra("progress", 0) < 0));
        return updates.get(updates.size() - 1);
    }
}
