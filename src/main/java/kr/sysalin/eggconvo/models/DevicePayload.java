/*
 * Builds a small JSON object of device facts once, in the constructor, and hands it out as a
 * string on each call.
 */
package kr.sysalin.eggconvo.models;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The device facts sent with every request as x-devicePayload.
 */
public class DevicePayload {
    private final JSONObject payload = new JSONObject();

    public DevicePayload(Context context) {
        // A failing put is swallowed, so the payload then holds only the keys added before it.
        try {
            payload.put("model", Build.MODEL);
            // For example, a release of "13" gives "Android-13"; the locale is the default's
            // toString, such as "en_US".
            payload.put("os", "Android-" + Build.VERSION.RELEASE);
            payload.put("locale", Locale.getDefault().toString());
            payload.put("package", context.getPackageName());
        } catch (JSONException ignore) {
        }
    }

    public String getJSONString() {
        return payload.toString();
    }
}
