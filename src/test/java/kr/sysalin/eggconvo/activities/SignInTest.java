/*
 * Drives sign-up, password sign-in, password reset, Google and Facebook sign-in with revoke and
 * sign-out, and the sign_in link through the lesson screen. The forms are whatever fragment sits
 * in layout_fragment, reached by top(), and the tests fill and click that fragment. Success is
 * read from the user settings and the email shown on my page. A fresh random email for each test
 * keeps its accounts apart from those of other tests.
 */
package kr.sysalin.eggconvo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import kr.sysalin.eggconvo_ch.R;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ScreenTest {
    private final String email = UUID.randomUUID() + "@example.com";

    private Fragment screen(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Because top() looks up the fragment again on every call, fill and click follow the screen as
     * it moves from sign-in to sign-up.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    private void fill(int field, String text) {
        ((EditText) top().getView().findViewById(field)).setText(text);
    }

    private void click(int id) {
        top().getView().findViewById(id).performClick();
        idle();
    }

    private String myPageEmail() {
        return ((TextView) view(R.id.textView_user_email)).getText().toString();
    }

    @Test
    public void signUpSignsInAndMyPageShowsTheUser() throws Exception {
        launch();
        view(R.id.button_sign_in).performClick();
        idle();
        click(R.id.textView_sign_up);
        fill(R.id.editText_email, email);
        fill(R.id.editText_password, "password1");
        fill(R.id.editText_check_password, "password1");
        // With the email filled and both passwords matching, the sign-up button must be enabled.
        assertTrue(top().getView().findViewById(R.id.button_signup).isEnabled());
        click(R.id.button_signup);
        await(() -> !user.isEmpty());
        assertEquals(email, myPageEmail());
        assertEquals(View.VISIBLE, view(R.id.layout_signed_in).getVisibility());
        assertNotNull(user.getToken());
        // After a successful sign-up, the sign_in fragment must be gone.
        assertNull(screen("sign_in"));
    }

    @Test
    public void signInChecksThePasswordAndResetCloses() throws Exception {
        // Creates the account and signs out directly in FirebaseAuth, so the screen starts with no
        // user while the email already exists.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "password1");
        idle();
        FirebaseAuth.getInstance().signOut();
        launch();
        view(R.id.button_sign_in).performClick();
        idle();
        fill(R.id.editText_email, email);
        fill(R.id.editText_password, "wrong-password");
        click(R.id.button_signin);
        idle();
        // A wrong password shows this toast and leaves the user empty.
        assertEquals("The password is wrong.", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isEmpty());

        // The reset-password link must close the sign-in fragment.
        click(R.id.textView_reset_password);
        idle();
        assertNull(screen("sign_in"));

        view(R.id.button_sign_in).performClick();
        idle();
        fill(R.id.editText_email, email);
        fill(R.id.editText_password, "password1");
        click(R.id.button_signin);
        await(() -> email.equals(myPageEmail()));
    }

    /** Signs in through the provider's button and flow; the chain's end shows the email. */
    private void signInWith(int button, String email) throws Exception {
        view(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The activity that the provider button started is answered with RESULT_OK and an empty
        // intent; the provider's flow then has to fill in the user.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> !user.isEmpty());
        assertEquals(email, myPageEmail());
    }

    /** A screen opened after the sign-in chooses the provider again, so revoke reaches Google. */
    @Test
    public void googleIsChosenAgainOnTheNextScreen() throws Exception {
        launch();
        signInWith(R.id.button_google, "google.user@example.com");
        // The silent sign-in's chain puts the email back.
        user.setEmail(null);
        launch();
        await(() -> user.getEmail() != null);
        view(R.id.button_revoke).performClick();
        await(() -> user.isEmpty());
        assertEquals(View.VISIBLE, view(R.id.layout_signed_out).getVisibility());
    }

    /** Sign-out on a screen opened after the sign-in logs out of Facebook too. */
    @Test
    public void facebookIsChosenAgainOnTheNextScreen() throws Exception {
        launch();
        signInWith(R.id.button_facebook, "facebook.user@example.com");
        launch();
        view(R.id.button_sign_out).performClick();
        idle();
        assertTrue(user.isEmpty());
        // Sign-out must also leave no current Facebook access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void signInLinkOpensOnlyWithoutAUser() throws Exception {
        // While a user is signed in, the sign_in link opens nothing; after signing out in
        // FirebaseAuth and clearing the account id, the same link opens the sign_in fragment.
        signIn(UUID.randomUUID().toString());
        launch(new Intent().putExtra("action", "sign_in"));
        assertNull(screen("sign_in"));
        FirebaseAuth.getInstance().signOut();
        user.setAccountId(null);
        launch(new Intent().putExtra("action", "sign_in"));
        assertNotNull(screen("sign_in"));
    }
}
