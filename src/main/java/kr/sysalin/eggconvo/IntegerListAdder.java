package kr.sysalin.eggconvo;

import io.b.d.e;

import java.util.List;

/**
 * Puts each received Integer into the list, where getFinishedLessonCount reads it.
 */
final class IntegerListAdder implements e {
    private final List list;

    private IntegerListAdder(List list) {
        this.list = list;
    }

    public static e of(List list) {
        return new IntegerListAdder(list);
    }

    @Override
    public void accept(Object o) {
        list.add((int)o);
    }
}
