/*
 * Runs an email sign-up form whose button is enabled only while three flags hold: the email looks
 * valid, the password is long enough and the confirmation matches. Each field has a TextWatcher
 * that sets its flag, shows or hides a message under the field, and then calls updateSignUpButton.
 * The password watcher also rechecks the match, because editing either password field can break
 * it. The button passes the raw email and password text to the SignUpHandler given to newInstance,
 * and onDestroyView removes the watchers and hides the keyboard.
 */
package kr.sysalin.eggconvo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.sysalin.eggconvo.interfaces.SignUpHandler;
import kr.sysalin.eggconvo_ch.R;

public class EmailSignUpFragment extends Fragment {

    /**
     * The handler is held only in this field, not in the arguments Bundle, and the button listener
     * reads it on each tap.
     */
    SignUpHandler signUpHandler;
    EditText emailField, passwordField;
    private EditText checkPasswordField;
    private TextView emailValidText, passwordValidText, checkPasswordValidText;
    private Button signUpButton;

    /**
     * All three flags start false and change only when a field is edited, so the button starts
     * disabled even though two empty password fields are equal.
     */
    private boolean emailValid = false;
    private boolean passwordValid = false;
    private boolean passwordMatch = false;


    private TextWatcher emailWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String email = s.toString();
            // This only checks that both characters appear somewhere, in any order: "a.b@c" passes
            // and "user@host" fails.
            if (email.contains("@") && email.contains(".")) {
                emailValid = true;
                // INVISIBLE keeps the message's space in the layout, so the fields below do not
                // move as validity changes.
                emailValidText.setVisibility(View.INVISIBLE);
            } else {
                emailValid = false;
                emailValidText.setVisibility(View.VISIBLE);
                emailValidText.setText(getString(R.string.invalid_email));
            }
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s.length() counts the characters in the field, so exactly 8 characters pass and 7
            // show the too-short message.
            if (s.length() < 8) {
                passwordValid = false;
                passwordValidText.setVisibility(View.VISIBLE);
                passwordValidText.setText(getString(R.string.too_short));
            } else {
                passwordValid = true;
                passwordValidText.setVisibility(View.INVISIBLE);
            }
            // The confirmation is checked again against the edited password.
            checkPasswordMatch();
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher checkPasswordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The confirmation watcher checks only equality with the password field; the length
            // check is left to passwordValid.
            checkPasswordMatch();
            updateSignUpButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static EmailSignUpFragment newInstance(SignUpHandler signUpHandler) {
        final EmailSignUpFragment fragment = new EmailSignUpFragment();
        fragment.setSignUpHandler(signUpHandler);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_email_sign_up, null);

        emailField = (EditText) view.findViewById(R.id.editText_email);
        emailField.addTextChangedListener(emailWatcher);
        emailValidText = (TextView) view.findViewById(R.id.textView_valid_email);

        passwordField = (EditText) view.findViewById(R.id.editText_password);
        passwordField.addTextChangedListener(passwordWatcher);
        passwordValidText = (TextView) view.findViewById(R.id.textView_valid_password);

        checkPasswordField = (EditText) view.findViewById(R.id.editText_check_password);
        checkPasswordField.addTextChangedListener(checkPasswordWatcher);
        checkPasswordValidText = (TextView) view.findViewById(R.id.textView_valid_check_password);


        ((ImageButton) view.findViewById(R.id.imageButton_back))
                .setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

        signUpButton = (Button) view.findViewById(R.id.button_signup);
        signUpButton.setOnClickListener(v -> signUpHandler.signUp(emailField.getText().toString(), passwordField.getText().toString()));
        // Applies the initial all-false state, leaving the button dimmed and disabled before any
        // typing.
        updateSignUpButton();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removing the watchers stops them from updating this view's TextViews and button after
        // the view is gone.
        emailField.removeTextChangedListener(emailWatcher);
        passwordField.removeTextChangedListener(passwordWatcher);
        checkPasswordField.removeTextChangedListener(checkPasswordWatcher);

        // Hide keyboard when leaving the screen
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(checkPasswordField.getWindowToken(), 0);
        }

        super.onDestroyView();
    }

    private void updateSignUpButton() {
        // The disabled state sets alpha 0.2 as well as setEnabled(false), so the look and the
        // click behaviour change together.
        if (emailValid && passwordMatch & passwordValid) {
            signUpButton.setAlpha(1.0f);
            signUpButton.setEnabled(true);
        } else {
            signUpButton.setAlpha(0.2f);
            signUpButton.setEnabled(false);
        }
    }

    private void checkPasswordMatch() {
        final String password = passwordField.getText().toString();
        final String confirmPassword = checkPasswordField.getText().toString();
        // Both values come from getText().toString() and are never null, so this is a plain,
        // case-sensitive content comparison.
        if (TextUtils.equals(password, confirmPassword)) {
            checkPasswordValidText.setVisibility(View.INVISIBLE);
            passwordMatch = true;
        } else {
            checkPasswordValidText.setVisibility(View.VISIBLE);
            checkPasswordValidText.setText(getString(R.string.incorrect_password));
            passwordMatch = false;
        }
    }

    public void setSignUpHandler(SignUpHandler signUpHandler) {
        this.signUpHandler = signUpHandler;
    }
}
