/*
 * Casts its input to Course and returns its chapter list as one shared stateless function;
 * countAllLessons uses it as the first step before flattening chapters to counts.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Function;

import kr.sysalin.eggconvo.models.Course;

final class CourseChaptersMapper implements Function {
    private static final CourseChaptersMapper INSTANCE = new CourseChaptersMapper();

    private CourseChaptersMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ((Course)o).getChapters();
    }
}
