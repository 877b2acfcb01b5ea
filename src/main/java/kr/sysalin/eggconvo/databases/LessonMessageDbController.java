/*
 * Stores each lesson's message list as a Gson JSON string in a LessonMessageJson row keyed by
 * lesson id, and reads it back as LessonMessage objects. It keeps one Realm for its whole life,
 * opened by the Builder, and every method works on that instance. hasLessonMessage is the guard to
 * call before getLessonMessage or isExpiredLessonMessage, which read the first matching row
 * without a null check.
 */
package kr.sysalin.eggconvo.databases;

import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.realm.LessonMessageMigration;
import kr.sysalin.eggconvo.realm.LessonMessageModule;
import kr.sysalin.eggconvo.realm.items.LessonMessageJson;

import org.threeten.bp.Instant;

public class LessonMessageDbController {

    private final Realm realm;

    private LessonMessageDbController(Realm realm) {
        this.realm = realm;
    }

    public boolean hasLessonMessage(String lessonId) {
        return realm.where(LessonMessageJson.class)
                .equalTo("id", lessonId)
                .count() > 0L;
    }

    /**
     * Assumes a row exists for lessonId. Check hasLessonMessage first, because findFirst returns
     * null when nothing matches.
     */
    public boolean isExpiredLessonMessage(String lessonId) {
        LessonMessageJson lessonMessageJson =
                realm.where(LessonMessageJson.class)
                        .equalTo("id", lessonId)
                        .findFirst();
        // older than seven days
        return (Instant.now().toEpochMilli() - lessonMessageJson.getUpdatedAt()) > DateUtils.WEEK_IN_MILLIS;
    }

    /**
     * A row for lessonId must exist here too. The TypeToken carries the generic
     * List<LessonMessage> type so Gson builds LessonMessage elements rather than untyped maps.
     */
    public List<LessonMessage> getLessonMessage(String lessonId) {
        LessonMessageJson lessonMessageJson =
                realm.where(LessonMessageJson.class)
                        .equalTo("id", lessonId)
                        .findFirst();
        return new Gson().fromJson(lessonMessageJson.getMessagesJson(),
                new TypeToken<List<LessonMessage>>() {
                }.getType());
    }

    public boolean updateLessonMessage(Lesson lesson) {
        // The lookup runs inside the write transaction, so no other writer can add the row between
        // the check and the insert; an existing row is updated in place, a missing one is created.
        realm.beginTransaction();

        LessonMessageJson lessonMessageJson =
                realm.where(LessonMessageJson.class)
                        .equalTo("id", lesson.getId())
                        .findFirst();

        if (lessonMessageJson == null) {
            realm.copyToRealm(
                    new LessonMessageJson(
                            lesson.getId(),
                            new Gson().toJson(lesson.getMessages())));
        } else {
            lessonMessageJson.setMessagesJson(
                    new Gson().toJson(lesson.getMessages()));
        }

        realm.commitTransaction();
        // There is no false path; true comes back whenever the method completes.
        return true;
    }

    public static class Builder {

        private final Realm realm;

        public Builder() {
            // The Realm is opened here, when the Builder is constructed; Realm instances are bound
            // to the thread that opened them, so the built controller has to be used on that
            // thread.
            realm = Realm.getInstance(
                    new RealmConfiguration.Builder()
                            .name("lesson_messages_ch.realm")
                            .schemaVersion(0L)
                            .modules(new LessonMessageModule())
                            .migration(LessonMessageMigration.getInstance())
                            .build());
        }

        public Builder(Realm realm) {
            this.realm = realm;
        }

        public LessonMessageDbController build() {
            return new LessonMessageDbController(realm);
        }

    }

}
