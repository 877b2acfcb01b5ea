/*
 * Reads Expression rows from a Realm file and returns detached copies, filtered by course, chapter
 * or lesson id and optionally by a set of subId values. Each query method opens its own Realm from
 * the stored configuration, runs the query, copies the results out and closes the Realm before
 * returning, so no Realm stays open between calls. Instances come only from the Builder, whose
 * default configuration matches the one ExpressionDbGenerator's Builder builds, so both work on
 * the same file.
 */
package kr.sysalin.eggconvo.databases;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Collections;
import java.util.List;

import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo.realm.ExpressionMigration;
import kr.sysalin.eggconvo.realm.ExpressionModule;

public class ExpressionDbController {

    private final RealmConfiguration realmConfiguration;

    private ExpressionDbController(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    /**
     * copyFromRealm turns the managed results into unmanaged objects; without it the list would
     * hold objects tied to a Realm that try-with-resources closes on return. distinct keeps one
     * row per subId, so rows with subIds a, a and b come back as two objects.
     */
    public List<Expression> getExpressions() {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .distinct("subId"));
        }
    }

    /**
     * Same open, query, copy and close steps as getExpressions, narrowed to rows whose courseId
     * equals the argument; the chapter and lesson variants below differ only in the field
     * compared.
     */
    public List<Expression> getExpressionsByCourseId(String courseId) {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .equalTo("courseId", courseId)
                            .distinct("subId"));
        }
    }

    public List<Expression> getExpressionsByChapterId(String chapterId) {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .equalTo("chapterId", chapterId)
                            .distinct("subId"));
        }
    }

    public List<Expression> getExpressionsByLessonId(String lessonId) {
        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .equalTo("lessonId", lessonId)
                            .distinct("subId"));
        }
    }

    /**
     * Returns one row per subId among the given values; a value with no matching row adds nothing.
     */
    public List<Expression> getStarredExpressions(String[] subIds) {
        // A null or empty array returns an immutable empty list before any Realm is opened, so
        // callers cannot add to the result in that case.
        if (subIds == null || subIds.length == 0) {
            return Collections.emptyList();
        }

        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .in("subId", subIds)
                            .distinct("subId"));
        }
    }

    /**
     * A row must match both conditions, courseId equal to the argument and subId in the array; the
     * chapter and lesson variants follow the same pattern and guard.
     */
    public List<Expression> getStarredExpressionsByCourseId(
            String courseId, String[] subIds) {

        if (subIds == null || subIds.length == 0) {
            return Collections.emptyList();
        }

        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .equalTo("courseId", courseId)
                            .in("subId", subIds)
                            .distinct("subId"));
        }
    }

    public List<Expression> getStarredExpressionsByChapterId(
            String chapterId, String[] subIds) {

        if (subIds == null || subIds.length == 0) {
            return Collections.emptyList();
        }

        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .equalTo("chapterId", chapterId)
                            .in("subId", subIds)
                            .distinct("subId"));
        }
    }

    public List<Expression> getStarredExpressionsByLessonId(
            String lessonId, String[] subIds) {

        if (subIds == null || subIds.length == 0) {
            return Collections.emptyList();
        }

        try (Realm realm = Realm.getInstance(realmConfiguration)) {
            return realm.copyFromRealm(
                    realm.where(Expression.class)
                            .equalTo("lessonId", lessonId)
                            .in("subId", subIds)
                            .distinct("subId"));
        }
    }

    public static class Builder {

        private final RealmConfiguration realmConfiguration;

        public Builder() {
            // Default setup: file expressions_ch.realm at schema version 0, limited to
            // ExpressionModule's classes, with ExpressionMigration run when an existing file needs
            // migrating. Building the configuration opens nothing.
            realmConfiguration =
                    new RealmConfiguration.Builder()
                            .name("expressions_ch.realm")
                            .schemaVersion(0L)
                            .modules(new ExpressionModule())
                            .migration(ExpressionMigration.getInstance())
                            .build();
        }

        public Builder(RealmConfiguration realmConfiguration) {
            this.realmConfiguration = realmConfiguration;
        }

        public ExpressionDbController build() {
            return new ExpressionDbController(realmConfiguration);
        }

    }

}
