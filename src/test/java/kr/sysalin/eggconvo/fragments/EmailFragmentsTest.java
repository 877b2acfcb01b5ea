/*
 * Robolectric tests that put the email sign-up and sign-in fragments into a bare FragmentActivity,
 * type into their fields, and check the button's enabled state, the error labels and the listener
 * calls. The test class is itself the sign-in listener. Its three callbacks and the sign-up lambda
 * all append to calls, so each test ends by comparing calls against the expected order of entries.
 * show must run first, because text, fill and assertFault all read the view it stores.
 */
package kr.sysalin.eggconvo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.sysalin.eggconvo.listeners.EmailSignInListener;
import kr.sysalin.eggconvo_ch.R;

@RunWith(RobolectricTestRunner.class)
public class EmailFragmentsTest implements EmailSignInListener {
    /**
     * Records listener calls in order. JUnit builds a new test instance for each test method, so
     * this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();
    private View view;

    private void show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs anything the fragment posted to the main looper before the view is read and the
        // tests start typing.
        shadowOf(Looper.getMainLooper()).idle();
        view = fragment.getView();
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    private void fill(String email, String password, String check) {
        text(R.id.editText_email).setText(email);
        text(R.id.editText_password).setText(password);
        text(R.id.editText_check_password).setText(check);
    }

    private void assertFault(int id, String message) {
        // An expected message of null means the label must be INVISIBLE, not GONE. Otherwise the
        // label must be VISIBLE and show exactly that text.
        assertEquals(message == null ? View.INVISIBLE : View.VISIBLE, text(id).getVisibility());
        if (message != null)
            assertEquals(message, text(id).getText().toString());
    }

    @Test
    public void signUpEnablesOnlyForValidFields() {
        show(EmailSignUpFragment.newInstance((email, password) -> calls.add(email + "/" + password)));
        View button = view.findViewById(R.id.button_signup);
        assertFalse(button.isEnabled());

        // Every field fails here. Seven characters is one short of the eight that the message asks
        // for, and the confirmation differs from the password in its last digit, so all three
        // labels show and the button stays off.
        fill("a@b", "1234567", "1234568");
        assertFalse(button.isEnabled());
        assertFault(R.id.textView_valid_email, "Please enter a valid email address");
        assertFault(R.id.textView_valid_password, "The password must be at least 8 characters");
        assertFault(R.id.textView_valid_check_password, "The passwords don't match");

        fill("a@b.c", "12345678", "12345678");
        assertTrue(button.isEnabled());
        assertFault(R.id.textView_valid_email, null);
        assertFault(R.id.textView_valid_password, null);
        assertFault(R.id.textView_valid_check_password, null);
        button.performClick();
        // The sign-up lambda joins email and password with a slash, so the single click leaves
        // exactly one entry.
        assertEquals("[a@b.c/12345678]", calls.toString());

        // Editing the password alone breaks the match.
        text(R.id.editText_password).setText("123456789");
        assertFalse(button.isEnabled());
        assertFault(R.id.textView_valid_check_password, "The passwords don't match");
    }

    @Test
    public void signInCallsItsListener() {
        // The test itself is passed as the listener, so its overrides below record whatever the
        // fragment calls.
        show(EmailSignInFragment.newInstance(this));
        View button = view.findViewById(R.id.button_signin);
        text(R.id.editText_email).setText("a@b.c");
        // The password is still empty, so the sign-in button stays disabled even with an email
        // typed.
        assertFalse(button.isEnabled());
        text(R.id.editText_password).setText("secret");
        button.performClick();
        text(R.id.textView_sign_up).performClick();
        text(R.id.textView_reset_password).performClick();
        assertEquals("[in a@b.c/secret, up, reset a@b.c]", calls.toString());
    }

    @Override
    public void signIn(String email, String password) {
        calls.add("in " + email + "/" + password);
    }

    @Override
    public void signUp() {
        calls.add("up");
    }

    @Override
    public void resetPassword(String email) {
        calls.add("reset " + email);
    }
}
