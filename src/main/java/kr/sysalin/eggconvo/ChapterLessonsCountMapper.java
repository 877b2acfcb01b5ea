/*
 * Maps a Chapter to its lesson count as a boxed Integer; one stateless shared instance serves
 * countAllLessons, and a non-Chapter input throws ClassCastException.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Function;

import kr.sysalin.eggconvo.models.Chapter;

final class ChapterLessonsCountMapper implements Function {
    private static final ChapterLessonsCountMapper INSTANCE = new ChapterLessonsCountMapper();

    private ChapterLessonsCountMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ((Chapter)o).getLessons().size();
    }
}
