/*
 * Runs the whole app inside a JVM test. After ServerStandIn starts, the splash activity is created
 * and the main looper is pumped until the splash starts another activity. That intent is used to
 * build ChineseLessonPlayActivity, ten seconds of looper time are let pass, and then the visible
 * texts and a bitmap of the decor view are written out.
 */
package kr.sysalin.eggconvo;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import kr.sysalin.eggconvo.activities.ChineseLessonPlayActivity;
import kr.sysalin.eggconvo.activities.SplashActivity;
import kr.sysalin.server.ServerStandIn;

/**
 * The app's host for a run outside a device: starts the server stand-in, launches the launcher
 * under Robolectric, lets the guide talk, then prints the texts on screen and saves a screenshot
 * to target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() throws Exception {
        ServerStandIn.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 500 times at 10 ms, about five seconds of real time: the real sleeps give
        // work on other threads time to finish, and idle then runs whatever that work posted to
        // the main looper.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Robolectric records the started intent instead of launching the activity, so the next
        // activity is built here from that intent.
        View screen = Robolectric.buildActivity(ChineseLessonPlayActivity.class, next).setup().get().getWindow().getDecorView();
        // idleFor moves the looper's fake clock forward by ten seconds, so delayed messages such
        // as the guide's timed lines run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        print(screen);
        // In native graphics mode draw produces real pixels; the bitmap takes the decor view's
        // laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView prints nothing, since a TextView is not a ViewGroup; buttons and edit
        // fields are TextViews, so their labels print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
