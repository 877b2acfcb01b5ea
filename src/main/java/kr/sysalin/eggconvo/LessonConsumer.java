package kr.sysalin.eggconvo;

import io.reactivex.functions.Consumer;

import kr.sysalin.eggconvo.models.Lesson;

/**
 * Fills each Lesson with its messages from the bound CourseStateManager's cache. An input that is
 * not a Lesson throws ClassCastException.
 */
final class LessonConsumer implements Consumer {

    private final CourseStateManager session;

    private LessonConsumer(CourseStateManager session) {
        this.session = session;
    }

    public static Consumer create(CourseStateManager session) {
        return new LessonConsumer(session);
    }

    @Override
    public void accept(Object o) throws Exception {
        Lesson lesson = (Lesson) o;
        lesson.setMessages(session.lessonMessageDb.getLessonMessage(lesson.getId()));
    }
}
