/*
 * Builds the email sign-in screen and hands sign-in, sign-up and reset-password taps to the
 * listener given to newInstance or setListener. Two text watchers turn the sign-in button on at
 * full opacity only while both fields hold text; otherwise it is dimmed and off. Each watcher
 * checks its own new text against the other field's current text. The watchers are attached when
 * the view is built. onDestroyView removes them and hides the soft keyboard for both fields.
 */
package kr.sysalin.eggconvo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.sysalin.eggconvo.listeners.EmailSignInListener;
import kr.sysalin.eggconvo_ch.R;

public class EmailSignInFragment extends Fragment {
    /**
     * Set only through setListener. The sign-in, sign-up and reset click handlers dereference it,
     * so it must be set before those views are tapped.
     */
    EmailSignInListener listener;

    private Button signInButton;
    private TextView signUpView;
    private TextView resetPasswordView;
    EditText emailInput, passwordInput;
    /**
     * Turns the button on only when the new email text and the current password text are both
     * non-empty. Example: typing "a" with an empty password leaves the button at alpha 0.2 and
     * disabled.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() > 0 && passwordInput.getText().length() > 0) {
                signInButton.setAlpha(1.0f);
                signInButton.setEnabled(true);
            } else {
                signInButton.setAlpha(0.2f);
                signInButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Mirrors emailWatcher with the fields swapped, so whichever field changed last decides the
     * button state.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() > 0 && emailInput.getText().length() > 0) {
                signInButton.setAlpha(1.0f);
                signInButton.setEnabled(true);
            } else {
                signInButton.setAlpha(0.2f);
                signInButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The listener is kept only in a field set through setListener, not in fragment arguments,
     * and the click listeners below dereference it.
     */
    public static EmailSignInFragment newInstance(EmailSignInListener listener) {
        EmailSignInFragment fragment = new EmailSignInFragment();
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_email_sign_in, null);

        // Field assignments and watcher attachment happen here, so the watchers and onDestroyView
        // rely on onCreateView having run.
        emailInput = (EditText) view.findViewById(R.id.editText_email);
        emailInput.addTextChangedListener(emailWatcher);

        passwordInput = (EditText) view.findViewById(R.id.editText_password);
        passwordInput.addTextChangedListener(passwordWatcher);

        ImageButton backButton = (ImageButton) view.findViewById(R.id.imageButton_back);
        // Back pops the activity's support fragment back stack directly instead of going through
        // the listener.
        backButton.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

        signInButton = (Button) view.findViewById(R.id.button_signin);
        // Passes the raw field text with no trimming, so leading or trailing spaces reach the
        // listener.
        signInButton.setOnClickListener(v -> listener.signIn(emailInput.getText().toString(),
                passwordInput.getText().toString()));
        // Starts in the same dimmed, disabled state the watchers use when a field is empty.
        signInButton.setAlpha(0.2f);
        signInButton.setEnabled(false);

        signUpView = (TextView) view.findViewById(R.id.textView_sign_up);
        signUpView.setText(getText(R.string.dont_have_account));
        signUpView.setOnClickListener(v -> listener.signUp());

        resetPasswordView = (TextView) view.findViewById(R.id.textView_reset_password);
        resetPasswordView.setText(getText(R.string.forgot_password));
        // Unlike sign-in, this link is not gated by the watchers, so it can pass an empty email
        // string.
        resetPasswordView.setOnClickListener(v -> listener.resetPassword(emailInput.getText().toString()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Detaches the watchers before the view goes away so they stop touching signInButton.
        emailInput.removeTextChangedListener(emailWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);

        // Hides the keyboard through each field's window token. This is skipped when no
        // InputMethodManager is returned.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }

        super.onDestroyView();
    }

    /**
     * Replaces any earlier listener; there is only one at a time.
     */
    public void setListener(EmailSignInListener listener) {
        this.listener = listener;
    }
}
