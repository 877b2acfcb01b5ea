package com.d.a.b;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Preconditions;

import io.reactivex.Observable;

/**
 * Click events of a view.
 */
public final class a_2 {
    /**
     * Returns an {@link Observable} that emits an item on every click of {@code view}.
     *
     * @param view source view
     * @return click events of the view
     */
    public static Observable<Object> a(View view) {
        Preconditions.checkNotNull(view, "view == null");
        return new b_2(view);
    }
}
