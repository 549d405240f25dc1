/*
 * Launches the app the way a user would: it starts the welcome activity, lets its splash delay run
 * out, starts whichever screen the splash launched, and saves a PNG of that screen's window to
 * target/start/screen.png.
 */
package com.belranix.mentor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belranix.mentor.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the stand-in backend runs (AppTest), Robolectric creates SuperApp and the
 * launcher WelcomeActivity, the splash runs, and the screen it leads to is printed and saved as
 * target/start/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + Config.HOST_URL);
        Activity splash = start(WelcomeActivity.class);
        // Advances the main looper three seconds so the splash's delayed work runs and records the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        // Starts the activity class named in the splash's intent, passing that intent on so the
        // screen gets its extras.
        Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        System.out.println("next screen: " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size and is filled by drawing the view onto a
        // canvas backed by it.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/start/screen.png");
        // Creates target/start if it does not exist, so the PNG can be written on a clean
        // checkout.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
