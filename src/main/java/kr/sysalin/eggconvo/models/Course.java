/*
 * A read-only course model: id, order number, title, a resource name, and its chapters, reached by
 * zero-based index.
 */
package kr.sysalin.eggconvo.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A course as one courses/&lt;folder&gt;/*.json asset holds it. A new Course has no chapters.
 */
public class Course {
    private String id;
    private int seq;
    private String title;
    private String resourceName;
    /**
     * Initialised empty, so getChaptersCount returns 0 instead of failing when no chapters were
     * read. getChapter throws IndexOutOfBoundsException for any index outside 0 to count minus
     * one.
     */
    private List<Chapter> chapters = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public String getResourceName() {
        return resourceName;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public Chapter getChapter(int index) {
        return chapters.get(index);
    }

    public int getChaptersCount() {
        return chapters.size();
    }
}
