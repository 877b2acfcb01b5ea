package kr.sysalin.eggconvo;

import io.b.d.f;

import java.util.List;

/**
 * Passes a chapter list to io.b.f_2.a. The argument must be a List.
 */
final class ChapterListToFlowable implements f {
    private static final ChapterListToFlowable INSTANCE = new ChapterListToFlowable();

    private ChapterListToFlowable() {}

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return io.b.f_2.a((List)o);
    }
}
