/*
 * Stateless single-instance function that casts its input to Course and returns that course's
 * chapter list; loadCourses uses it before flattening chapters into lessons.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Function;

import kr.sysalin.eggconvo.models.Course;

final class CourseChaptersGetter implements Function {
    private static final CourseChaptersGetter INSTANCE = new CourseChaptersGetter();

    private CourseChaptersGetter() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((Course)o).getChapters();
    }
}
