package kr.sysalin.eggconvo.activities;

import java.util.TimerTask;

class AbstractLessonPlayActivity$11 extends TimerTask {

    final AbstractLessonPlayActivity activity;

    AbstractLessonPlayActivity$11(AbstractLessonPlayActivity activity) {
        super();
        this.activity = activity;
    }

    // Body of the tick action posted to the UI thread.
    static void access$2300(AbstractLessonPlayActivity$11 task) {
        task.activity.onTimerTick();
    }

    /**
     * Runs on the Timer's background thread, so the tick is posted to the UI thread before it
     * touches the activity.
     */
    @Override
    public void run() {
        activity.runOnUiThread(TimerTickAction.create(this));
    }
}
