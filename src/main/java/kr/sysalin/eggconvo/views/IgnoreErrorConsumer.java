/*
 * A single shared error consumer that drops every Throwable, so a failing hint stream ends quietly
 * instead of reaching RxJava's global error handler.
 */
package kr.sysalin.eggconvo.views;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer implements Consumer<Throwable> {
    private static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    public static Consumer<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Throwable o) {
    }
}
