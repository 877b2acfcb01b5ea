// Stand-in for the Facebook SDK's FacebookRequestError.
package com.facebook;

/**
 * Carries only a message, unlike the SDK's, which also has an error code, type and category.
 */
public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
