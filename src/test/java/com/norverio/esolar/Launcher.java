package com.norverio.esolar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norverio.esolar.ui.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: the portal stand-in, then WelComeActivity, then each
 * activity that opens by itself, saving a PNG of every screen under target/. Asserts nothing.
 * Run with `mvn -B test -Dtest=Launcher` (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // The portal must be listening before WelComeActivity makes its first call.
        portal.PortalServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Ends when an activity starts nothing within 5 s; the screen number orders the saved PNG
        // names.
        for (int screen = 1; activity != null; screen++) {
            Intent next = runUntilNextActivity(activity, screen);
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * Lets the clock run at half real speed (a cold JVM answers its first portal calls slowly) until
     * the activity starts another or 5 s have passed, and saves the screen.
     */
    private static Intent runUntilNextActivity(Activity activity, int screen) throws Exception {
        Intent next = null;
        // 100 steps of 50 ms give 5 s of clock, about 10 s of real time.
        for (int ms = 0; ms < 5000 && next == null; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time for background network threads to answer, twice each clock step, which
            // halves the speed.
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        save(activity, screen);
        System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName()
                + (next == null ? "" : " -> " + next.getComponent().getShortClassName()));
        return next;
    }

    private static void save(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the display size here so the draw has a size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist; Maven creates it before tests run.
        File file = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
