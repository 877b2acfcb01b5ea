// Stand-in for Play services' GoogleSignInApi: the sign-in flow's result data signs in the
// stand-in's own Google account, which silent sign-in then finds until sign-out or revocation.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    private static GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Any result data is the account chosen; null data is a cancelled flow. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null)
            return new GoogleSignInResult(null, new Status(12501, "Sign-in cancelled"));
        // The intent's contents are never read: any non-null data signs in this one fixed account,
        // whereas Play services takes the chosen account from the intent.
        signedIn = new GoogleSignInAccount("104200000000000000001", "google.user@example.com", "Google User",
                Uri.parse("https://example.com/photos/google-user.png"));
        return new GoogleSignInResult(signedIn, new Status(0, null));
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(signedIn == null
                ? new GoogleSignInResult(null, new Status(4, "Sign-in required"))
                : new GoogleSignInResult(signedIn, new Status(0, null)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<>(new Status(0, null));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        signedIn = null;
        return new PendingResult<>(new Status(0, null));
    }
}
