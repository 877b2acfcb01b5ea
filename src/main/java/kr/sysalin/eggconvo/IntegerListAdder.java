/*
 * Consumer that appends each received Integer to the list given to of; getFinishedLessonCount
 * reads its single sum back as element zero.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Consumer;

import java.util.List;

final class IntegerListAdder implements Consumer {
    private final List list;

    private IntegerListAdder(List list) {
        this.list = list;
    }

    public static Consumer of(List list) {
        return new IntegerListAdder(list);
    }

    @Override
    public void accept(Object o) {
        list.add((int)o);
    }
}
