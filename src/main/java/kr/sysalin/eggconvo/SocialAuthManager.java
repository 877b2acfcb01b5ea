/*
 * Runs social and email sign-in against Firebase Auth for one activity and reports the outcomes to
 * an ExpressionListener presenter. startSocialLogin records the provider in loginType (0 Google, 1
 * Facebook) and builds that provider once. launchSignInFlow or trySilentGoogleSignIn then gets a
 * provider credential, and signInWithCredential trades it for a Firebase session. Social and email
 * sign-in then both go through fetchCustomToken, sign in again with the server's custom token and
 * end by fetching a Firebase ID token into user settings before onSignedIn. The callback classes
 * read and write this object's package-private fields, so accessToken, loginType, presenter, app
 * and firebaseAuth are shared state.
 */
package kr.sysalin.eggconvo;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.plus.PlusShare;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.util.Arrays;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kr.sysalin.eggconvo.interfaces.ExpressionListener;
import kr.sysalin.eggconvo.models.Culture;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo.network.data_models.CustomTokenResponse;

public class SocialAuthManager implements FacebookLoginListener.AuthErrorListener {
    /**
     * If the auto-managed Google client fails to connect, any Firebase session is cleared and the
     * connection error message is reported.
     */
    private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            clearFirebaseSession();
            presenter.onAuthFailed("Fail: " + connectionResult.getErrorMessage());
        }
    };
    /**
     * FacebookLoginListener gets this manager as its AuthErrorListener, so Facebook login results
     * come back through onLoginSuccess, onAuthError and onCancel below.
     */
    private final FacebookCallback<LoginResult> facebookCallback = new FacebookLoginListener(this);
    /**
     * The callback classes write the social account, display name and ID token into user settings
     * through this.
     */
    SysalinApp app = SysalinApp.getInstance();
    /**
     * Set on login success or from the cached current token, and set to null on Facebook sign-out
     * or after the permissions delete. When it is null, launchSignInFlow opens the Facebook login
     * dialog instead of reusing a token.
     */
    AccessToken accessToken;
    LoginManager loginManager;
    FirebaseAuth firebaseAuth;
    private FragmentActivity activity;
    /**
     * -1 until startSocialLogin is first called. signOut, revokeAccess, launchSignInFlow and
     * trySilentGoogleSignIn branch on it, and SocialSignInCallback stores any value other than 0
     * as "facebook".
     */
    int loginType = -1;
    /**
     * Each flag turns true once its provider's client or login manager is built and is never
     * reset, so each provider is set up at most once per manager.
     */
    private boolean googleReady = false, facebookReady = false;
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Receives sign-in, sign-out, share, role and profile results, both from this class and from
     * the callback classes that read this field.
     */
    ExpressionListener presenter;

    public SocialAuthManager(FragmentActivity activity, ExpressionListener presenter) {
        this.activity = activity;
        this.presenter = presenter;

        // Both the share dialog and the Facebook login manager use this callbackManager, so the
        // activity has to pass its activity results to it (through getCallbackManager) before
        // either can report.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this.activity);
        // Success and cancel both end as onShareClosed, and only an error is reported as a share
        // failure.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SocialAuthManager.this.presenter.onShareClosed();
            }

            @Override
            public void onCancel() {
                SocialAuthManager.this.presenter.onShareClosed();
            }

            @Override
            public void onError(FacebookException error) {
                SocialAuthManager.this.presenter.onShareFailed(error.getMessage());
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Records the choice and sets up the provider but shows nothing to the user, which
     * launchSignInFlow or trySilentGoogleSignIn do later. Names are matched ignoring case, so
     * "GOOGLE" selects Google, and any other name leaves loginType and both providers unchanged.
     */
    public void startSocialLogin(String socialAccount) {
        if(socialAccount.equalsIgnoreCase("google")) {
            loginType = 0;

            if (googleReady) {
                // The client already exists and is bound to this activity, so it is reconnected
                // instead of building a second auto-managed one.
                googleApiClient.reconnect();
            }
            else {
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
                        .requestEmail()
                        .build();

                // Build a GoogleApiClient with access to the Google Sign-In API and the
                // options specified by gso.
                googleApiClient = new GoogleApiClient.Builder(this.activity)
                        .enableAutoManage(this.activity, connectionFailedListener)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();

                googleReady = true;
            }
        }
        else if(socialAccount.equalsIgnoreCase("facebook")) {
            loginType = 1;

            if (!facebookReady) {
                loginManager = LoginManager.getInstance();
                loginManager.registerCallback(callbackManager, facebookCallback);
                // Picks up a token cached by an earlier Facebook login, which lets
                // launchSignInFlow skip the login dialog.
                accessToken = AccessToken.getCurrentAccessToken();

                facebookReady = true;
            }
        }
    }

    @Override
    public void onLoginSuccess(AuthCredential credential, AccessToken accessToken) {
        // Stored before signing in so that FacebookReauthCallback and revokeAccess can use it
        // later.
        this.accessToken = accessToken;
        signInWithCredential(credential);
    }

    @Override
    public void onAuthError(ErrorType errorType, Throwable e) {
        // Authentication errors end the Firebase session. Authorization errors revoke the Facebook
        // grant and report the missing email permission. Any other error type does nothing.
        if(errorType == ErrorType.Authentication) {
            clearFirebaseSession();
            presenter.onAuthFailed("Fail: " + e.getMessage());
        }
        else if(errorType == ErrorType.Authorization) {
            // revokeAccess may also call onSignedOut (later) or onRevokeFailed (at once), so the
            // presenter can get two callbacks for this one error.
            revokeAccess();
            presenter.onAuthFailed("Fail: Your email permission is not allowed");
        }
    }

    @Override
    public void onCancel() {
        // Cancelling Facebook login clears any Firebase session but makes no presenter call.
        clearFirebaseSession();
    }

    public void trySilentGoogleSignIn() {
        // Does nothing unless Google was chosen and its client built by startSocialLogin.
        if (loginType == 0 && googleReady) {
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
            if (opr.isDone()) {
                // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
                // and the GoogleSignInResult will be available instantly.
                GoogleSignInResult result = opr.get();
                handleGoogleSignInResult(result);
            } else {
                // If the user has not previously signed in on this device or the sign-in has expired,
                // this asynchronous branch will attempt to sign in the user silently.  Cross-device
                // single sign-on will occur in this branch.
                opr.setResultCallback(GoogleSignInCallback.create(this));
            }
        }
    }

    public void launchSignInFlow() {
        if(loginType == 0) {
            // The result comes back to the activity's onActivityResult under request code 9999,
            // outside this class.
            if (googleReady) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                activity.startActivityForResult(signInIntent, 9999);
            }
        }
        else if(loginType == 1) {
            if (facebookReady) {
                // With no cached token, the Facebook login dialog asks for profile and email, and
                // the result returns through callbackManager to facebookCallback.
                if (accessToken == null) {
                    loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
                } else {
                    Log.d("LangChat", "firebaseAuthWithCredential from facebook");
                    // A cached token is used only if it still holds the email permission.
                    // Otherwise the grant is revoked and sign-in fails.
                    if (accessToken.getPermissions().contains("email")) {
                        signInWithCredential(FacebookAuthProvider.getCredential(accessToken.getToken()));
                    } else {
                        revokeAccess();
                        presenter.onAuthFailed("Fail: Your email permission is not allowed");
                    }
                }
            }
        }
    }

    /**
     * Signs out of the chosen provider, then Firebase, then calls onSignedOut. If no provider was
     * chosen, only Firebase is cleared.
     */
    public void signOut() {
        if(loginType == 0) {
            // If the chosen provider was never set up, the method returns here for either
            // provider, skipping clearFirebaseSession and onSignedOut, so the presenter gets no
            // call.
            if(!googleReady)
                return;

            // Google sign-out is requested only on a connected client and is not waited for. The
            // Firebase session is cleared either way.
            if(googleApiClient.isConnected())
                Auth.GoogleSignInApi.signOut(googleApiClient);
        }
        else if(loginType == 1) {
            if(!facebookReady)
                return;

            loginManager.logOut();
            accessToken = null;
        }

        clearFirebaseSession();

        presenter.onSignedOut();
    }

    /**
     * Revocation is asynchronous. The session is cleared and onSignedOut is called only from the
     * callbacks. A disconnected Google client skips revocation entirely.
     */
    public void revokeAccess() {
        if(loginType == 0) {
            if(googleReady) {
                if(googleApiClient.isConnected())
                    Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(RevokeAccessCallback.create(this));
            }
        }
        else if(loginType == 1) {
            if(facebookReady) {
                if(accessToken != null) {
                    // For user id 123 the path is "123/permissions". A DELETE on it through the
                    // Graph API removes the app's permissions for that user, and
                    // GraphDeleteCallback then logs out locally.
                    String permissions = accessToken.getUserId() + "/permissions";
                    GraphRequest graphRequest = new GraphRequest(accessToken, permissions, null, HttpMethod.DELETE, GraphDeleteCallback.create(this));
                    graphRequest.executeAsync();
                }
                else {
                    // Reported at once, and the Firebase session is left as it is.
                    presenter.onRevokeFailed("Token is null");
                }
            }
        }
    }

    /**
     * Called directly by trySilentGoogleSignIn and through GoogleSignInCallback. A null result, a
     * failed result and a successful result with no account all report onAuthFailed, but only the
     * first two clear the Firebase session.
     */
    public void handleGoogleSignInResult(GoogleSignInResult result) {
        if(result == null) {
            clearFirebaseSession();
            presenter.onAuthFailed("Fail: ");
        }
        else if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if(acct == null) {
                presenter.onAuthFailed("Fail: " + result.getStatus().getStatusMessage());
                return;
            }
            Log.d("LangChat", "firebaseAuthWithCredential from google");
            // Only the Google ID token is passed, and the access-token argument is null.
            signInWithCredential(GoogleAuthProvider.getCredential(acct.getIdToken(), null));
        } else {
            clearFirebaseSession();
            presenter.onAuthFailed("Fail: " + result.getStatus().getStatusMessage());
        }
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Signs out only when a user exists, so calling it with no session does nothing.
     * FirebaseAuth.getInstance() returns the same default instance held in firebaseAuth.
     */
    final void clearFirebaseSession() {
        FirebaseUser fbUser = firebaseAuth.getCurrentUser();
        if(fbUser != null)
            FirebaseAuth.getInstance().signOut();
    }

    /**
     * onSignInStarted fires before the sign-in starts. Completion goes to SocialSignInCallback,
     * bound to the activity, so it is dropped once the activity stops.
     */
    void signInWithCredential(AuthCredential credential) {
        presenter.onSignInStarted();
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, SocialSignInCallback.create(this));
    }

    public void signInWithEmail(String email, String password) {
        // EmailSignInCallback handles completion and, on success, joins the same custom-token path
        // that social sign-in uses.
        presenter.onSignInStarted();
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, EmailSignInCallback.create(this));
    }

    public void signUpWithEmail(String email, String password) {
        presenter.onSignInStarted();
        // EmailSignUpCallback names the new account and then joins the custom-token path.
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, EmailSignUpCallback.create(this));
    }

    public void sendPasswordReset(String email) {
        // The listener is registered without an activity, so it is kept after the activity stops,
        // and no onSignInStarted is sent first.
        firebaseAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(PasswordResetCallback.create(this));
    }

    /**
     * Without a signed-in Firebase user nothing is sent, and onProfileUpdated is never called.
     */
    public void updateDisplayName(String name) {
        // The request is built even when no user is signed in, but it is used only if one is.
        UserProfileChangeRequest setName = new UserProfileChangeRequest.Builder()
                .setDisplayName(name)
                .build();

        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if(firebaseUser != null) {
            firebaseUser.updateProfile(setName)
                    .addOnCompleteListener(ProfileUpdateCallback.create(this));
        }
    }

    /**
     * Any account name other than google or facebook does nothing. A Google share opens an intent
     * whose result comes back to the activity under request code 1004. A Facebook share goes
     * through shareDialog, whose outcome reaches the callback registered in the constructor.
     */
    public void share(String socialAccount, String url, Culture cultureObj) {
        if(socialAccount.equalsIgnoreCase("google")) {
            Intent intent = new PlusShare.Builder(activity)
                    .setType("text/plain")
                    .setText(cultureObj.title)
                    .setContentUrl(Uri.parse(url))
                    .getIntent();
            activity.startActivityForResult(intent, 1004);
        }
        else if(socialAccount.equalsIgnoreCase("facebook")) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(cultureObj.title)
                    .setContentUrl(Uri.parse(url))
                    .build();
            if(ShareDialog.canShow(SharePhotoContent.class))
                shareDialog.show(content);
            else
                presenter.onShareFailed("You need to install facebook native app");
        }
    }

    /**
     * Needs a signed-in Firebase user, because its uid is read directly. The uid goes to the app's
     * API on an IO thread, and the reply is handled on the main thread, where the activity-bound
     * listeners are registered.
     */
    final void fetchCustomToken() {
        String firebaseUid = firebaseAuth.getCurrentUser().getUid();
        APIImplement.getInstance().getCustomToken(firebaseUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CustomTokenResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CustomTokenResponse customTokenResponse) {
                        // The role is reported right after the custom-token sign-in starts,
                        // without waiting for it to finish, so onRoleReceived can arrive before
                        // onSignedIn or onAuthFailed.
                        if(customTokenResponse.isSuccess()) {
                            signInWithCustomToken(customTokenResponse.getAccessToken());
                            presenter.onRoleReceived(customTokenResponse.getSysalinAuthRole());
                        }
                        else {
                            clearFirebaseSession();
                            presenter.onAuthFailed("Fail: getting token from server");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request gets the same message as an unsuccessful
                        // reply.
                        clearFirebaseSession();
                        presenter.onAuthFailed("Fail: getting token from server");
                    }
                });
    }

    /**
     * Replaces the current Firebase session with one for the token the server issued.
     * CustomTokenSignInCallback then goes on to fetch the ID token.
     */
    private void signInWithCustomToken(String accessToken) {
        firebaseAuth.signInWithCustomToken(accessToken)
                .addOnCompleteListener(activity, CustomTokenSignInCallback.create(this));
    }

    // Retrieve a Firebase ID token from the signed-in user
    final void fetchFirebaseToken() {
        FirebaseUser user = firebaseAuth.getCurrentUser();

        if(user == null) {
            clearFirebaseSession();
            presenter.onAuthFailed("Fail: getting token from firebase server");
            return;
        }

        // getToken(true) makes Firebase fetch a fresh token from its server instead of returning a
        // cached one.
        user.getToken(true).addOnCompleteListener(activity, FirebaseTokenCallback.create(this));
    }
}
