/*
 * Holds the status, code, message and error list that Gson fills from the common response
 * envelope; subclasses add their own data field.
 */
package kr.sysalin.eggconvo.network.data_models;

import android.text.TextUtils;

public class BaseResponse {
    int code;
    String status;
    String message;
    ErrorResponse[] errors;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Matches the exact string, so a null or any other status makes both isSuccess and isFail
     * false.
     */
    public boolean isSuccess() {
        return TextUtils.equals(status, "success");
    }

    public boolean isFail() {
        return TextUtils.equals(status, "fail");
    }

    public String getMessage() {
        return message;
    }

    public ErrorResponse[] getErrors() {
        return errors;
    }

    /**
     * Reads only the first error. Null or empty errors give "", as does a null first element,
     * whose NullPointerException is caught; a null code inside the element is returned as null.
     */
    public String getErrorCode() {
        String errNo = "";
        try {
            if (errors != null && errors.length > 0) {
                errNo = errors[0].getErrorCode();
            }
        } catch (NullPointerException ignore) {
        }
        return errNo;
    }

    public String getError() {
        String error = "";
        try {
            if (errors!=null && errors.length>0){
                error = errors[0].getError();
            }
        } catch (NullPointerException ignore) {
        }
        return error;
    }

    public String getErrorDescription() {
        String message = "";
        try {
            if (errors!=null && errors.length>0){
                message = errors[0].getErrorDescription();
            }
        } catch (NullPointerException ignore) {
        }
        return message;
    }
}
