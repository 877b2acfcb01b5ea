/*
 * Callbacks from the answer buttons to their host. Two of them let the buttons change the answer
 * area or the typed-answer box. Three report that answers were shown, that a part was picked, or
 * that an answer was chosen.
 */
package kr.sysalin.eggconvo.interfaces;

import android.view.View;

/**
 * Receives what happens on the answer buttons.
 */
public interface AnswerCallback {
    /** Puts a view of its own in the answer area, or clears it with null. */
    void setAnswerView(View view);

    /** Fills the typed-answer box with text and shows or hides it. */
    void setAnswerInput(String text, boolean visible);

    void onAnswersShown();

    /** One part of a multi-select answer was chosen. */
    void onAnswerPartSelected(String answer);

    /** The answer was chosen; null when the parts of a multi-select answer are complete. */
    void onAnswerSelected(String answer);
}
