/*
 * Drives six answer buttons for one question at a time. showQuestion keeps the QuestionState and,
 * by its type, either hides the answers (type 2) or builds a shuffled order and fills slot i with
 * answer shuffledOrder[i] through refreshAnswers (types 0, 1 and 5). A click plays a select
 * animation whose end, via AnswerSelectListener, reports the chosen text, one part of a
 * multi-select answer, or runs the answer's own action, while the other slots play exit
 * animations. The question, shuffledOrder and hintSubscription are shared by all of these, so
 * showQuestion must run before refreshAnswers or a click.
 */
package kr.sysalin.eggconvo.views;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.interfaces.AnswerCallback;
import kr.sysalin.eggconvo.utils.AnswerMatcher;
import kr.sysalin.eggconvo.chat.model.QuestionState;
import kr.sysalin.eggconvo.models.Answer;
import kr.sysalin.eggconvo_ch.R;

/** 답변 선택 버튼 묶음 */
public class AnswerButtonsView {
    final Button[] answerButtons = new Button[6];
    private final Animation[] enterAnimations = new Animation[6];
    private final Animation[] exitAnimations = new Animation[6];
    private final Animation[] selectAnimations = new Animation[6];

    private final View container;

    private AnswerCallback listener;

    private QuestionState question;
    /**
     * shuffledOrder.get(slot) gives the index into question.answers of the answer shown in that
     * slot.
     */
    private List<Integer> shuffledOrder;

    public AnswerButtonsView(final AppCompatActivity activity, AnswerCallback listener) {
        container = activity.findViewById(R.id.layout_answer_set2);
        ResourceLoader res = ResourceLoader.getInstance();
        for (int i = 0; i < answerButtons.length; i++) {
            Button button = (Button) activity.findViewById(res.getIdRes("button_answer" + (i + 1)));
            // The tag is the slot index; the answer it shows is found later through shuffledOrder,
            // so a reshuffle needs no new tags.
            button.setTag(i);
            // A null transformation method shows the text exactly as set, without any case change
            // a theme might apply.
            button.setTransformationMethod(null);
            button.setOnClickListener(view -> {
                onAnswerClicked((Integer) view.getTag());
                // After the click is handled the background goes back to the normal selector,
                // which also clears a hint highlight still on it.
                view.setBackgroundResource(R.drawable.card_bg_selector);
            });
            answerButtons[i] = button;
        }
        for (int i = 0; i < enterAnimations.length; i++) {
            // Variants cycle 1, 2, 3, 1, 2, 3, so slots 0 and 3 load the same animation resources
            // into separate Animation objects.
            int variant = i % 3 + 1;
            enterAnimations[i] = AnimationUtils.loadAnimation(activity, res.getAnimRes("answer_enter_" + variant));
            exitAnimations[i] = AnimationUtils.loadAnimation(activity, res.getAnimRes("answer_exit_" + variant));
            selectAnimations[i] = AnimationUtils.loadAnimation(activity, res.getAnimRes("answer_select_" + variant));
        }
        this.listener = listener;
    }

    public void showQuestion(QuestionState state) {
        question = state;
        if (question.type == 2) {
            container.setVisibility(View.GONE);
            listener.setAnswerView(null);
        } else if (question.type == 0 || question.type == 5) {
            container.setVisibility(View.GONE);
            listener.setAnswerInput(null, false);
            shuffledOrder = AnswerMatcher.shuffledIndices(question.answers.size());
            refreshAnswers();
        } else if (question.type == 1) { //답변지는 랜덤하게 섞어서 보여준다
            container.setVisibility(View.VISIBLE);
            listener.setAnswerInput(null, false);

            int count = question.answers.size();

            shuffledOrder = AnswerMatcher.shuffledIndices(count);

            for (int i = 0; i < answerButtons.length; i++) {
                if (i < count) {
                    int index = shuffledOrder.get(i);
                    answerButtons[i].setText(question.answers.get(index).getAnswer());
                } else {
                    answerButtons[i].setText("");
                }
            }

            refreshAnswers();
        }
    }

