/*
 * A read-only record of a finished lesson: integer course, chapter and content ids, plus the
 * finish time as text.
 */
package kr.sysalin.eggconvo.models;

/**
 * A finished lesson as the server keeps it.
 */
public class ContentProgress {
    private int courseId;
    private int chapterId;
    private int contentId;
    /**
     * Kept exactly as the text the server sends; nothing here parses it.
     */
    private String finishedAt;

    public int getCourseId() {
        return courseId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getContentId() {
        return contentId;
    }

    public String getFinishedAt() {
        return finishedAt;
    }
}
