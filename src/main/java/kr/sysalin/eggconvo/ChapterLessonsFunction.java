package kr.sysalin.eggconvo;

import io.b.d.f;

import kr.sysalin.eggconvo.models.Chapter;

/**
 * Stateless single-instance mapper. Its input must be a Chapter, and the actual work is delegated
 * to CourseStateManager.
 */
final class ChapterLessonsFunction implements f {

    private static final ChapterLessonsFunction INSTANCE
            = new ChapterLessonsFunction();

    private ChapterLessonsFunction() {

    }

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) throws Exception {
        return CourseStateManager.access$3900((Chapter) o);
    }
}
