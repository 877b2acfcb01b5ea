/*
 * A java.util.TimerTask that, each time it runs, posts a TimerTickAction to the activity's UI
 * thread. That action calls back into the static tick, which calls onTimerTick, so the activity's
 * tick handling always runs on the UI thread.
 */
package kr.sysalin.eggconvo.activities;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {

    /**
     * Read by tick; package-visible for that.
     */
    final AbstractLessonPlayActivity activity;

    TimerTickTask(AbstractLessonPlayActivity activity) {
        this.activity = activity;
    }

    // Body of the tick action posted to the UI thread.
    static void tick(TimerTickTask task) {
        task.activity.onTimerTick();
    }

    /**
     * Runs on the Timer's background thread, so the tick is posted to the UI thread before it
     * touches the activity.
     */
    @Override
    public void run() {
        // A new action object is posted on every tick.
        activity.runOnUiThread(TimerTickAction.create(this));
    }
}
