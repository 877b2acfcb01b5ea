package kr.sysalin.eggconvo;

import io.b.d.h;

import kr.sysalin.eggconvo.models.Lesson;

/**
 * Tied to one CourseStateManager, so every Lesson is tested against that manager. Each create call
 * returns a new instance.
 */
final class LessonFilterPredicate implements h {

    private final CourseStateManager session;

    private LessonFilterPredicate(CourseStateManager session) {
        this.session = session;
    }

    public static h create(CourseStateManager session) {
        return new LessonFilterPredicate(session);
    }

    @Override
    public boolean a(Object o) throws Exception {
        return CourseStateManager.access$4000(session, (Lesson) o);
    }
}
