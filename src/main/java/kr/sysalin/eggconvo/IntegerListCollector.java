/*
 * Collects received Integers into the caller-supplied list; countFinishedLessons subscribes it to
 * its reduced sum and then reads element zero.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Consumer;

import java.util.List;

final class IntegerListCollector implements Consumer {
    private final List list;

    private IntegerListCollector(List list) {
        this.list = list;
    }

    public static Consumer of(List list) {
        return new IntegerListCollector(list);
    }

    @Override
    public void accept(Object o) {
        list.add((int)o);
    }
}
