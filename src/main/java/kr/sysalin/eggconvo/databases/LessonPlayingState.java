/*
 * Realm model for the progress of one piece of lesson content, identified by course, chapter and
 * content ids, with start and finish timestamps as strings and a flag for whether it has been
 * synced. Every constructor starts with isSynced false; only setSynced changes it. Equality and
 * hashing use just the three ids, so two states for the same content match whatever their
 * timestamps or sync flag.
 */
package kr.sysalin.eggconvo.databases;

import io.realm.RealmObject;

import kr.sysalin.eggconvo.models.ContentProgress;

public class LessonPlayingState extends RealmObject {
    private int course_id;
    private int chapter_id;
    private int content_id;
    private String started_at;
    private String finished_at;
    boolean isSynced;

    public LessonPlayingState(int course_id, int chapter_id, int content_id, String finished_at) {
        this.isSynced = false;
        this.course_id = course_id;
        this.chapter_id = chapter_id;
        this.content_id = content_id;
        this.finished_at = finished_at;
    }

    public LessonPlayingState(ContentProgress contentProgress) {
        this.isSynced = false;
        this.course_id = contentProgress.getCourseId();
        this.chapter_id = contentProgress.getChapterId();
        this.content_id = contentProgress.getContentId();
        this.finished_at = contentProgress.getFinishedAt();
    }

    public LessonPlayingState(int course_id, int chapter_id, int content_id) {
        this.isSynced = false;
        this.course_id = course_id;
        this.chapter_id = chapter_id;
        this.content_id = content_id;
    }

    /**
     * Realm needs a public no-argument constructor to create instances when reading rows.
     */
    public LessonPlayingState() {
        this.isSynced = false;
    }

    /**
     * Writes the same field as updateFinishedAt; on a managed instance either one, like the other
     * setters, must run inside a Realm write transaction.
     */
    public void update(String finishedAt) {
        this.finished_at = finishedAt;
    }

    public void updateFinishedAt(String finishedAt) {
        this.finished_at = finishedAt;
    }

    public int getCourseId() {
        return course_id;
    }

    public int getChapterId() {
        return chapter_id;
    }

    public int getContentId() {
        return content_id;
    }

    public String getStartedAt() {
        return started_at;
    }

    public String getFinishedAt() {
        return finished_at;
    }

    public boolean isFinished() {
        return finished_at != null && !"".equals(finished_at);
    }

    public void updateStartedAt(String startedAt) {
        this.started_at = startedAt;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setStartedAt(String started_at) {
        this.started_at = started_at;
    }

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }

    /**
     * Only null gives 0; any other value, the empty string included, gives 2, while isFinished
     * returns false for an empty string.
     */
    public int getLessonStates() {
        return getFinishedAt() == null ? 0 : 2;
    }

    @Override
    public String toString() {
        return "LessonPlayingState{" +
                "course_id=" + course_id +
                ", chapter_id=" + chapter_id +
                ", content_id=" + content_id +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof LessonPlayingState)) {
            return false;
        }
        LessonPlayingState obj = (LessonPlayingState) object;
        return getCourseId() == obj.getCourseId()
                && getChapterId() == obj.getChapterId()
                && getContentId() == obj.getContentId();
    }

    @Override
    public int hashCode() {
        // Combines the same three ids equals compares; for course 1, chapter 2, content 3 it gives
        // (1*31+2)*31+3 = 1026.
        return (getCourseId() * 31 + getChapterId()) * 31 + getContentId();
    }
}
