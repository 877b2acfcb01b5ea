/*
 * Passes a Lesson only when lessonMessageDb in the bound CourseStateManager reports stored
 * messages for the lesson's id.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Predicate;

import kr.sysalin.eggconvo.models.Lesson;

final class LessonFilterPredicate implements Predicate {

    private final CourseStateManager session;

    private LessonFilterPredicate(CourseStateManager session) {
        this.session = session;
    }

    public static Predicate create(CourseStateManager session) {
        return new LessonFilterPredicate(session);
    }

    @Override
    public boolean test(Object o) throws Exception {
        // The cast comes first, so a non-Lesson input throws ClassCastException rather than
        // returning false.
        return session.lessonMessageDb.hasLessonMessage(((Lesson) o).getId());
    }
}
