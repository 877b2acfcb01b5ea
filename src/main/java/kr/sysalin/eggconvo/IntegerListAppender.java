package kr.sysalin.eggconvo;

import io.b.d.e;

import java.util.List;

/**
 * Puts each received Integer into the caller's list. countAllLessons reads it at index 0.
 */
final class IntegerListAppender implements e {
    private final List list;

    private IntegerListAppender(List list) {
        this.list = list;
    }

    public static e of(List list) {
        return new IntegerListAppender(list);
    }

    @Override
    public void accept(Object o) {
        list.add((int)o);
    }
}
