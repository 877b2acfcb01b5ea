/*
 * Declares what a lesson driver offers: the lesson and its current message by index, moving
 * forward and restarting, checking input and building correct, incorrect and retry messages,
 * recording answers and wrong counts in a session tracker, and logging views, answers, finishes
 * and events.
 */
package kr.sysalin.eggconvo.conversation;

import kr.sysalin.eggconvo.SessionTracker;
import kr.sysalin.eggconvo.interfaces.ActivityListener;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;

/**
 * Parent interface for lesson flow.
 */
public interface LessonFlow {
     Lesson getLesson();

     void logLessonView();

     void logLessonAnswer(String input);

     void finishLesson();

     void reloadMessages();

     LessonMessage getCurrentMessage();

     int getMessageIndex();

     void advance();

     boolean isCorrectAnswer(String input);

     void handleInput(String input);

     void restart();

     LessonMessage getIncorrectFeedback();

    /**
     * May return null, as DefaultLessonFlow does.
     */
    LessonMessage getCorrectFeedback();

     LessonMessage createRetryPrompt(ActivityListener okListener, ActivityListener exitListener);

     int getWrongAnswerCount();

     void trackCurrentMessage();

     void recordUserAnswer(String answer);

     void recordResponse(String answer);

     void countWrongAnswer();

     String getAnswerAudioUrl(String answer);

     void logEvent(String action);

    SessionTracker getHintTracker();
}
