package com.d.a.b;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Notification;
import com.jakewharton.rxbinding2.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits an item on every click of the view.
 */
final class b_2 extends Observable<Object> {
    private final View a;

    b_2(View view) {
        a = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }

        a_2 listener = new a_2(a, observer);
        observer.onSubscribe(listener);
        a.setOnClickListener(listener);
    }

    static final class a_2 extends MainThreadDisposable implements View.OnClickListener {
        private final View a;
        private final Observer<? super Object> b;

        a_2(View view, Observer<? super Object> observer) {
            a = view;
            b = observer;
        }

        @Override
        public void onClick(View v) {
            if (!isDisposed()) {
                b.onNext(Notification.INSTANCE);
            }
        }

        @Override
        protected void onDispose() {
            a.setOnClickListener(null);
        }
    }
}
