/*
 * Steps through a Lesson's messages by an integer index, and returns a closing type-4 message once
 * the index passes the last message. Prompts, user answers, responses and wrong-answer counts are
 * all recorded in the shared SessionTracker under the current index, so anything recorded for a
 * step must happen before advance moves the index. Correct answers are checked with AnswerMatcher
 * and do not move the index; only advance and restart change it.
 */
package kr.sysalin.eggconvo.conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SessionTracker;
import kr.sysalin.eggconvo.interfaces.ActivityListener;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.utils.AnswerMatcher;
import kr.sysalin.eggconvo_ch.R;

/**
 * 퀴즈 형태의 lesson
 */
abstract class QuizLessonStep implements LessonFlow {

    /**
     * Package-private so subclasses in this package can use the tracker directly.
     */
    SessionTracker hintTracker;
    private Lesson lesson;
    /**
     * 0-based position in the lesson; a value equal to the message count means the quiz is
     * finished.
     */
    int index = 0;

    private String lannyName;
    private List<String> neutralImageIds;
    List<String> happyImageIds;
    List<String> wrongReactions;
    String wrongAnswerReaction;
    private List<String> correctReactions;
    private String finishMessage;

    QuizLessonStep(Lesson lesson, ResourceLoader res, SessionTracker hintTracker) {
        this.lesson = lesson;
        this.hintTracker = hintTracker;

        lannyName = res.getString(R.string.lanny_name);

        neutralImageIds = new ArrayList<>();
        neutralImageIds.add("12");

        happyImageIds = new ArrayList<>();
        happyImageIds.add("13");
        happyImageIds.add("14");

        wrongReactions = new ArrayList<>();
        String[] reactions = res.getStringArray(R.array.reaction_wrong_answers);
        // Falls back to a single English reaction when the resource array is null.
        if (reactions == null) {
            wrongReactions.add("Can you try again?");
        } else {
            for (String reaction : reactions)
                wrongReactions.add(reaction);
        }

        correctReactions = new ArrayList<>();
        // The local array shadows the field, which is why the field is reached through this.
        String[] correctReactions = res.getStringArray(R.array.reaction_correct_answers);
        if (correctReactions == null) {
            this.correctReactions.add("Great!");
        } else {
            for (String reaction : correctReactions)
                this.correctReactions.add(reaction);
        }

        finishMessage = res.getString(R.string.quiz_finish_msg);
        wrongAnswerReaction = res.getString(R.string.wrong_answer_react1);
    }

    @Override
    public Lesson getLesson() {
        return lesson;
    }

    @Override
    public void finishLesson () {}

    @Override
    public void reloadMessages() {};

    @Override
    public void handleInput(String input) {

    }

    @Override
    public LessonMessage getCurrentMessage() {
        // With 3 messages, indices 0 to 2 return lesson messages and index 3 returns the finish
        // message, whose text is passed through formatProgress.
        return (index >= lesson.getMessagesSize())
                ? new LessonMessage(4, lannyName, neutralImageIds.get(0), hintTracker.formatProgress(finishMessage))
                : lesson.getMessage(index);
    }

    @Override
    public int getMessageIndex() {
        return index;
    }

    @Override
    public void trackCurrentMessage() {
        LessonMessage message = getCurrentMessage();
        // Stores the prompt text and its correct answers under the current index for later hints
        // and progress.
        hintTracker.addSession(index, message.getMsg(), message.getCorrectAnswers());
    }

    @Override
    public void advance() {
        index++;
    }

    @Override
    public boolean isCorrectAnswer(String userAnswer) {
        // Unlike BaseLessonStep, checking an answer leaves index unchanged.
        return AnswerMatcher.containsAnyAnswer(userAnswer, getCurrentMessage().getCorrectAnswers());
    }

    @Override
    public void recordUserAnswer(String userAnswer) {
        // addLine starts the user's entry for this index, and recordResponse's appendLine adds to
        // it.
        hintTracker.addLine(index, userAnswer);
    }

    @Override
    public void recordResponse(String userResponse) {
        hintTracker.appendLine(index, userResponse);
    }

    @Override
    public void restart() {
        index = 0;
    }

    @Override
    public LessonMessage getCorrectFeedback() {
        // Shuffles the list in place and takes the first item, so each call picks a random
        // reaction and leaves the list reordered.
        Collections.shuffle(this.correctReactions);
        return new LessonMessage(0, lannyName, neutralImageIds.get(0), correctReactions.get(0));
    }

    @Override
    public LessonMessage createRetryPrompt(ActivityListener okListener, ActivityListener exitListener) {
        return null;
    }

    @Override
    public int getWrongAnswerCount() {
        return hintTracker.getCount(index);
    }

    @Override
    public void countWrongAnswer() {
        // Increments the tracker's count for the current index, which is the same value
        // getWrongAnswerCount reads.
        hintTracker.incrementCount(index);
    }

    @Override
    public void logLessonView() {
    }

    @Override
    public void logLessonAnswer(String answer) {
    }

    @Override
    public String getAnswerAudioUrl(String userAnswer) {
        return null;
    }

    @Override
    public void logEvent(String event) {
    }

    @Override
    public SessionTracker getHintTracker() {
        return hintTracker;
    };
}
