package kr.sysalin.eggconvo.activities;

/**
 * The timer's tick, posted to the UI thread.
 */
final class TimerTickAction implements Runnable {
    private final AbstractLessonPlayActivity$11 task;

    private TimerTickAction(AbstractLessonPlayActivity$11 task) {
        this.task = task;
    }

    static Runnable create(AbstractLessonPlayActivity$11 task) {
        return new TimerTickAction(task);
    }

    @Override
    public void run() {
        AbstractLessonPlayActivity$11.access$2300(task);
    }
}
