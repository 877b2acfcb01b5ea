package kr.sysalin.eggconvo;

import io.b.d.f;

import kr.sysalin.eggconvo.models.Chapter;

/**
 * Maps a Chapter to its lesson list's size, so a chapter with an empty list counts as zero.
 */
final class ChapterLessonsCountMapper implements f {
    private static final ChapterLessonsCountMapper INSTANCE = new ChapterLessonsCountMapper();

    private ChapterLessonsCountMapper() {}

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) throws Exception {
        return ((Chapter)o).getLessons().size();
    }
}
