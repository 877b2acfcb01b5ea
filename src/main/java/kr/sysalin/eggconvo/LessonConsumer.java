package kr.sysalin.eggconvo;

import io.b.d.e;

import kr.sysalin.eggconvo.models.Lesson;

/**
 * Hands each Lesson to the bound CourseStateManager. An input that is not a Lesson throws
 * ClassCastException before the handoff.
 */
final class LessonConsumer implements e {

    private final CourseStateManager session;

    private LessonConsumer(CourseStateManager session) {
        this.session = session;
    }

    public static e create(CourseStateManager session) {
        return new LessonConsumer(session);
    }

    @Override
    public void accept(Object o) throws Exception {
        CourseStateManager.access$4200(session, (Lesson) o);
    }
}
