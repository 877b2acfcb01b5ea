/*
 * Starts SplashActivity, awaits the intent it starts, and checks that this intent opens the lesson
 * screen and that the splash is finishing. It also checks the year subscription id taken from the
 * server. It then launches that intent and checks the two courses and the first chat message.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.sysalin.eggconvo.SysalinApp;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTest {
    @Test
    public void launcherOpensTheLessonScreenWithTheFirstMessage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity stays null until the splash has started the next screen, so await
        // polls until the intent exists.
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(ChineseLessonPlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The server's configuration replaces the app's own ids.
        assertEquals("subs_year", SplashActivity.subscription12MonthId.getValue());

        launch(next);
        assertEquals(2, SysalinApp.getInstance().getCourseStateManager().getCourses().size());
        assertEquals("Hi! I'm Lanny. I'll help you learn Chinese by chatting.", chat().get(0));
        assertFalse(activity.isFinishing());
    }
}
