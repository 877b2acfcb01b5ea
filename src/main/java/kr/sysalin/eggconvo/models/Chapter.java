/*
 * A chapter of a course read from the assets: its id, order number, title, tip and its lessons in
 * list order.
 */
package kr.sysalin.eggconvo.models;

import java.util.ArrayList;
import java.util.List;

public class Chapter {
    private String id;
    private int seq;
    private String title;
    private String tip;
    /**
     * Starts empty, so a chapter read with no lessons counts 0. getLesson takes a zero-based index
     * and throws IndexOutOfBoundsException outside the list.
     */
    private List<Lesson> lessons = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public Lesson getLesson(int index) {
        return lessons.get(index);
    }

    public int getLessonsCount() {
        return lessons.size();
    }
}
