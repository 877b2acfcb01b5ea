/*
 * Callbacks that receive a result string or report a dismissal.
 */
package com.sysalin.android.keyboard.chinese;

public interface ResultListener {
    void onResult(String result);
    void onDismiss();
}
