/*
 * Walks the app from its launcher intent through up to eight activities under Robolectric, and
 * saves each screen it reaches. start() first starts a material server on a free port and puts its
 * base address in the material.server system property, so every activity built afterwards can read
 * it. Each loop then builds the activity for the current intent, drains the main looper, records
 * the screen, lets three seconds of looper time pass, and takes the next intent the application
 * asked to start. record() draws the decor view into a PNG and hands the same root to dump(),
 * which writes a text tree beside it.
 */
package com.videoeditor.slideshow.music.beat.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's launcher activity first, then
 * each activity that the screen on show starts, with the main looper run a few seconds on each screen.
 * Every screen reached is written to target/start/ as a screenshot and a view tree. The stores talk to the
 * material server stand-in, started on a free loopback port.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The path is relative to the working directory. start() creates it before the first record()
     * call writes into it.
     */
    private static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        // Port 0 lets the server take any free port, and getBase() reports the address it actually
        // bound.
        server.MaterialServer materials = new server.MaterialServer(0, new File("stubs/server/material"));
        System.setProperty("material.server", materials.getBase());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when a screen starts nothing, which makes the intent null. It also ends
        // after eight screens, so activities that keep starting one another cannot loop forever.
        for (int screen = 0; intent != null && screen < 8; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible before the
            // screen is recorded.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The zero-padded index keeps the files in visiting order, so screen 3 of a class
            // named Main becomes "03-Main".
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            record(activity, name);
            System.out.println("reached " + name);
            // Advancing the looper clock lets delayed posts such as timers run, and those may
            // start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Takes the earliest started intent not yet taken. Intents started after it stay
            // queued for later rounds.
            intent = shadowOf(app).getNextStartedActivity();
        }
        materials.stop();
    }

    private static void record(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has zero size, and Bitmap.createBitmap rejects a
        // zero width or height, so 480x800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            dump(root, "", out);
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        // Views without an id get no id part in their line.
        if (view.getId() != View.NO_ID) {
            try {
                // Ids created at run time have no resource entry, so the lookup throws and the
                // catch prints the raw number.
                id = " id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " id/" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Visible views add nothing; otherwise the line ends in " gone" or " invisible".
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
        // Produces lines such as: android.widget.TextView id/title "Hi" [0,24 480x60]. Left and
        // top are relative to the parent view.
        out.println(indent + view.getClass().getName() + id + text + shown
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
