package kr.sysalin.eggconvo;

import io.b.d.f;

import kr.sysalin.eggconvo.models.Course;

/**
 * Maps a Course to its chapters. Null input throws NullPointerException, and input that is not a
 * Course throws ClassCastException.
 */
final class CourseChaptersFunction implements f {

    private static final CourseChaptersFunction INSTANCE = new CourseChaptersFunction();

    private CourseChaptersFunction() {

    }

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return ((Course) o).getChapters();
    }
}
