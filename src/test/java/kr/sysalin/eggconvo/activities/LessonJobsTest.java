/*
 * Checks the lesson-screen jobs that reach past a single lesson: the recap whose word stars feed a
 * quiz, a failed lesson load and its retry, two-way progress sync when signed in, server progress
 * merged onto my page, and links held until the screen is ready. Each test first sets state on the
 * shared CourseStateManager and on the user settings that ScreenTest provides. It then launches
 * the screen and advances the main looper with run, idle or await before it reads the chat. Calls
 * through APIImplement are blocked on with blockingGet, so the server already holds those records
 * when the screen starts.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.PendingActionHandler;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.models.ContentProgress;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo_ch.R;

@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest extends ScreenTest {
    /**
     * The app's single course state, which the screen also reads; tests change it before launch so
     * that the screen starts from that state.
     */
    private final CourseStateManager manager = SysalinApp.getInstance().getCourseStateManager();

    @Test
    public void starsFromTheChatWordListMakeAQuiz() throws Exception {
        user.setName("Mia");
        user.setExpired(false);
        // Records a finish time before launch; the recap assertions below expect the screen to
        // open after a finished lesson.
        manager.saveFinishTime();
        launch();
        run();
        // The recap of the last lesson: the course's progress and the lesson's words.
        assertTrue(chat().contains("Tap the star of a word to keep it for quizzes."));
        assertFalse(user.isFirstExpressionList());
        RecyclerView list = activity.findViewById(R.id.recyclerView_messages);
        ProgressBar progress = null;
        RecyclerView words = null;
        // Walks the laid-out chat rows to find the row whose progress bar is visible and the row
        // whose word list is visible; if several rows match, the last one wins, and a variable
        // stays null if no row shows that view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.progressBar_message).getVisibility() == View.VISIBLE) {
                progress = row.findViewById(R.id.progressBar_message);
            }
            if (row.findViewById(R.id.recyclerView_message_words).getVisibility() == View.VISIBLE) {
                words = row.findViewById(R.id.recyclerView_message_words);
            }
        }
        // Moves the clock one second before the bar is read, so any update to 25 that is still
        // pending has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, progress.getProgress());
        // The nested word list is measured and laid out here so that its rows exist as children
        // before the stars at positions 1 and 2 are clicked.
        words.measure(0, 0);
        words.layout(0, 0, 480, 1000);
        words.getChildAt(1).findViewById(R.id.imageButton_star).performClick();
        words.getChildAt(2).findViewById(R.id.imageButton_star).performClick();

        // The left drawer's course list, stars only.
        view(R.id.checkBox_starred).performClick();
        assertEquals(3, ((RecyclerView) view(R.id.recyclerView_words)).getAdapter().getItemCount());

        choose("Quiz me");
        run();
        assertEquals("One quiz is waiting for you.", lastMessage());
        choose("Start the quiz");
        run();
        // Passing true misses the first question once, which is why the score reads 4 of 5 right
        // on the first try.
        playQuiz(true);
        assertEquals("Quiz over! You got 4 of 5 right on the first try.", lastMessage());
    }

    @Test
    public void failedLoadOffersARetry() throws Exception {
        Lesson lesson = manager.getCurrentLesson();
        // Reflection sets the current lesson's private id. With 9999 the load fails and the retry
        // message shows; putting 1001 back before OK lets the retry load the greeting lesson.
        Field id = Lesson.class.getDeclaredField("id");
        id.setAccessible(true);
        id.set(lesson, "9999");
        startFirstLesson();
        await(() -> chat().contains(activity.getString(R.string.retry_load_lesson_message)));
        id.set(lesson, "1001");
        choose(activity.getString(R.string.ok));
        await(() -> chat().contains("Let's learn to greet people."));
    }

    @Test
    public void signedInStartSyncsBothWays() throws Exception {
        // A random uid keeps this test's server records apart from those of other tests that share
        // the server.
        String uid = UUID.randomUUID().toString();
        signIn(uid);
        // Posts lesson state (1, 0, 0) as finished on the server before launch. The await below
        // needs both sides: the manager must show that state as finished, and no unsynced states
        // may remain.
        APIImplement.getInstance().finishLesson(uid, new LessonPlayingState(1, 0, 0, "2026-01-01T00:00:00.000+0000")).blockingGet();
        manager.saveFinishTime();
        // An expired token is renewed on the way.
        user.setToken(token(uid, -60));
        launch();
        await(() -> manager.isFinished(new LessonPlayingState(1, 0, 0)) && manager.getUnsyncedStates().isEmpty());
        boolean posted = false;
        // posted becomes true only if some server lesson state has course id 0 and content id 0;
        // the test takes that as the local state having been pushed up.
        for (ContentProgress progress : APIImplement.getInstance().getContentsProgress(uid).blockingGet().getLessonStates()) {
            posted |= progress.getCourseId() == 0 && progress.getContentId() == 0;
        }
        assertTrue(posted);
        assertNotNull(user.getUserIdx());

        // A session the server doesn't know signs the user out.
        user.setToken(token("someone-else", 3600));
        launch();
        await(() -> user.isEmpty());

        // Any other error code ends the loading too.
        activity.showLoading();
        new UserInfoObserver(activity, false, uid).onError(new HttpException(
                Response.error(400, ResponseBody.create(null, "{\"errors\":[{\"errorCode\":\"API100001\"}]}"))));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    /** The server's progress shows on my page once merged, whether the purchases have come or not. */
    @Test
    public void mergedProgressShowsAtOnce() {
        String uid = UUID.randomUUID().toString();
        signIn(uid);
        APIImplement.getInstance().finishLesson(uid, new LessonPlayingState(1, 0, 0, "2026-01-01T00:00:00.000+0000")).blockingGet();
        // Signed out, so the screen loads nothing of its own.
        user.setAccountId(null);
        launch();
        new ContentProgressObserver(activity).onSuccess(APIImplement.getInstance().getContentsProgress(uid).blockingGet());
        // The single lesson finished on the server must show as "1 of ...", whether or not
        // purchases have loaded.
        assertTrue(((TextView) view(R.id.textView_total_progress)).getText().toString().startsWith("1 of "));
    }

    /** Links wait for the screen and meet the conversation's premium gates. */
    @Test
    public void linksWaitForTheScreen() throws Exception {
        // The handler is disabled, the JSON link for course 0, chapter 1, lesson 0 is stored, and
        // consumePendingIntent is called, all before launch. The expected premium message shows
        // that the screen acted on the link for a user who is not premium.
        PendingActionHandler.getInstance().disableHandler();
        PendingActionHandler.getInstance().setPendingFromJson(new JSONObject("{\"course\":0,\"chapter\":1,\"lesson\":0}"));
        PendingActionHandler.getInstance().consumePendingIntent();
        launch();
        run();
        assertEquals("The next chapters are for premium members.", lastMessage());
        assertFalse(chat().contains("Let's ask someone's name."));
        user.setExpired(false);
        // Once the user is premium, the same lesson given as start_lesson extras opens the
        // chapter-1 lesson.
        launch(new Intent().putExtra("action", "start_lesson").putExtra("course_seq", "0").putExtra("chapter_seq", "1").putExtra("lesson_seq", "0"));
        await(() -> chat().contains("Let's ask someone's name."));

        manager.addStarred(manager.getLessonExpressions(0, 1, 0).get(0).getSubId());
        // Chapter and lesson of -1 bring the starred-word quiz. The same intent, launched again
        // after the user expires, must reach the quiz premium gate instead.
        Intent quiz = new Intent().putExtra("course", "0").putExtra("chapter", "-1").putExtra("lesson", "-1");
        launch(quiz);
        run();
        assertTrue(chat().contains("Here comes a quiz on 5 of your starred words. Type the word for each meaning!"));
        user.setExpired(true);
        launch(quiz);
        run();
        assertEquals("Quizzes are for premium members.", lastMessage());
    }
}
