/*
 * Opens the pages that the lesson screen hosts (about, the ranking drawer, culture notes and the
 * quiz result dialog) and reads what they show. page() returns whatever fragment is in
 * layout_fragment and result() returns the dialog tagged end_game, so each test acts through
 * screen clicks and then inspects those fragments. Tests that use the server first write records,
 * with finish or a played quiz, and then await the screen's view of them.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo.views.CustomViewPager;
import kr.sysalin.eggconvo_ch.R;

/** About, the ranking, culture notes and the quiz result, as the lesson screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends ScreenTest {
    /**
     * Reads the text of the view with the given id under view; it fails with a ClassCastException
     * if that view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    @Test
    public void aboutOpensFromMyPage() {
        launch();
        view(R.id.button_about).performClick();
        idle();
        View about = page().getView();
        String[] texts = activity.getResources().getStringArray(R.array.about_sysalin);
        ResourceLoader res = ResourceLoader.getInstance();
        // There are four about entries. Text i pairs with textView_about_i, but image i must come
        // from illust_about_(i+1); for example, entry 0 shows illust_about_1.
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], text(about, res.getIdRes("textView_about_" + i)));
            ImageView image = about.findViewById(res.getIdRes("imageView_about_" + i));
            assertEquals(res.getDrawableRes("illust_about_" + (i + 1)), shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        about.findViewById(R.id.imageButton_back).performClick();
        idle();
        // The back button pops the page, which leaves layout_fragment empty.
        assertNull(page());
    }

    /** Signs uid in and finishes lesson (1, chapter, lesson) on the server times times. */
    private void finish(String uid, int times, int chapter, int lesson) {
        signIn(uid);
        for (int i = 0; i < times; i++) {
            APIImplement.getInstance().finishLesson(uid, new LessonPlayingState(1, chapter, lesson, "2026-01-01T00:00:00.000+0000")).blockingGet();
        }
    }

    @Test
    public void myPageShowsTheServersRanking() throws Exception {
        String me = UUID.randomUUID().toString();
        // One other random user finishes lesson (1, 1, 1) once; me finishes it three times and
        // lesson (1, 1, 0) once.
        finish(UUID.randomUUID().toString(), 1, 1, 1);
        finish(me, 3, 1, 1);
        finish(me, 1, 1, 0);
        launch();
        ((DrawerLayout) view(R.id.DrawerLayout)).openDrawer(GravityCompat.END, false);
        // Lessons 1008, 1007 and 1006 (1005, the fourth row, is other tests' too); the summary is
        // lesson 1008's, the first row's.
        await(() -> "342 111 0-- 342 ".equals(rows()));
    }

    /**
     * For the three ranking rows and the summary, joins the count, top and avg texts with no
     * separator and adds a space after each row; the result is the string that the await compares.
     */
    private String rows() {
        String shown = "";
        for (int id : new int[]{R.id.ranking_row_0, R.id.ranking_row_1, R.id.ranking_row_2, R.id.ranking_summary}) {
            View row = view(id);
            shown += text(row, R.id.textView_count) + text(row, R.id.textView_top) + text(row, R.id.textView_avg) + " ";
        }
        return shown;
    }

    @Test
    public void cultureLinkShowsItsNotesAndShares() {
        // Culture number 7 must open no page, while 0 opens the notes titled Tea.
        launch(new Intent().putExtra("action", "show_culture").putExtra("culture_seq", "7"));
        assertNull(page());
        launch(new Intent().putExtra("action", "show_culture").putExtra("culture_seq", "0"));
        View culture = page().getView();
        assertEquals("Tea", text(culture, R.id.textView_title));
        CustomViewPager pager = culture.findViewById(R.id.viewPager_notes);
        assertEquals(2, pager.getAdapter().getCount());
        String[] titles = {"Tapping the table", "Refills"};
        for (int i = 0; i < 2; i++) {
            // Each note is selected without a smooth scroll and the looper is idled, so the
            // pager's height can be checked against that note's text bottom plus the note's bottom
            // padding.
            pager.setCurrentItem(i, false);
            idle();
            View note = pager.getChildAt(i);
            assertEquals(titles[i], text(note, R.id.textView_note_title));
            // The pager is as tall as the page's content.
            assertEquals(note.findViewById(R.id.textView_note_text).getBottom() + note.getPaddingBottom(), pager.getHeight());
        }
        culture.findViewById(R.id.button_share_google).performClick();
        // Sharing to Google must start an activity for a result with request code 1004.
        assertEquals(1004, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    private DialogFragment result() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("end_game");
    }

    @Test
    public void quizResultReplaysStopsAndReachesTheServer() throws Exception {
        String uid = UUID.randomUUID().toString();
        signIn(uid);
        user.setExpired(false);
        CourseStateManager manager = SysalinApp.getInstance().getCourseStateManager();
        // Stars every expression of lesson (0, 0, 0), so the start_quiz link has words to ask;
        // playQuiz answers either hello or thank you.
        for (Expression expression : manager.getLessonExpressions(0, 0, 0)) {
            manager.addStarred(expression.getSubId());
        }
        launch(new Intent().putExtra("action", "start_quiz").putExtra("course_seq", "0"));
        run();
        playQuiz(true);
        View dialog = result().getView();
        assertEquals("New best score!", text(dialog, R.id.textView_title));
        // Joins the new and last scores. The first round gives "4 0" because of the first miss;
        // after the replay, five right on the first try gives "5 4".
        assertEquals("4 0", text(dialog, R.id.textView_new) + " " + text(dialog, R.id.textView_last));
        dialog.findViewById(R.id.button_replay).performClick();
        run();
        // The questions are as they were, and the new round scores on its own.
        assertTrue(lastMessage().startsWith("Q) "));
        playQuiz(false);
        dialog = result().getView();
        assertEquals("5 4", text(dialog, R.id.textView_new) + " " + text(dialog, R.id.textView_last));
        dialog.findViewById(R.id.button_stop).performClick();
        run();
        assertTrue(chat().contains("Quiz over! Let's go on."));
        // Polls the server's user record until its game record holds the five correct answers sent
        // after stop.
        await(() -> APIImplement.getInstance().getUserInfo(uid).blockingGet().getGameRecord().contains("\"correct\":5"));
    }
}
