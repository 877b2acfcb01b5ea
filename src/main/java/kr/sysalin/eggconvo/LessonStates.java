/*
 * Holds the current LessonPlayingState and the wrap rule, which change only through these methods.
 * startSearch and finishSearch bracket a search, and reset returns both values to their initial
 * ones.
 */
package kr.sysalin.eggconvo;

import kr.sysalin.eggconvo.databases.LessonPlayingState;

/**
 * The current lesson state and the rule CourseStateManager's search follows at the end of the
 * lesson list. Before the first search the current state is (-1, -1, -1), which matches no lesson,
 * so the search starts from the first one.
 */
public class LessonStates {
    public enum NextAction {
        /** The search may wrap around to the first lesson. */
        KEEP_SEARCHING,
        /** The search ends at the last lesson. */
        STOP
    }

    private LessonPlayingState current = none();
    private NextAction nextAction = NextAction.STOP;

    private static LessonPlayingState none() {
        // A new object on every call; its course id of -1 is what makes isReady false.
        return new LessonPlayingState(-1, -1, -1);
    }

    public LessonPlayingState getCurrent() {
        return current;
    }

    public void setCurrent(LessonPlayingState current) {
        this.current = current;
    }

    public void startSearch() {
        nextAction = NextAction.KEEP_SEARCHING;
    }

    public void finishSearch() {
        nextAction = NextAction.STOP;
    }

    public NextAction getNextAction() {
        return nextAction;
    }

    /**
     * Back to before the first lesson.
     */
    public void reset() {
        current = none();
        nextAction = NextAction.STOP;
    }

    /**
     * Moves to the following lesson of the current chapter without a search.
     */
    public void advance() {
        // Example: (2, 3, 4) becomes (2, 3, 5), whether or not content 5 exists; on the initial
        // state it gives (-1, -1, 0), which is still not ready.
        current = new LessonPlayingState(current.getCourseId(), current.getChapterId(), current.getContentId() + 1);
    }

    /**
     * True while a lesson is current.
     */
    public boolean isReady() {
        return current.getCourseId() >= 0;
    }
}
