package kr.sysalin.eggconvo;

import io.b.d.h;

import kr.sysalin.eggconvo.models.Lesson;

/**
 * Predicate bound to one manager. Create returns a fresh instance each call, and any input that is
 * not a Lesson throws.
 */
final class LessonStatePredicate implements h {

    private final CourseStateManager session;

    private LessonStatePredicate(CourseStateManager session) {
        this.session = session;
    }

    public static h create(CourseStateManager session) {
        return new LessonStatePredicate(session);
    }

    @Override
    public boolean a(Object o) throws Exception {
        return CourseStateManager.access$4100(session, (Lesson) o);
    }
}
