/*
 * A lesson model that holds fixed data from the assets plus two lists set later: the expressions
 * and the chat messages. getMessagesSize copes with messages that were never loaded, while
 * getMessage needs them loaded and the index in range.
 */
package kr.sysalin.eggconvo.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson of a chapter, read from the course assets. Its messages come from the server or the
 * local cache and stay null until loaded.
 */
public class Lesson {
    private String id;
    private int seq;
    private String title;
    private String chapterAndLessonTitle;
    private String tip;
    private String platformId;
    private String shownLanguage;
    private List<Expression> expressions = new ArrayList<>();
    private List<LessonMessage> messages;

    public Lesson() {
    }

    /**
     * Used for lessons built in code with only a title, such as QuizLesson.
     */
    public Lesson(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterAndLessonTitle() {
        return chapterAndLessonTitle;
    }

    public String getTip() {
        return tip;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getShownLanguage() {
        return shownLanguage;
    }

    public List<Expression> getExpressions() {
        return expressions;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setExpressions(List<Expression> expressions) {
        this.expressions = expressions;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list obtained earlier from
     * getExpressions keeps its items.
     */
    public void clearExpressions() {
        expressions = new ArrayList<>();
    }

    public List<LessonMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<LessonMessage> messages) {
        this.messages = messages;
    }

    /**
     * Throws NullPointerException while messages are still null, and IndexOutOfBoundsException for
     * an index out of range.
     */
    public LessonMessage getMessage(int index) {
        return messages.get(index);
    }

    public int getMessagesSize() {
        return messages == null ? 0 : messages.size();
    }
}
