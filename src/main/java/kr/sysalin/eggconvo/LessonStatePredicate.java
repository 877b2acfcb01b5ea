/*
 * Passes a Lesson only when lessonMessageDb in the bound CourseStateManager does not report its
 * messages as expired for the lesson's id.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Predicate;

import kr.sysalin.eggconvo.models.Lesson;

final class LessonStatePredicate implements Predicate {

    private final CourseStateManager session;

    private LessonStatePredicate(CourseStateManager session) {
        this.session = session;
    }

    public static Predicate create(CourseStateManager session) {
        return new LessonStatePredicate(session);
    }

    @Override
    public boolean test(Object o) throws Exception {
        // The result is negated, so true means keep; a non-Lesson input throws ClassCastException.
        return !session.lessonMessageDb.isExpiredLessonMessage(((Lesson) o).getId());
    }
}
