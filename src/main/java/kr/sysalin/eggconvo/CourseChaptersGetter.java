package kr.sysalin.eggconvo;

import io.b.d.f;

import kr.sysalin.eggconvo.models.Course;

/**
 * Maps a Course to its chapters for loadCourses. Any other argument type throws
 * ClassCastException.
 */
final class CourseChaptersGetter implements f {
    private static final CourseChaptersGetter INSTANCE = new CourseChaptersGetter();

    private CourseChaptersGetter() {}

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return ((Course)o).getChapters();
    }
}
