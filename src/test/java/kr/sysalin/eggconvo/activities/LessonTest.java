/*
 * Plays the first course lesson from start to finish on the lesson screen. It covers the tip,
 * messages timed by their sounds, typed pinyin answers with a hint and then a revealed answer, a
 * choice question with the hint button, and the finish that moves the current lesson to 1002.
 * ShadowMediaPlayer supplies the sound durations, so the main looper's clock decides when each
 * sound ends.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo_ch.R;

@RunWith(RobolectricTestRunner.class)
public class LessonTest extends ScreenTest {
    @Test
    public void courseLessonFromStartToFinish() throws Exception {
        // Every data source reports a duration of 5000 ms; the lesson goes on only when the clock
        // passes the sound's end.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        startFirstLesson();
        await(() -> chat().contains("Let's learn to greet people."));
        assertEquals(View.VISIBLE, view(R.id.layout_tip).getVisibility());
        assertEquals("Add 您 (nín) instead of 你 to be polite.", ((TextView) view(R.id.textView_tip)).getText().toString());

        // The sound of a message plays to its end before the lesson goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("你好 (nǐ hǎo) means \"hello\".", lastMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("你好 (nǐ hǎo) means \"hello\".", lastMessage());
        run();
        assertEquals("How do you say \"hello\"?", lastMessage());
        assertEquals(View.VISIBLE, view(R.id.layout_input_box).getVisibility());

        // A wrong answer gets a hint; the right one, typed with tones, goes on.
        type("wo3");
        assertTrue(chat().contains("wǒ"));
        run();
        // The reaction is picked from the reaction_wrong_answers array, so the test only checks
        // that the last message is one of its entries.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.reaction_wrong_answers)).contains(lastMessage()));
        type("ni3hao3");
        run();
        assertEquals("How do you say \"thank you\"?", lastMessage());

        // From the third try the correct answers are given.
        for (int i = 0; i < 3; i++) {
            type("xie");
            run();
        }
        assertTrue(chat().contains("The answer is: xièxie, xiexie, 谢谢"));

        // A choice question: after two misses the hint button points at the answer.
        assertEquals("Which one means \"thank you\"?", lastMessage());
        choose("你好");
        run();
        choose("再见");
        run();
        assertEquals(View.VISIBLE, view(R.id.floatingActionButton_hint).getVisibility());
        view(R.id.floatingActionButton_hint).performClick();
        // For buttons 1 to 3, the hint background must appear exactly on the button that reads 谢谢
        // and on no other.
        for (int i = 1; i <= 3; i++) {
            TextView button = view("button_answer" + i);
            int background = shadowOf(button.getBackground()).getCreatedFromResId();
            assertEquals(button.getText().toString().equals("谢谢"), background == R.drawable.card_bg_hint);
        }
        choose("谢谢");
        run();

        // The finish message ends the lesson and moves on to the next one.
        assertEquals(View.VISIBLE, view(R.id.layout_complete).getVisibility());
        CourseStateManager manager = SysalinApp.getInstance().getCourseStateManager();
        assertEquals("1002", manager.getCurrentLesson().getId());
        // One finished lesson shows as 1 on the course progress bar, and the finished state waits
        // among the unsynced states.
        assertEquals(1, ((ProgressBar) view(R.id.progressBar_total_course_opening_setting)).getProgress());
        assertFalse(manager.getUnsyncedStates().isEmpty());
    }
}
