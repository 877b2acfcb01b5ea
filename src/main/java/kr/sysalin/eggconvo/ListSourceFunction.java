/*
 * Stateless shared mapper whose apply does the same as ContentListSourceFunction, emitting a
 * List's elements; any non-List input throws ClassCastException.
 */
package kr.sysalin.eggconvo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class ListSourceFunction implements Function {

    private static final ListSourceFunction INSTANCE = new ListSourceFunction();

    private ListSourceFunction() {

    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return Observable.fromIterable((List) o);
    }
}
