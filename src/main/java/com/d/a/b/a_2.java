package com.d.a.b;

import android.view.View;

import io.b.f_2;

/**
 * Click events of a view.
 */
public final class a_2 {
    /**
     * Returns an {@link f_2} that emits an item on every click of {@code view}.
     *
     * @param view source view
     * @return click events of the view
     */
    public static f_2<Object> a(View view) {
        com.d.a.a.b_2.a(view, "view == null");
        return new b_2(view);
    }
}
