/*
 * A Runnable that holds a TimerTickTask and is posted to the UI thread by that task; run calls
 * TimerTickTask.tick, which calls the activity's onTimerTick.
 */
package kr.sysalin.eggconvo.activities;

/**
 * The timer's tick, posted to the UI thread.
 */
final class TimerTickAction implements Runnable {
    private final TimerTickTask task;

    private TimerTickAction(TimerTickTask task) {
        this.task = task;
    }

    static Runnable create(TimerTickTask task) {
        return new TimerTickAction(task);
    }

    @Override
    public void run() {
        TimerTickTask.tick(task);
    }
}
