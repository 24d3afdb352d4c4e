/*
 * Launches LauncherActivity from the package's launch intent and follows its splash on
 * Robolectric's paused main looper. Before each test a loopback HttpServer answers every request
 * with 404 and records its path. The material.server property points the app's loaders at that
 * server, so the tests can see which stores were asked for. Advancing the looper clock lets the
 * tests check the hand-over to MainActivity, the two GIF drawables, the privacy link, and that
 * leaving early starts nothing.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvatro.beauty.videoeditor.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.videoeditor.slideshow.music.beat.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The splash: launcher intent, gif steps, material loaders, privacy link, hand-over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Paths the material loaders asked for, answered 404 on loopback. */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Created for each test on a free loopback port.
     */
    private HttpServer server;

    @Before
    public void materialServer() throws IOException {
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked.add(exchange.getRequestURI().getPath());
                // A response length of -1 sends no body, and each exchange is closed after it is
                // answered.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        // The property must be set before the activity is built so its loaders read this address.
        System.setProperty("material.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("material.server");
    }

    private ActivityController<LauncherActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest makes LauncherActivity the launch entry before building it with
        // that intent.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    @Test
    public void launcherHandsOverToHomeAfterTheSplash() {
        LauncherActivity splash = launch().get();
        // Nothing has started at 2400 ms and MainActivity has by 2600 ms, so the hand-over falls
        // between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The started intent is built into a home screen to check that its three buttons show.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_magic).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.magic_finger).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.setting).getVisibility());
    }

    @Test
    public void gifStepsTwiceAndLoadersStart() throws InterruptedException {
        LauncherActivity splash = launch().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // By 500 ms the GIF view holds the first drawable, and by 1500 ms the last.
        assertEquals(R.mipmap.laucnher_gif, shadowOf(splash.gifIcon.getDrawable()).getCreatedFromResId());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(R.mipmap.laucher_git_last, shadowOf(splash.gifIcon.getDrawable()).getCreatedFromResId());
        String[] stores = {"getGroupAudioNew", "getGroupMagic", "getGroupFinger", "getGroupGif"};
        // The loaders run on other threads, so this waits in real time, up to 200 × 50 ms = 10 s.
        for (int wait = 0; wait < 200 && !askedAll(stores); wait++) {
            Thread.sleep(50);
        }
        assertTrue(asked.toString(), askedAll(stores));
    }

    private boolean askedAll(String[] stores) {
        // Iterating a synchronized list needs its lock, because the server thread may add paths
        // meanwhile.
        synchronized (asked) {
            for (String store : stores) {
                boolean found = false;
                for (String path : asked) {
                    // A store counts as asked when any recorded path ends in a slash and its name,
                    // whatever prefix comes before.
                    found |= path.endsWith("/" + store);
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    @Test
    public void privacyLinkOpensTheBrowser() {
        LauncherActivity splash = launch().get();
        splash.findViewById(R.id.h_privacy_link_id).performClick();
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://203.0.113.10/privacy-policy.html"), browse.getData());
    }

    @Test
    public void leavingEarlyCancelsTheHandOver() {
        ActivityController<LauncherActivity> splash = launch();
        // The splash is destroyed at 1000 ms and the looper then runs 5 s, well past the 2600 ms
        // hand-over, yet nothing may start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
