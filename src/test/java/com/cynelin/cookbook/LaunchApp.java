/*
 * Launches MainActivity against the server, waits for the first screen to fill in, and lets the
 * looper run so images arrive. It then prints every visible text and writes a PNG of the whole
 * window. texts walks the view tree depth-first and serves both as the readiness check and for the
 * printout. Native graphics mode makes draw produce real pixels, so the PNG shows what the screen
 * draws.
 */
package com.cynelin.cookbook;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (README): the recipe server's stand-in, then MainActivity.
 * Prints the texts of the first screen and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // More than 15 visible texts plus a cover image view mean the feed has rows.
        TestSupport.waitFor(() -> texts(root, new ArrayList<>()).size() > 15 && root.findViewById(R.id.iv_cover) != null);
        // Let the clock run so that images are sized, fetched and shown.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor moves the main looper's clock on, while the real sleep gives background
            // threads time to fetch: 40 rounds give 2 s of looper time and about 1 s of real time.
            Thread.sleep(25);
        }
        System.out.println("MainActivity shows: " + texts(root, new ArrayList<>()));
        // Sized to the decor view, which has been laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Image fades start at their first draw: draw, let them end, draw again.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static List<String> texts(View view, List<String> out) {
        // A hidden view, or one with no area on screen, is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
