package kr.sysalin.eggconvo.interfaces;

/**
 * Runs the actions PendingActionHandler takes from links and push payloads.
 */
public interface PlaybackListener {
    void onShowCulture(int cultureSeq);

    void onStartLesson(int course, int chapter, int lesson);

    void onStartQuiz(int course, int chapter, int lesson);

    void onMoveStore();

    void onSignIn();

    void onShowDiscountPopup();
}
