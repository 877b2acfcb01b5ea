/*
 * Copies a lesson message and adds three fixed seq numbers that pick the lesson whose expressions
 * are listed.
 */
package kr.sysalin.eggconvo.models;

/**
 * A message shown as the word list of one lesson, given by its course, chapter and lesson seq.
 */
public class ExpressionListMessage extends LessonMessage {
    private final int courseSeq;
    private final int chapterSeq;
    private final int lessonSeq;

    public ExpressionListMessage(LessonMessage message, int courseSeq, int chapterSeq, int lessonSeq) {
        // The copy shares the original's answer lists, so changing the contents of one list
        // changes both messages.
        super(message);
        this.courseSeq = courseSeq;
        this.chapterSeq = chapterSeq;
        this.lessonSeq = lessonSeq;
    }

    public int getCourseSeq() {
        return courseSeq;
    }

    public int getChapterSeq() {
        return chapterSeq;
    }

    public int getLessonSeq() {
        return lessonSeq;
    }
}
