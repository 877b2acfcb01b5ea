// Stand-in for the Facebook SDK's LoginManager: the login flow is an activity started for result
// with REQUEST_CODE; its result, through the CallbackManager, logs in the stand-in's own Facebook
// user with the permissions asked for. The token string is unsigned and JWT-like, header "{}",
// its payload carrying sub, name and, with the email permission, email.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {
    static final int REQUEST_CODE = 0xface;
    private static final String USER_ID = "100000000000001";
    private static final LoginManager instance = new LoginManager();
    private Collection<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, this::logIn);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        // Only the current access token is cleared here. The Facebook SDK's logOut also clears the
        // current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private LoginResult logIn() {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", USER_ID);
        claims.put("name", "Facebook User");
        if (permissions.contains("email"))
            claims.put("email", "facebook.user@example.com");
        String token = "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
        AccessToken accessToken = new AccessToken(token, USER_ID, permissions);
        AccessToken.setCurrentAccessToken(accessToken);
        return new LoginResult(accessToken);
    }
}
