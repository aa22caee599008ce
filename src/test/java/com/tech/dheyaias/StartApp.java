/*
 * Starts the app under Robolectric the way the launcher does and follows each screen it hands on
 * to until one stays open. It then prints that screen's activity class, title and visible texts,
 * and saves a picture of it to target/start-screen.png. The BackendRule field wraps the run, and
 * the main looper's clock is moved on after each launch so that delayed hand-offs can fire.
 */
package com.tech.dheyaias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitec.Activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): starts the backend stand-in, launches SplashActivity as the launcher
 * does, follows the screens it hands on to, and reports the screen it lands on: its activity,
 * title and visible texts, with a picture in target/start-screen.png. Not a test: build/start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper's clock on two seconds, so tasks the splash posts with a
        // delay up to that long run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        // Moves on only while the current screen is finishing and has started another one; a
        // screen that stays open ends the loop. getNextStartedActivity removes the intent it
        // returns.
        while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null) {
            // Class.forName throws if the named class is absent, and asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The decor view is the window's root, so the walk and the picture include the action bar
        // as well as the content.
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Landed on: " + screen.getClass().getName());
        System.out.println("Title:     " + screen.getTitle());
        System.out.println("Texts:" + texts);

        // Uses the laid-out size of the root; createBitmap throws IllegalArgumentException if
        // either side is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture:   " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order and skips a hidden or gone view together with
     * everything below it. Each non-empty TextView, including subclasses such as Button and
     * EditText, adds its text on a new indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
