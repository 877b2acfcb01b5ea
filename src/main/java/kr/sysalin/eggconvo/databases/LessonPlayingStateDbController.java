/*
 * Stores lesson progress rows in a local Realm, one per course, chapter and content id, with start
 * and finish times kept as UTC text. Every write first looks the key up with findFirst, then
 * either changes the row it found or inserts one, so these methods never add a second row for a
 * key. Finished rows not yet synced are handed out for upload, and server rows are merged back in
 * marked as synced. All methods share the one Realm given by the Builder, so calls must come from
 * the thread that opened it.
 */
package kr.sysalin.eggconvo.databases;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import kr.sysalin.eggconvo.realm.LessonPlayingStateMigration;
import kr.sysalin.eggconvo.realm.LessonPlayingStateModule;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class LessonPlayingStateDbController {

    /**
     * Gives millisecond text ending in +0000 for the UTC times made here; because every value has
     * the same width and offset, sorting these strings also sorts them by time.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private final Realm realm;

    public Realm getDb() {
        return realm;
    }

    /**
     * Returns 2 when the row exists and has a finish time, otherwise 0.
     */
    public int fetchIsFinishedStateOfLesson(int courseId, int chapterId, int lessonId) {
        final LessonPlayingState lessonPlayingState = findFirst(courseId, chapterId, lessonId);
        final boolean hasFinished = lessonPlayingState != null && lessonPlayingState.getFinishedAt() != null;
        return hasFinished ? 2 : 0;
    }

    public LessonPlayingState findFirst(int courseId, int chapterId, int contentId) {
        return realm.where(LessonPlayingState.class).equalTo("course_id", courseId)
                .equalTo("chapter_id", chapterId)
                .equalTo("content_id", contentId)
                .findFirst();
    }

    /**
     * Inserts an empty row only when none exists for the key, so repeated calls add nothing.
     */
    public void put(int courseId, int chapterId, int lessonId) {
        if (findFirst(courseId, chapterId, lessonId) == null) {
            realm.beginTransaction();
            realm.copyToRealm(new LessonPlayingState(courseId, chapterId, lessonId));
            realm.commitTransaction();
        }
    }

    /**
     * The lookup runs before the transaction; a found row is changed in place, while a missing one
     * is created already holding the finish time. A later call overwrites that time.
     */
    public void updateFinishTime(int courseId, int chapterId, int contentId) {
        final LessonPlayingState lessonPlayingState = findFirst(courseId, chapterId, contentId);
        final ZonedDateTime now = ZonedDateTime.now(ZoneId.of("UTC"));
        final String finishedAt = now.format(FORMATTER);

        realm.beginTransaction();
        if (lessonPlayingState == null) {
            realm.copyToRealm(new LessonPlayingState(courseId, chapterId, contentId, finishedAt));
        } else {
            lessonPlayingState.updateFinishedAt(finishedAt);
        }
        realm.commitTransaction();
    }

    /**
     * Works like updateFinishTime, but a new row gets only a start time, so
     * getUnsyncedContentsState does not return it until it has finished.
     */
    public void updateStartTime(int courseId, int chapterId, int contentId) {
        final LessonPlayingState lessonPlayingState = findFirst(courseId, chapterId, contentId);
        final ZonedDateTime now = ZonedDateTime.now(ZoneId.of("UTC"));
        final String startedAt = now.format(FORMATTER);

        realm.beginTransaction();
        if (lessonPlayingState == null) {
            final LessonPlayingState newLessonPlayingState = new LessonPlayingState(courseId, chapterId, contentId);
            newLessonPlayingState.setStartedAt(startedAt);
            realm.copyToRealm(newLessonPlayingState);
        } else {
            lessonPlayingState.updateStartedAt(startedAt);
        }
        realm.commitTransaction();
    }

    public RealmResults<LessonPlayingState> getUnsyncedContentsState() {
        return realm.where(LessonPlayingState.class).equalTo("isSynced", false)
                .isNotNull("finished_at")
                .findAll();
    }

    /**
     * The object must come from this Realm, such as one from getUnsyncedContentsState, because its
     * field is set inside this Realm's transaction.
     */
    public void updateSynced(LessonPlayingState contentPlayingState) {
        realm.beginTransaction();
        contentPlayingState.setSynced(true);
        realm.commitTransaction();
    }

    /**
     * deleteAll clears every class held in this Realm, not only progress rows.
     */
    public void clear() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    /**
     * One transaction covers the whole list. A missing local row is inserted with the server
     * finish time, an existing one gets that time through update, and both are marked synced so
     * the upload query skips them.
     */
    public void updateAndMergeWithServerLessonPlayingState(List<LessonPlayingState> lessonPlayingStates) {
        realm.beginTransaction();
        for (LessonPlayingState serverLessonPlayingState : lessonPlayingStates) {
            // An entry is skipped only when all three ids exceed 1000; for example, ids 1001,
            // 1001, 5 are still merged.
            if (serverLessonPlayingState.getCourseId() > 1000 && serverLessonPlayingState.getChapterId() > 1000
                    && serverLessonPlayingState.getContentId() > 1000)
                continue;

            final LessonPlayingState localLessonPlayingState = findFirst(serverLessonPlayingState.getCourseId(),
                    serverLessonPlayingState.getChapterId(), serverLessonPlayingState.getContentId());
            if (localLessonPlayingState == null) {
                final LessonPlayingState newLessonPlayingState = new LessonPlayingState(serverLessonPlayingState.getCourseId(),
                        serverLessonPlayingState.getChapterId(), serverLessonPlayingState.getContentId(),
                        serverLessonPlayingState.getFinishedAt());
                newLessonPlayingState.setSynced(true);
                realm.copyToRealm(newLessonPlayingState);
            } else {
                localLessonPlayingState.update(serverLessonPlayingState.getFinishedAt());
                localLessonPlayingState.setSynced(true);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Each maximum is taken over its own field and the three are put into a new unmanaged object,
     * so the result need not equal a stored row: stored keys (1, 3, 2) and (2, 1, 1) give (2, 3,
     * 2).
     */
    public LessonPlayingState findLastLessonPlayingState() {
        final Number courseId = realm.where(LessonPlayingState.class).max("course_id");
        final Number chapterId = realm.where(LessonPlayingState.class).max("chapter_id");
        final Number contentId = realm.where(LessonPlayingState.class).max("content_id");
        final LessonPlayingState lessonPlayingState;
        // An empty table gives null for all three maxima; a 0, 0, 0 row is then stored, and the
        // second call finds it and returns (0, 0, 0).
        if (courseId == null && chapterId == null && contentId == null) {
            put(0, 0, 0);
            lessonPlayingState = findLastLessonPlayingState();
        } else {
            lessonPlayingState = new LessonPlayingState(courseId.intValue(), chapterId.intValue(), contentId.intValue());
        }
        return lessonPlayingState;
    }

    /**
     * Relies on the sortable finish text described at the formatter, and returns null when the
     * table is empty.
     */
    public LessonPlayingState findLastFinishedAt() {
        return realm.where(LessonPlayingState.class).findAll().sort("finished_at", Sort.DESCENDING).first(null);
    }

    public LessonPlayingState findLastStartedAt() {
        return realm.where(LessonPlayingState.class).findAll().sort("started_at", Sort.DESCENDING).first(null);
    }

    private LessonPlayingStateDbController(Realm realm) {
        this.realm = realm;
    }

    /**
     * Either wraps a Realm the caller already opened or, with no argument, opens the progress file
     * at schema version 2 with its module and migration.
     */
    public static class Builder {

        private final Realm realm;

        public Builder(Realm realm) {
            this.realm = realm;
        }

        public Builder() {
            final RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                    .name("content_states_ch.realm")
                    .schemaVersion(2L)
                    .modules(new LessonPlayingStateModule())
                    .migration(LessonPlayingStateMigration.getInstance())
                    .build();

            this.realm = Realm.getInstance(realmConfiguration);
        }

        public LessonPlayingStateDbController build() {
            return new LessonPlayingStateDbController(realm);
        }
    }
}