    public void refreshAnswers() {
        // There is nothing to show before any question or after clearAnswers, so it returns
        // without touching the slots.
        if (question == null || question.answers == null) {
            return;
        }


        for (int i = 0; i < answerButtons.length; i++) {
            // With three answers and shuffledOrder [2, 0, 1], slot 0 shows answers[2], slot 1
            // answers[0] and slot 2 answers[1], while slots 3 to 5 are blanked and removed.
            if (i < question.answers.size()) {
                int index = shuffledOrder.get(i);
                answerButtons[i].setText(question.answers.get(index).getAnswer());
                answerButtons[i].setVisibility(View.VISIBLE);
                // Each animated slot gets its own end listener, so onAnswersShown is called once
                // per shown answer, three times in that example.
                enterAnimations[i].setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        listener.onAnswersShown();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                answerButtons[i].startAnimation(enterAnimations[i]);
            } else {
                answerButtons[i].setText("");
                answerButtons[i].setVisibility(View.GONE);
            }
        }
    }

    public void clearAnswers() {
        for (int i = 0; i < answerButtons.length; i++) {
            // Slots already GONE are skipped; dropping the question afterwards makes a later
            // refreshAnswers do nothing.
            if (answerButtons[i].getVisibility() != View.GONE) {
                answerButtons[i].setText("");
                answerButtons[i].setVisibility(View.GONE);
            }
        }
        question = null;
    }

    /**
     * INVISIBLE slots count too, so the result is true whenever any slot still held layout space.
     */
    public boolean hideVisibleAnswers() {
        boolean anyVisible = false;
        for (int i = 0; i < answerButtons.length; i++) {
            if (answerButtons[i].getVisibility() != View.GONE) {
                answerButtons[i].setVisibility(View.GONE);
                anyVisible = true;
            }
        }
        return anyVisible;
    }

    public void onAnswerClicked(int answerIndex) {
        for (int i = 0; i < answerButtons.length; i++) {
            if (answerButtons[i].getVisibility() != View.VISIBLE) {
                continue;
            }
            if (i == answerIndex) {
                // INVISIBLE rather than GONE keeps the slot's space during the select animation
                // and leaves it out of countVisibleAnswers.
                answerButtons[i].setVisibility(View.INVISIBLE);
                if (question.type == 0 || question.type == 1 || question.type == 5) {
                    int index = shuffledOrder.get(i);
                    AnswerSelectListener animationListener = new AnswerSelectListener();
                    // The last flag counts the visible slots after this one turned INVISIBLE, so
                    // with multiSelect zero means no choices remain.
                    animationListener.setArgs(question.answers.get(index), question.multiSelect, countVisibleAnswers() == 0);
                    selectAnimations[i].setAnimationListener(animationListener);
                }

                answerButtons[i].startAnimation(selectAnimations[i]);
            } else {
                // With multiSelect the other choices stay up for further picks; otherwise they all
                // leave at once.
                if (!question.multiSelect) {
                    // The exit listener is cleared first so a RefreshAfterAnimation left there by
                    // hideAllAnswers does not rerun refreshAnswers.
                    exitAnimations[i].setAnimationListener(null);
                    answerButtons[i].setVisibility(View.GONE);
                    answerButtons[i].startAnimation(exitAnimations[i]);
                }
            }
        }
    }

    public void hideAllAnswers(boolean refreshAnswers) {
        int lastvisibleIndex = -1;
        for (int i = 0; i < answerButtons.length; i++) {
            if (answerButtons[i].getVisibility() == View.VISIBLE) {
                exitAnimations[i].setAnimationListener(null);
                answerButtons[i].setVisibility(View.GONE);
                answerButtons[i].startAnimation(exitAnimations[i]);
                lastvisibleIndex = i;
            }
        }

        // Only the last visible slot gets the refresh listener, so refreshAnswers runs once after
        // the exit animations rather than once per slot.
        if (refreshAnswers && lastvisibleIndex > -1) {
            exitAnimations[lastvisibleIndex].setAnimationListener(new RefreshAfterAnimation());
        }
    }


    /**
     * A hint is shown only when the argument is true and a visible slot matches.
     */
    public void hintIfNeeded(boolean isHintNeeded) {
        if (isHintNeeded) {
            int answerIndex = findMatchingAnswerIndex();
            if (answerIndex > -1) {
                showHint(answerIndex);
            }
        }
    }

