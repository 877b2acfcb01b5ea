/*
 * Reducer adding two boxed Integers, shared as one stateless instance; countAllLessons sums
 * per-chapter lesson counts with it, and int overflow wraps.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.BiFunction;

final class IntegerAddOperator implements BiFunction {
    private static final IntegerAddOperator INSTANCE = new IntegerAddOperator();

    private IntegerAddOperator() {}

    public static BiFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t1, Object t2) throws Exception {
        return (int)t1 + (int)t2;
    }
}
