/*
 * Base for the screen tests. Before each test it starts ServerStandIn and takes the app's user
 * settings; it launches ChineseLessonPlayActivity through Robolectric and drives it with clicks
 * while it advances the main looper. The activity, its controller and the user are shared fields
 * that every helper reads, so launch must come before view, chat, choose or type. Time moves only
 * when a helper idles the looper: idle runs what is due now, run jumps 30 seconds, and await polls
 * for results from other threads. After each test, the screen launched last is paused, stopped and
 * destroyed.
 */
package kr.sysalin.eggconvo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import kr.sysalin.server.ServerStandIn;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.models.User;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo_ch.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the lesson screen against the server stand-in and reads what it shows.
 */
public abstract class ScreenTest {
    /**
     * Replaced on every launch, so the helpers always act on the screen launched most recently.
     */
    ChineseLessonPlayActivity activity;
    ActivityController<ChineseLessonPlayActivity> screen;
    User user;

    @Before
    public void startServer() {
        ServerStandIn.start();
        // The app's own settings object, so changes the tests make here are the ones the screen
        // sees, and the other way round.
        user = SysalinApp.getInstance().getUserSettings();
    }

    /** A Firebase ID token as the sign-in stand-in makes them. */
    public static String token(String uid, long secondsLeft) {
        // URL-safe Base64 without padding, the encoding used for the segments of a JSON Web Token.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // exp is in seconds: the current time plus secondsLeft. For example, -60 gives a token
        // that expired a minute ago and 3600 gives one that is valid for an hour.
        String claims = "{\"uid\":\"" + uid + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + secondsLeft) + "}";
        // The header with alg none, then the claims, then an empty third segment after the final
        // dot.
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + base64.encodeToString(claims.getBytes()) + ".";
    }

    /** Signs in through Firebase with the server's custom token, as the app's sign-in ends. */
    void signIn(String uid) {
        // The custom token is fetched from the server and blocked on; the task that
        // signInWithCustomToken returns is not awaited.
        FirebaseAuth.getInstance().signInWithCustomToken(APIImplement.getInstance().getCustomToken(uid).blockingGet().getAccessToken());
        user.setAccountId(uid);
        user.setToken(token(uid, 3600));
    }

    ChineseLessonPlayActivity launch() {
        return launch(new Intent());
    }

    ChineseLessonPlayActivity launch(Intent intent) {
        // Only the target class is set on the caller's intent, so its extras reach the screen
        // unchanged; setup then takes the activity through create, start and resume.
        intent.setClass(SysalinApp.getInstance(), ChineseLessonPlayActivity.class);
        screen = Robolectric.buildActivity(ChineseLessonPlayActivity.class, intent).setup();
        activity = screen.get();
        // Runs the tasks posted during setup before the caller looks at the screen.
        idle();
        return activity;
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the guide type on until it waits for the user. */
    static void run() {
        // Runs every task that falls due within the next 30 seconds of looper time, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /** Idles the main looper until the value arrives from another thread. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // Makes up to 500 polls with 10 ms sleeps, about five seconds plus idling. A result counts
        // when it is neither null nor Boolean.FALSE, so both conditions and lookups that return an
        // object work; a condition returns Boolean.TRUE.
        for (int i = 0; i < 500; i++) {
            idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Nothing arrived");
    }

    /** The texts of the chat rows on screen, the last row last. */
    List<String> chat() {
        RecyclerView list = activity.findViewById(R.id.recyclerView_messages);
        // Measuring 480 wide and 100000 tall makes the RecyclerView lay out every row, not just
        // the rows a normal screen would show; every row must contain textView_message.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_message)).getText().toString());
        }
        return texts;
    }

    String lastMessage() {
        List<String> chat = chat();
        // Throws IndexOutOfBoundsException if the chat has no rows yet.
        return chat.get(chat.size() - 1);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    <T extends View> T view(String name) {
        // Resolves the id by its resource name in the app's package, for generated names such as
        // button_answer3.
        return view(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Clicks the answer button that shows the answer. */
    void choose(String answer) {
        // Checks button_answer1 to button_answer6 and clicks the first one that is visible and
        // matches the text exactly, then gives the click 500 ms of looper time.
        for (int i = 1; i <= 6; i++) {
            TextView button = view("button_answer" + i);
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(answer)) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("No answer button " + answer);
    }

    /** A returning user who isn't premium passes on the store and starts the first lesson. */
    void startFirstLesson() {
        user.setName("Mia");
        launch();
        run();
        // Declines the store offer first, then starts the lesson.
        choose("Not now");
        run();
        choose("Start");
    }

    /** Answers the five questions of a quiz on lesson 1001's words, the first one wrong first if asked. */
    void playQuiz(boolean missFirst) {
        for (int i = 0; i < 5; i++) {
            // The question decides the answer: "Q) hello" gets nihao and every other question gets
            // xiexie.
            boolean hello = lastMessage().equals("Q) hello");
            if (missFirst && i == 0) {
                // Only the first question gets the miss "wo" before its right answer.
                type("wo");
                run();
            }
            type(hello ? "nihao" : "xiexie");
            run();
        }
    }

    /** Types on the pinyin keyboard (digits are tone keys) and sends. */
    void type(String keys) {
        for (char c : keys.toCharArray()) {
            // A digit picks a tone key counted from '1', so '3' taps button_pinyin_2. A letter
            // taps button_N, where N is one plus its place in the qwerty string, so 'q' taps
            // button_1 and 'n' taps button_25.
            view(Character.isDigit(c) ? "button_pinyin_" + (c - '1') : "button_" + ("qwertyuiopasdfghjklzxcvbnm".indexOf(c) + 1)).performClick();
        }
        view(R.id.imageButton_send_input).performClick();
        idle();
    }
}
