/*
 * Stateless shared mapper that turns a List into an Observable emitting its elements in list
 * order; any non-List input throws ClassCastException.
 */
package kr.sysalin.eggconvo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class ContentListSourceFunction implements Function {

    /**
     * One instance serves every caller because the mapper keeps no state.
     */
    private static final ContentListSourceFunction INSTANCE =
            new ContentListSourceFunction();

    private ContentListSourceFunction() {

    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return Observable.fromIterable((List) o);
    }
}
