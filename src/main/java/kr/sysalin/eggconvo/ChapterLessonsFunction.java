package kr.sysalin.eggconvo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import kr.sysalin.eggconvo.models.Chapter;

/**
 * Stateless single-instance mapper from a Chapter to its lessons, as loadCourses does it. Its input
 * must be a Chapter.
 */
final class ChapterLessonsFunction implements Function {

    private static final ChapterLessonsFunction INSTANCE
            = new ChapterLessonsFunction();

    private ChapterLessonsFunction() {

    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return Observable.fromIterable(((Chapter) o).getLessons());
    }
}
