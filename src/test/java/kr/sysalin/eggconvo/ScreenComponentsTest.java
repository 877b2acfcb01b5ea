package kr.sysalin.eggconvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.dialog.EndGameDialog;
import kr.sysalin.eggconvo.fragments.AboutFragment;
import kr.sysalin.eggconvo.fragments.CultureFragment;
import kr.sysalin.eggconvo.interfaces.ScoringListener;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo.views.CustomViewPager;
import kr.sysalin.eggconvo.views.RankingLayout;
import kr.sysalin.eggconvo_ch.R;
import kr.sysalin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreenComponentsTest {
    private static final List<String> calls = new ArrayList<>();

    public static class Host extends AppCompatActivity implements ScoringListener {
        public void onScoreReady() { calls.add("ready"); }
        public void onScoreFailed() { calls.add("failed"); }
    }

    { calls.clear(); }

    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    private void open(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTextsAndPicturesAndBackCloses() {
        AboutFragment about = new AboutFragment();
        open(about);
        View view = about.getView();
        String[] texts = host.getResources().getStringArray(R.array.about_sysalin);
        ResourceLoader rl = ResourceLoader.getInstance();
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], text(view, rl.getIdRes("textView_about_" + i)));
            ImageView image = view.findViewById(rl.getIdRes("imageView_about_" + i));
            assertEquals(rl.getDrawableRes("illust_about_" + (i + 1)), shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        view.findViewById(R.id.imageButton_back).performClick();
        idle();
        assertNull(about.getView());
    }

    @Test
    public void endGameShowsScoresAndCallsItsHost() {
        for (boolean best : new boolean[]{true, false}) {
            EndGameDialog dialog = new EndGameDialog();
            Bundle args = new Bundle();
            args.putBoolean("type", best);
            args.putInt("new_score", 7);
            args.putInt("last_score", 5);
            dialog.setArguments(args);
            dialog.show(host.getSupportFragmentManager(), "end");
            idle();
            View view = dialog.getView();
            assertEquals(best ? "New best score!" : "Quiz result", text(view, R.id.textView_title));
            assertEquals("7 5", text(view, R.id.textView_new) + " " + text(view, R.id.textView_last));
            view.findViewById(best ? R.id.button_replay : R.id.button_stop).performClick();
            idle();
            assertNull(dialog.getDialog());
        }
        assertEquals("[failed, ready]", calls.toString());
    }

    /** Signs uid in and finishes lesson (1, chapter, lesson) times times. */
    private static void finish(String uid, int times, int chapter, int lesson) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"uid\":\"" + uid + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        var user = SysalinApp.getInstance().getUserSettings();
        user.setAccountId(uid);
        user.setToken(b64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + b64.encodeToString(claims.getBytes()) + ".");
        for (int i = 0; i < times; i++)
            APIImplement.getInstance().finishLesson(uid, new LessonPlayingState(1, chapter, lesson, "2026-01-01T00:00:00.000+0000")).blockingGet();
    }

    @Test
    public void rankingShowsTheServersStatistics() throws InterruptedException {
        ServerStandIn.start();
        String me = UUID.randomUUID().toString();
        finish(UUID.randomUUID().toString(), 1, 1, 0);
        finish(me, 3, 1, 0);
        finish(me, 1, 0, 1);
        RankingLayout ranking = new RankingLayout(host, null);
        host.setContentView(ranking);
        ranking.load();
        // Lessons 1008, 1007, 1006, 1005; the summary's top and average are lesson 1007's.
        String expected = "0-- 342 111 0-- 042 ";
        for (int i = 0; i < 200 && !expected.equals(rows(ranking)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, rows(ranking));
    }

    private static String rows(View ranking) {
        String shown = "";
        for (int id : new int[]{R.id.ranking_row_0, R.id.ranking_row_1, R.id.ranking_row_2, R.id.ranking_row_3, R.id.ranking_summary}) {
            View row = ranking.findViewById(id);
            shown += text(row, R.id.textView_count) + text(row, R.id.textView_top) + text(row, R.id.textView_avg) + " ";
        }
        return shown;
    }

    @Test
    public void cultureShowsItsNotesAndShares() {
        CultureFragment culture = CultureFragment.newInstance(0, (account, shared) -> calls.add(account + " " + shared.url));
        open(culture);
        View view = culture.getView();
        assertEquals("Tea", text(view, R.id.textView_title));
        CustomViewPager pager = view.findViewById(R.id.viewPager_notes);
        assertEquals(2, pager.getAdapter().getCount());
        String[] titles = {"Tapping the table", "Refills"};
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i, false);
            idle();
            View page = pager.getChildAt(i);
            assertEquals(titles[i], text(page, R.id.textView_note_title));
            // The pager is as tall as the page's content.
            assertEquals(page.findViewById(R.id.textView_note_text).getBottom() + page.getPaddingBottom(), pager.getHeight());
        }
        view.findViewById(R.id.button_share_google).performClick();
        assertEquals("[google https://www.example.com/culture/tea]", calls.toString());
    }
}
