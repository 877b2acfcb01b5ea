/*
 * The body of a failed call: a code, a short error and a description, each null when the body
 * leaves it out.
 */
package kr.sysalin.eggconvo.network.data_models;

public class ErrorResponse {
    String errorCode;
    String error;
    String errorDescription;

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
