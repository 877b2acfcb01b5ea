/*
 * Callbacks for committed text, composing-text changes and a chosen candidate index.
 */
package com.sysalin.android.keyboard.chinese;

public interface CandidateListener {
    void onTextCommitted(String text);
    void onComposingChanged(String composingText);
    void onCandidateChosen(int candidateIndex);
}
