package kr.sysalin.eggconvo;

import io.b.d.f;

import kr.sysalin.eggconvo.models.Course;

/**
 * Maps a Course to its chapter list for countAllLessons. The argument must be a Course.
 */
final class CourseChaptersMapper implements f {
    private static final CourseChaptersMapper INSTANCE = new CourseChaptersMapper();

    private CourseChaptersMapper() {}

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) throws Exception {
        return ((Course)o).getChapters();
    }
}