    private int countVisibleAnswers() {
        int count = 0;
        for (int i = 0; i < answerButtons.length; i++) {
            if (answerButtons[i].getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    private void showHint(int answerIndex) {
        // Only one hint runs at a time: while a subscription is held, further requests do nothing.
        if (hintSubscription == null) {
            answerButtons[answerIndex].setBackgroundResource(R.drawable.card_bg_hint);
            // After one second on the main thread the slot's background returns to the selector;
            // on completion DisposeAction clears hintSubscription so the next hint can start, and
            // errors are dropped.
            hintSubscription = Observable.just(answerIndex)
                    .delay(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(index -> answerButtons[index].setBackgroundResource(R.drawable.card_bg_selector),
                            IgnoreErrorConsumer.getInstance(), DisposeAction.create(this));
        }
    }

    /**
     * Package-visible so DisposeAction can dispose and clear it from outside this class.
     */
    Disposable hintSubscription;

    private int findMatchingAnswerIndex() {

        try {
            // Type 0 tries the expected answers in their own order and returns the first visible
            // slot whose text equals one of them.
            if (question.type == 0) {
                int expectedCount = question.expectedAnswers.size();
                for (int i = 0; i < expectedCount; i++) {
                    for (int j = 0; j < answerButtons.length; j++) {
                        if (answerButtons[j].getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        if (question.expectedAnswers.get(i).equals(answerButtons[j].getText().toString())) {
                            return j;
                        }
                    }
                }
            } else if (question.type == 1) {
                // Type 1 walks the answers in list order, not shown order: with answers A, B, C
                // where A's slot is already INVISIBLE and B sits in slot 0, the result is 0.
                int answerCount = question.answers.size();
                for (int i = 0; i < answerCount; i++) {
                    for (int j = 0; j < answerButtons.length; j++) {
                        if (answerButtons[j].getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        if (question.answers.get(i).answer.equals(answerButtons[j].getText().toString())) {
                            return j;
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // treated as not found
        }

        // Other types, or no visible match, give -1, which hintIfNeeded treats as no hint.
        return -1;
    }


    /**
     * Fills the slots again after an exit animation ends, reusing the current shuffledOrder, so
     * the answers come back in the same slots.
     */
    private class RefreshAfterAnimation implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            refreshAnswers();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * Carries the chosen answer, the multiSelect flag and whether it was the last visible choice
     * from the click to the end of the select animation.
     */
    private class AnswerSelectListener implements Animation.AnimationListener {

        private Answer answer;
        private boolean multiSelect;
        private boolean lastAnswer;

        void setArgs(Answer answer, boolean multiSelect, boolean lastAnswer) {
            this.answer = answer;
            this.multiSelect = multiSelect;
            this.lastAnswer = lastAnswer;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        /**
         * When multiSelect is set, the text is reported as one part, and the set closes only after
         * the last part. Otherwise the set closes at once, and type 5 runs the answer's own action
         * instead of reporting the text.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (answer == null) {
                return;
            }
            String answerText = answer.getAnswer();
            if (multiSelect) {
                listener.onAnswerPartSelected(answerText);

                if (lastAnswer) {
                    // All six slots are blanked and made INVISIBLE, and hideVisibleAnswers then
                    // turns each of them GONE.
                    for (int i = 0; i < answerButtons.length; i++) {
                        answerButtons[i].setVisibility(View.INVISIBLE);
                        answerButtons[i].setText("");
                    }
                    // The parts were already sent one by one, so the closing call passes null
                    // instead of a text.
                    listener.onAnswerSelected(null);
                    hideVisibleAnswers();
                }
            } else {
                for (int i = 0; i < answerButtons.length; i++) {
                    answerButtons[i].setVisibility(View.INVISIBLE);
                    answerButtons[i].setText("");
                }
                // The type is read from the current question field when the animation ends, not
                // captured at the click.
                if (question.type == 5) {
                    answer.getActionListener().onAction();
                } else {
                    listener.onAnswerSelected(answerText);
                }
                hideVisibleAnswers();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
