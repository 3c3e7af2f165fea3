package net.tallavia.hkgs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user would, with Robolectric as its host and the stand-in server as its
 * server: launches the manifest's launcher activity, starts what it asks for, waits out the splash
 * and the replies, then prints the texts of the screen it ends on and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Activity screen = Host.launchLauncher();
        for (Activity next = Host.follow(); next != null; next = Host.follow()) {
            screen = next;
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View root = screen.getWindow().getDecorView();
        List<String> shown = Host.texts(root);
        long stable = System.currentTimeMillis();
        while (System.currentTimeMillis() - stable < 1500) {
            Host.idle();
            Thread.sleep(50);
            if (!Host.texts(root).equals(shown)) {
                shown = Host.texts(root);
                stable = System.currentTimeMillis();
            }
        }
        System.out.println(screen.getClass().getSimpleName() + " shows: " + String.join(" | ", shown));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
