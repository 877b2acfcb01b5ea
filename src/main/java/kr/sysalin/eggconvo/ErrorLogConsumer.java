package kr.sysalin.eggconvo;

import io.reactivex.functions.Consumer;

/**
 * One shared instance. It drops every Throwable it receives, as loadCourses' error handler does.
 */
final class ErrorLogConsumer implements Consumer {

    private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {

    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
    }
}
