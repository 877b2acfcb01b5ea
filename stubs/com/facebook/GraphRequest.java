// Stand-in for the Facebook SDK's GraphRequest: does the one request the app makes, a DELETE of
// "<user id>/permissions", which revokes the token's permissions; other paths answer an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * Parameters and httpMethod are ignored here, so any method on the permissions path revokes.
     * The Facebook SDK sends both with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** The response comes on the main looper. */
    public void executeAsync() {
        FacebookRequestError error = null;
        if (graphPath.equals(accessToken.getUserId() + "/permissions")) {
            accessToken.permissions.clear();
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null && current.getToken().equals(accessToken.getToken()))
                AccessToken.setCurrentAccessToken(null);
        } else {
            error = new FacebookRequestError("Unsupported request: " + graphPath);
        }
        GraphResponse response = new GraphResponse(error);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
