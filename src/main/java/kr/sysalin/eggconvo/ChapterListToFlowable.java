package kr.sysalin.eggconvo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Passes a chapter list to Observable.fromIterable. The argument must be a List.
 */
final class ChapterListToFlowable implements Function {
    private static final ChapterListToFlowable INSTANCE = new ChapterListToFlowable();

    private ChapterListToFlowable() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return Observable.fromIterable((List)o);
    }
}
