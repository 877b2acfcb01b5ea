/*
 * Stateless shared reducer that unboxes two Integers and returns their sum; countFinishedLessons
 * folds per-course finished counts with it, and non-Integer inputs throw ClassCastException.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.BiFunction;

final class FinishedLessonSumOperator implements BiFunction {
    private static final FinishedLessonSumOperator INSTANCE = new FinishedLessonSumOperator();

    private FinishedLessonSumOperator() {}

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t1, Object t2) throws Exception {
        return (int)t1 + (int)t2;
    }
}
