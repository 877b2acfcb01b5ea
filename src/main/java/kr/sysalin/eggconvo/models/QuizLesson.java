package kr.sysalin.eggconvo.models;

import java.util.ArrayList;

/**
 * A quiz over starred expressions: an intro message, then one question per expression.
 */
public class QuizLesson extends Lesson {
    private final String subtitle;

    public QuizLesson(String title, String subtitle) {
        super(title);
        this.subtitle = subtitle;
        setMessages(new ArrayList<>());
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void addMessage(LessonMessage message) {
        getMessages().add(message);
    }
}
