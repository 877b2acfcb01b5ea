/*
 * Shared stateless reducer returning the sum of two unboxed Integers; getFinishedLessonCount uses
 * it to total per-chapter finished counts across a course.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.BiFunction;

final class IntegerSumOperator implements BiFunction {
    private static final IntegerSumOperator INSTANCE = new IntegerSumOperator();

    private IntegerSumOperator() {}

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t1, Object t2) throws Exception {
        return (int)t1 + (int)t2;
    }
}
