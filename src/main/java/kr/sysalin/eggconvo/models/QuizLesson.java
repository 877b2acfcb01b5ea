/*
 * A lesson built in code whose message list starts empty and grows through addMessage.
 */
package kr.sysalin.eggconvo.models;

import java.util.ArrayList;

/**
 * A quiz over starred expressions: an intro message, then one question per expression.
 */
public class QuizLesson extends Lesson {
    /**
     * The subtitle names the kind of quiz; only the title is kept.
     */
    public QuizLesson(String title, String subtitle) {
        super(title);
        // Without this list the inherited messages would stay null, and addMessage would throw
        // NullPointerException.
        setMessages(new ArrayList<>());
    }

    public void addMessage(LessonMessage message) {
        getMessages().add(message);
    }
}
