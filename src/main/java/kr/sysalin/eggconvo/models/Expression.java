/*
 * An expression stored in Realm. Its word fields come from the course data. setIdentities then
 * gives it a subId and its course, chapter and lesson, and this must happen before it is stored or
 * queried by those fields.
 */
package kr.sysalin.eggconvo.models;

import io.realm.RealmObject;

/**
 * An expression of a lesson: the word, its meaning and the accepted answers joined by ';'. Read
 * from the course assets, then stored with its identities so it can be queried and starred by
 * subId.
 */
public class Expression extends RealmObject {
    private String subId;
    private String courseId;
    private String chapterId;
    private String lessonId;
    private String word;
    private String mean;
    private String wordForAnswer;

    public void setIdentities(int index, String platformId, String shownLanguage, String courseId, String chapterId, String lessonId) {
        // For example, platformId "P1", language "en", lesson "L3" and index 2 give "P1_en_L3_2";
        // the index keeps the expressions of one lesson apart.
        this.subId = String.format("%s_%s_%s_%d", platformId, shownLanguage, lessonId, index);
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.lessonId = lessonId;
    }

    public String getSubId() {
        return subId;
    }

    public String getWord() {
        return word;
    }

    public String getMean() {
        return mean;
    }

    public String getWordForAnswer() {
        return wordForAnswer;
    }
}
