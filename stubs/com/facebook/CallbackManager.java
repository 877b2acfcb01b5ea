// Stand-in for the Facebook SDK's CallbackManager: hands the activity result of a login or share
// flow to the callback registered for its request code. RESULT_OK with data is a success,
// RESULT_CANCELED a cancel, anything else an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class CallbackManager {
    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    /** False if no callback is registered for the request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null)
            return false;
        registration.deliver(resultCode, data);
        return true;
    }

    /** For the stand-ins' flows: success makes its result with the given supplier. */
    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Supplier<R> success) {
        registrations.put(requestCode, new Registration<>(callback, success));
    }

    private static final class Registration<R> {
        final FacebookCallback<R> callback;
        final Supplier<R> success;

        Registration(FacebookCallback<R> callback, Supplier<R> success) {
            this.callback = callback;
            this.success = success;
        }

        /**
         * Only whether data is null matters here. The Facebook SDK reads the login or share result
         * out of the intent's extras.
         */
        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK && data != null)
                callback.onSuccess(success.get());
            else if (resultCode == Activity.RESULT_CANCELED)
                callback.onCancel();
            else
                callback.onError(new FacebookException("Facebook returned no result"));
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
