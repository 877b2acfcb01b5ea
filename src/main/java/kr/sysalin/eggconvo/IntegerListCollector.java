package kr.sysalin.eggconvo;

import io.b.d.e;

import java.util.List;

/**
 * Puts the received total into the list, where countFinishedLessons reads it at index 0.
 */
final class IntegerListCollector implements e {
    private final List list;

    private IntegerListCollector(List list) {
        this.list = list;
    }

    public static e of(List list) {
        return new IntegerListCollector(list);
    }

    @Override
    public void accept(Object o) {
        list.add((int)o);
    }
}
