package com.d.a.b;

import android.view.View;

import io.b.f_2;
import io.b.h_2;

/**
 * Emits an item on every click of the view.
 */
final class b_2 extends f_2<Object> {
    private final View a;

    b_2(View view) {
        a = view;
    }

    @Override
    protected void a(h_2<? super Object> observer) {
        if (!com.d.a.a.b_2.a(observer)) {
            return;
        }

        a_2 listener = new a_2(a, observer);
        observer.a(listener);
        a.setOnClickListener(listener);
    }

    static final class a_2 extends io.b.a.a_2 implements View.OnClickListener {
        private final View a;
        private final h_2<? super Object> b;

        a_2(View view, h_2<? super Object> observer) {
            a = view;
            b = observer;
        }

        @Override
        public void onClick(View v) {
            if (!b()) {
                b.a_(com.d.a.a.a_2.INSTANCE);
            }
        }

        @Override
        protected void a_() {
            a.setOnClickListener(null);
        }
    }
}
