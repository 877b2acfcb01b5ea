/*
 * Appends each received Integer to the caller's list, so countAllLessons can read the reduced
 * total as element zero after subscribe returns.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Consumer;

import java.util.List;

final class IntegerListAppender implements Consumer {
    private final List list;

    private IntegerListAppender(List list) {
        this.list = list;
    }

    public static Consumer of(List list) {
        return new IntegerListAppender(list);
    }

    @Override
    public void accept(Object o) {
        list.add((int)o);
    }
}
