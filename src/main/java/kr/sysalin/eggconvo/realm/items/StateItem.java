/*
 * Stores one lesson's progress as a Realm object: a required name, course, chapter and lesson
 * numbers, a state code, the last wrong-answer count and elapsed time, and when it was last
 * played. That moment is kept as a UTC text string; the constructor and setlastPlayedDate stamp
 * the current time, setLastPlayedDate stores a given string, and getLastPlayedDate parses the
 * string back into a Date.
 */
package kr.sysalin.eggconvo.realm.items;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.Required;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StateItem extends RealmObject {
    @Required
    private String name;
    private int course;
    private int chapter;
    private int lesson;
    private int state;

    private int lastWrongAnswerCount;
    private int lastElapsedTime;
    private String lastPlayedDate; // yyyy-MM-dd'T'HH:mm:ss.SSS'Z' 형식의 문자열로 저장

    public StateItem() {
    }

    public StateItem(String name, int course, int chapter, int lesson, int state, String lastPlayedDate) {
        this.name = name;
        this.course = course;
        this.chapter = chapter;
        this.lesson = lesson;
        this.state = state;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the current
        // time.
        if(TextUtils.isEmpty(lastPlayedDate)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            // The pattern writes Z as a literal letter rather than a zone, so the formatter's zone
            // must be set to UTC for the text to mean UTC.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.lastPlayedDate = dateFormat.format(new Date());
        } else {
            this.lastPlayedDate = lastPlayedDate;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getLesson() {
        return lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isLatest(String date) {
        return false;
    }

    public String getLastPlayedDateStr() {
        return lastPlayedDate;
    }

    public Date getLastPlayedDate() {
        // A new formatter is built on each call, so no formatter state is shared between calls or
        // objects.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = dateFormat.parse(lastPlayedDate);
        } catch (ParseException e) {
            //Do nothing : error returns a null date
        }
        return date;
    }
    public void setlastPlayedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Uses the same UTC pattern as the constructor, so strings from either path parse back in
        // getLastPlayedDate.
        lastPlayedDate = dateFormat.format(new Date());
    }
    public void setLastPlayedDate(String date) {
        // A null or empty argument leaves the stored date unchanged rather than clearing it.
        if(!TextUtils.isEmpty(date))
            lastPlayedDate = date;
    }

    public int getLastWrongAnswerCount() {
        return lastWrongAnswerCount;
    }

    public void setLastWrongAnswerCount(int wrongAnswerCount) {
        lastWrongAnswerCount = wrongAnswerCount;
    }

    public int getLastElapsedTime() {
        return lastElapsedTime;
    }

    public void setLastElapsedTime(int elapsedTime) {
        lastElapsedTime = elapsedTime;
    }

}
