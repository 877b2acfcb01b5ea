/*
 * Holds a single read-only count; the lesson it belongs to is its key in LessonRecordsResponse's
 * map.
 */
package kr.sysalin.eggconvo.models;

/**
 * A statistics count for one lesson.
 */
public class LessonRecord {
    private long count;

    public long getCount() {
        return count;
    }
}
