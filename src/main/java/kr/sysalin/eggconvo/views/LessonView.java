/*
 * Callbacks through which a presenter drives a chat-style lesson screen, from showing messages and
 * taking answers to feedback, audio, tips, results and restarts, with the screen deciding how each
 * one appears.
 */
package kr.sysalin.eggconvo.views;

import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;

/**
 * The lesson screen as LessonPresenter drives it.
 */
public interface LessonView {
    void showMessage(LessonMessage message);

    void showTypingIndicator();

    void showAnswerInput();

    void showAnswerHint();

    /** Plays the audio of a correct answer, then the lesson goes on. */
    void showFeedback(String audioUrl);

    /**
     * Unlike the String overload above, this overload receives a whole reaction message.
     */
    void showFeedback(LessonMessage reaction);

    void showRetryFeedback(LessonMessage hint);

    void showConversationPrompt(LessonMessage message);

    void showConversationReply(LessonMessage message);

    void showLessonEnd();

    void showResult(LessonMessage message);

    void playAudio(LessonMessage message);

    void showLessonTip(Lesson lesson);

    void showRetryPrompt(LessonMessage message);

    void onLessonRestart();
}
