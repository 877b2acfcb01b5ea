/*
 * Plays the guide's chat screen through helpers inherited from ScreenTest: the onboarding
 * conversation from the greeting to the first lesson, jumps between message ids in
 * PlaceholderMessageHandler, and the exit confirmation on back. Tests set up the stored user
 * before launch, move the looper on with run, idle or fake time, and answer through dialogs,
 * choice buttons and a simulated speech result. Message ids are used as they stand, and each
 * assertion pins where a given id leads.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.conversation.PlaceholderMessageHandler;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo_ch.R;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends ScreenTest {
    @Test
    public void guideTalksAndFollowsTheAnswers() throws Exception {
        launch();
        // Right after launch the chat holds the first line and a placeholder for the line still
        // being typed.
        assertEquals(Arrays.asList("Hi! I'm Lanny. I'll help you learn Chinese by chatting.", "…"), chat());
        // Moving the fake clock 1800 ms forward replaces the placeholder with the second line, so
        // the delay is counted in looper time, not real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals("First, let's get to know each other.", chat().get(1));
        run();

        // The name question asks in a dialog; an empty name is refused.
        DialogFragment name = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("name");
        // Confirming with the name field empty keeps the dialog open and sets no name.
        name.getDialog().findViewById(R.id.button_confirm).performClick();
        idle();
        assertTrue(name.isAdded());
        ((EditText) name.getDialog().findViewById(R.id.editText_name)).setText("Mia");
        name.getDialog().findViewById(R.id.button_confirm).performClick();
        // After a name is given, the dialog closes, the name is stored on the user and the guide
        // greets by that name.
        run();
        assertEquals("Mia", user.getName());
        assertTrue(chat().contains("Nice to meet you, Mia!"));
        assertEquals("Why are you learning Chinese?", lastMessage());

        choose("Travel");
        run();
        // Said, not typed: the speech recognizer's answer goes on.
        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        // The conversation starts the platform speech recognizer for a result; receiveResult then
        // feeds back one recognized phrase as if it had been spoken.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("你好"))));
        run();
        assertEquals("Should I type slow or fast?", lastMessage());
        choose("Slow");
        // Choosing Slow stores a message delay factor of 1.5 on the user at once, before the
        // looper runs.
        assertEquals(1.5f, user.getMessageDelayFactor(), 0);
        run();
        choose("OK");
        run();
        // A new user isn't premium: 20011 offers the store, then the first lesson.
        assertEquals("Would you like to see the store?", lastMessage());
        choose("Not now");
        run();
        assertEquals("Your next lesson is Saying hello of Hello. Ready?", lastMessage());

        // A {{...}} direction reaches the screen: the lesson starts.
        choose("Start");
        // Rather than asserting right away, the test waits until the lesson's opening line appears
        // in the chat.
        await(() -> chat().contains("Let's learn to greet people."));
    }

    @Test
    public void redirectsLandOnTheirTargets() {
        // With a name already stored and a subscription that has not expired, the opening reaches
        // the thanks for premium members.
        user.setName("Mia");
        user.setExpired(false);
        launch();
        run();
        assertTrue(chat().contains("Thank you for being a premium member!"));

        CourseStateManager manager = SysalinApp.getInstance().getCourseStateManager();
        // Starting at 53001 shows 53101, because the handler follows redirects from the id it is
        // given.
        PlaceholderMessageHandler flow = new PlaceholderMessageHandler("53001", ResourceLoader.getInstance(), activity);
        assertEquals("53101", flow.getCurrentMessage().getId());
        for (Expression expression : manager.getLessonExpressions(0, 0, 0)) {
            manager.addStarred(expression.getSubId());
        }
        // Once starred words are queued as a quiz, 53001 stays on 53001 and 53010 leads to 53013,
        // so these targets depend on whether a quiz is waiting.
        manager.buildQuiz(-1, -1, -1);
        flow.setDirectionId("53001");
        assertEquals("53001", flow.getCurrentMessage().getId());
        flow.setDirectionId("53010");
        assertEquals("53013", flow.getCurrentMessage().getId());

        // The first visit to 60011 goes to 61000 and clears the first-expression-list flag, so a
        // second visit stays on 60011.
        assertTrue(user.isFirstExpressionList());
        flow.setDirectionId("60011");
        assertEquals("61000", flow.getCurrentMessage().getId());
        flow.setDirectionId("60011");
        assertEquals("60011", flow.getCurrentMessage().getId());
        assertFalse(user.isFirstExpressionList());

        // A language whose messages the app lacks gives the empty message.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("language", "ja").commit();
        // commit writes the preference synchronously, so the new handler already sees the changed
        // language.
        assertEquals(5, new PlaceholderMessageHandler("53001", ResourceLoader.getInstance(), activity).getCurrentMessage().getMessageType());
    }

    @Test
    public void backAsksBeforeLeaving() {
        launch();
        // Back does not leave at once but shows a dialog tagged exit; idle lets the fragment
        // transaction complete.
        activity.onBackPressed();
        idle();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit");
        // Cancel closes the dialog, and the activity keeps running.
        exit.getDialog().findViewById(R.id.button_cancel).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        // The dialog is looked up again, since the second back press shows it afresh.
        exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit");
        exit.getDialog().findViewById(R.id.button_exit).performClick();
        // Exit finishes the activity at once, with no idling needed.
        assertTrue(activity.isFinishing());
    }
}
