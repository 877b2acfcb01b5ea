package kr.sysalin.eggconvo;

import io.b.d.f;

import java.util.List;

/**
 * Same mapping as ListSourceFunction, kept as its own single instance. The input must be a List.
 */
final class ContentListSourceFunction implements f {

    private static final ContentListSourceFunction INSTANCE =
            new ContentListSourceFunction();

    private ContentListSourceFunction() {

    }

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return io.b.f_2.a((Iterable) (List) o);
    }
}
