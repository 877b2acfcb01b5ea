/*
 * Lets a build supply its own answer keyboard: a view, and a reset that clears it.
 */
package com.sysalin.android.keyboard;

import android.view.View;

/**
 * A soft keyboard that can be shown in place of the system one.
 */
public interface KeyboardLayout {
    View getView();

    void reset();
}
