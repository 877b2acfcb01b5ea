package kr.sysalin.eggconvo.interfaces;

/**
 * Receives expression content to display and the user's navigation actions.
 */
public interface ExpressionListener {
    void showExpression(String sourceExpression, String targetExpression, String phonemes);

    void showHint(String expression);

    void showTranslation(String expression);

    void showPronunciation(String expression);

    void showExample(String example);

    void onNext();

    void onPrevious();

    void onReplay();

    void onClose();

    void onFinish();
}
