/*
 * Completion action for the hint timer in AnswerButtonsView: it disposes the owner's hint
 * subscription and clears the field so showHint can start another hint.
 */
package kr.sysalin.eggconvo.views;

import io.reactivex.functions.Action;

final class DisposeAction implements Action {
    private final AnswerButtonsView owner;

    private DisposeAction(AnswerButtonsView owner) {
        this.owner = owner;
    }

    public static Action create(AnswerButtonsView owner) {
        return new DisposeAction(owner);
    }

    @Override
    public void run() {
        owner.hintSubscription.dispose();
        owner.hintSubscription = null;
    }
}
