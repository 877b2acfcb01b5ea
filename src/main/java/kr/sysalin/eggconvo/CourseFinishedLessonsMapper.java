/*
 * Counts, for one Course, the lessons whose stored playing status equals 2, through the owning
 * CourseStateManager's package-visible lessonPlayingStateDb. countFinishedLessons maps each course
 * through it and sums the results; each call to of makes a new instance holding that manager.
 */
package kr.sysalin.eggconvo;

import io.reactivex.functions.Function;

import kr.sysalin.eggconvo.models.Chapter;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.models.Lesson;

final class CourseFinishedLessonsMapper implements Function {
    private final CourseStateManager courseStateManager;

    private CourseFinishedLessonsMapper(CourseStateManager courseStateManager) {
        this.courseStateManager = courseStateManager;
    }

    public static Function of(CourseStateManager courseStateManager) {
        return new CourseFinishedLessonsMapper(courseStateManager);
    }

    @Override
    public Object apply(Object o) throws Exception {
        int finished = 0;
        Course course = (Course)o;
        for (Chapter chapter : course.getChapters()) {
            for (Lesson lesson : chapter.getLessons()) {
                // The lookup uses the course, chapter and lesson seq values, not their list
                // positions.
                if (courseStateManager.lessonPlayingStateDb.fetchIsFinishedStateOfLesson(course.getSeq(), chapter.getSeq(), lesson.getSeq()) == 2) {
                    finished++;
                }
            }
        }

        return finished;
    }
}
