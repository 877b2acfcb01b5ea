// Stand-in for Play services' ConnectionResult.
package com.google.android.gms.common;

/**
 * Built from a message alone, unlike Play services', which is built from an integer error code.
 */
public final class ConnectionResult {
    private final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
