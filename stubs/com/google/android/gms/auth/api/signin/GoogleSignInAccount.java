// Stand-in for Play services' GoogleSignInAccount. Its ID token is an unsigned JWT-like string,
// header "{}", whose payload carries sub, email, name and picture.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the ID token is exposed; Play services' account also has getters for its id, email, name
 * and photo.
 */
public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", id);
        claims.put("email", email);
        claims.put("name", displayName);
        claims.put("picture", photoUrl.toString());
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        idToken = "e30." + base64.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    public String getIdToken() {
        return idToken;
    }
}
