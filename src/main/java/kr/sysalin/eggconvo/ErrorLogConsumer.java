package kr.sysalin.eggconvo;

import io.b.d.e;

/**
 * One shared instance. Every Throwable it receives goes to a static CourseStateManager handler.
 */
final class ErrorLogConsumer implements e {

    private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer() {

    }

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        CourseStateManager.access$4300((Throwable) o);
    }
}
