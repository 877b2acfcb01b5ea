// Stand-in helper for Firebase Auth: unsigned JWT-like tokens,
// base64url(header) + "." + base64url(JSON payload) + ".", as the server stand-in reads and mints them.
package com.google.firebase.auth;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class Jwt {
    private Jwt() {
    }

    static String encode(Map<String, ?> claims) {
        return base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(new JSONObject(claims).toString()) + ".";
    }

    /** Throws for anything that isn't such a token. */
    static JSONObject decode(String token) throws JSONException {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3)
            throw new JSONException("Not a token");
        return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
    }

    private static String base64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
