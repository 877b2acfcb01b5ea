/*
 * Connects the lesson activity to SocialAuthManager. The manager is built with this object as its
 * listener, so every email or social outcome comes back through the interface methods below. Email
 * requests come from the sign-in and sign-up fragments and go straight to the manager. A
 * successful sign-in fills the shared User, then refreshes the activity. Failures close the
 * loading indicator and show a toast. The activity must pass its onActivityResult here, or neither
 * Google nor the callback manager ever sees a sign-in result.
 */
package kr.sysalin.eggconvo.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;

import kr.sysalin.eggconvo.SocialAuthManager;
import kr.sysalin.eggconvo.fragments.EmailSignInFragment;
import kr.sysalin.eggconvo.fragments.EmailSignUpFragment;
import kr.sysalin.eggconvo.interfaces.ExpressionListener;
import kr.sysalin.eggconvo.interfaces.SignUpHandler;
import kr.sysalin.eggconvo.listeners.EmailSignInListener;
import kr.sysalin.eggconvo.models.User;
import kr.sysalin.eggconvo_ch.R;

/**
 * Sign-in on the lesson screen: the email screens, Google and Facebook through SocialAuthManager.
 * Every way ends in the same chain, whose end puts the account on the user and my page.
 */
final class AccountScreen implements ExpressionListener, EmailSignInListener, SignUpHandler {
    /**
     * onActivityResult routes on this code: a match goes to the Google result handler, and every
     * other request code goes to the manager's callback manager.
     */
    static final int REQUEST_GOOGLE_SIGN_IN = 9999;

    final SocialAuthManager socialAuthManager;
    private final AbstractLessonPlayActivity activity;
    private final User user;

    AccountScreen(AbstractLessonPlayActivity activity, User user) {
        this.activity = activity;
        this.user = user;
        // Built in the constructor so it exists before resumeProvider, signInWith or
        // onActivityResult can use it.
        socialAuthManager = new SocialAuthManager(activity, this);
    }

    /**
     * An account signed in through Google or Facebook chooses that provider again, so sign-out and
     * revoke reach it; Google signs in silently again. An email account chooses none.
     */
    void resumeProvider() {
        String provider = user.getSocialAccount();
        if (provider != null) {
            // The provider is chosen first so the silent Google attempt that follows runs against
            // it.
            socialAuthManager.startSocialLogin(provider);
            socialAuthManager.trySilentGoogleSignIn();
        }
    }

    /** The email sign-in screen, only while nobody is signed in. */
    void openSignIn() {
        // A signed-in user never gets the email sign-in screen stacked on top.
        if (user.isEmpty()) {
            show(EmailSignInFragment.newInstance(this), "sign_in");
        }
    }

    void signInWith(String provider) {
        // The provider must be chosen before the flow is launched, because launchSignInFlow takes
        // no provider argument.
        socialAuthManager.startSocialLogin(provider);
        socialAuthManager.launchSignInFlow();
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            socialAuthManager.handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else {
            socialAuthManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void show(Fragment fragment, String tag) {
        // The fragment is added rather than replaced, and its back-stack entry carries the tag, so
        // closeSignIn can later pop the "sign_in" entry by name.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_fragment, fragment, tag).addToBackStack(tag).commit();
    }

    /** A reset mail may come back after the screen has stopped; the sign-in screen stays then. */
    private void closeSignIn() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        if (!fragments.isStateSaved()) {
            // Inclusive popping removes the "sign_in" entry and everything above it. With sign-up
            // open on top of sign-in, both close in one call.
            fragments.popBackStack("sign_in", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void tell(String message) {
        // Loading is dismissed first so the indicator from onSignInStarted never stays under a
        // failure toast.
        activity.dismissLoading();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void signIn(String email, String password) {
        socialAuthManager.signInWithEmail(email, password);
    }

    @Override
    public void signUp() {
        show(EmailSignUpFragment.newInstance(this), "sign_up");
    }

    @Override
    public void signUp(String email, String password) {
        socialAuthManager.signUpWithEmail(email, password);
    }

    @Override
    public void resetPassword(String email) {
        socialAuthManager.sendPasswordReset(email);
    }

    /** The end of the sign-in chain: the ID token is on the user by now. */
    @Override
    public void onSignedIn(String name, String email, String photoUrl) {
        // The account id is always Firebase's current user uid, not a value passed by the
        // provider.
        String accountId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        user.setAccountId(accountId);
        user.setEmail(email);
        user.setPhotoUrl(photoUrl);
        // A name already on the user is kept, and the provider's name only fills an empty one.
        if (user.getName() == null) {
            user.setName(name);
        }
        // The user is filled before the screen closes and my page is redrawn, so updateMyPage sees
        // the new account data.
        closeSignIn();
        activity.updateMyPage();
        activity.loadUserInfo(accountId, true);
    }

    @Override
    public void onAuthFailed(String failure) {
        tell(failure);
    }

    @Override
    public void onRevokeFailed(String failure) {
        tell(failure);
    }

    @Override
    public void onShareFailed(String failure) {
        tell(failure);
    }

    /** The server's role for the account. */
    @Override
    public void onRoleReceived(String role) {
        user.setRole(role);
    }

    /** A sign-in has started. */
    @Override
    public void onSignInStarted() {
        activity.showLoading();
    }

    /** Signed out or access revoked. */
    @Override
    public void onSignedOut() {
        activity.signedOut();
    }

    /** The share dialog has closed. */
    @Override
    public void onShareClosed() {
    }

    /** The password reset mail is on its way. */
    @Override
    public void onPasswordResetSent() {
        closeSignIn();
    }

    /** The display name is updated. */
    @Override
    public void onProfileUpdated() {
        activity.updateMyPage();
    }
}
