/*
 * Runs the whole app under Robolectric from the test tree. launch starts the local backend and
 * then the launcher activity. It advances the main looper in steps and follows each activity that
 * the current screen starts. show builds an activity, prints its view tree through dump and, when
 * RENDER is true, saves a picture of it. main enables native graphics on x86 machines and runs
 * this class through JUnit.
 */
package com.dorraria.r2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2stub.Backend;

/**
 * Starts the app: the backend stand-in, then the manifest's launcher activity; each screen that is
 * shown (the launcher and every activity it starts, in turn) has its view tree printed and, where the
 * machine can render (x86), is drawn to target/screenshots/N-Name.png. The main looper keeps running
 * for -Dapp.seconds (default 5). Run it with run-app.sh (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * True only when robolectric.graphicsMode is NATIVE, which main sets on amd64 or x86 machines.
     */
    static final boolean RENDER = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));

    @Test
    public void launch() throws Exception {
        // The backend is started before any activity, so requests made during onCreate already
        // have a server.
        Backend.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = show(intent, 1);
        // Run time comes from app.seconds, in seconds; leaving it unset gives 5000 ms.
        long until = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 5L);
        int n = 1;
        while (System.currentTimeMillis() < until) {
            // Each pass advances looper time by 100 ms, running delayed posts, and the short real
            // sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Only the newest shown activity is watched, and each call takes at most one started
            // intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as a camera or gallery action, only gets a line
            // printed, because no class can be built for it.
            if (next != null && next.getComponent() == null) {
                System.out.println("== (system screen: " + next.getAction() + ")");
            } else if (next != null) {
                activity = show(next, ++n);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Activity show(Intent intent, int n) throws Exception {
        // The intent must name a component; implicit intents are filtered out before this is
        // called.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Idling after setup runs tasks posted during creation, so the dumped tree and the picture
        // show their results.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + cls.getName());
        dump(root, "  ");
        // A root of width zero cannot back a bitmap, so the picture is skipped then.
        if (RENDER && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by screen number and class, such as 2-MainActivity.png, so each
            // screen keeps its own file.
            File out = new File("target/screenshots/" + n + "-" + cls.getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("   screenshot " + out.getAbsolutePath());
        }
        return activity;
    }

    /**
     * Prints one line per visible view with its resource name and, for a TextView, its text;
     * children are indented two more spaces.
     */
    static void dump(View v, String indent) {
        // A GONE view and its whole subtree are left out.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        String id = "";
        try {
            id = v.getId() > 0 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            // an id made in code has no name
        }
        // Covers every TextView subclass, so buttons and edit fields print their text as well.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Plain main: runs the launcher through JUnit, which is what sets up Robolectric's sandbox. */
    public static void main(String[] args) {
        // Turns off Robolectric's preinstrumented jars before JUnit sets up the sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        String arch = System.getProperty("os.arch");
        if (arch.contains("amd64") || arch.contains("x86")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit code 0 on success and 1 on any failure, with each failure's trace printed above.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
