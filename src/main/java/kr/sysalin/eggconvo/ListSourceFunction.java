package kr.sysalin.eggconvo;

import io.b.d.f;

import java.util.List;

/**
 * Stateless mapper shared as one instance. Its input must be a List, or the cast throws
 * ClassCastException.
 */
final class ListSourceFunction implements f {

    private static final ListSourceFunction INSTANCE = new ListSourceFunction();

    private ListSourceFunction() {

    }

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return io.b.f_2.a((Iterable) (List) o);
    }
}
