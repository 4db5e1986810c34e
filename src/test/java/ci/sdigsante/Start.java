/*
 * Runs as a JUnit test only so that Robolectric can host the app. It serves the stub data over
 * HTTP and lets the splash's timer run. It then polls for the screen that the splash starts and
 * renders that screen off-screen.
 */
package ci.sdigsante;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import ci.sdigsante.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not a test: runs the launcher activity Loading in Robolectric against
 * the stub server on 127.0.0.1:8080, follows the app past the splash to the screen it lands on,
 * prints that screen's name and saves its screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer stub = new StubServer();
        stub.start(8080);
        // Gives every media source a 100 ms duration and no preparation delay, so the splash can
        // play its sound under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
        // Three seconds of looper time lets the splash's delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(loading).getNextStartedActivity();
        // The next screen may wait on a server answer, so the looper is idled every 20 ms for up
        // to 500 rounds, about ten seconds in all.
        for (int i = 0; next == null && i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(loading).getNextStartedActivity();
        }
        // The started intent names the screen's class; building the screen with that intent gives
        // it the extras that the splash sent.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        View root = shown.getWindow().getDecorView();
        // Native graphics mode makes the decor view draw real pixels into this ARGB bitmap, which
        // is sized to the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getSimpleName() + " (screenshot: target/start.png)");
        stub.stop();
    }
}
