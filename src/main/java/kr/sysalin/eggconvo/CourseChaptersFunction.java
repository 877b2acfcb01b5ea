/*
 * Stateless shared mapper that returns a Course's chapters as they are, without wrapping them in
 * an Observable; any non-Course input throws ClassCastException.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Function;

import kr.sysalin.eggconvo.models.Course;

final class CourseChaptersFunction implements Function {

    private static final CourseChaptersFunction INSTANCE = new CourseChaptersFunction();

    private CourseChaptersFunction() {

    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((Course) o).getChapters();
    }
}
