/*
 * Fills and clears the Realm file of Expression rows from an in-memory tree of courses, chapters
 * and lessons. createExpressionItems opens a Realm and a write transaction per course;
 * createExpressionItemsByCourse then walks every chapter and lesson, and createExpressionItem
 * stamps each expression with its position and owning ids before copying it in. The two public
 * per-course and per-lesson methods take the caller's Realm and expect a write transaction to be
 * open already.
 */
package kr.sysalin.eggconvo.databases;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import kr.sysalin.eggconvo.models.Chapter;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.realm.ExpressionMigration;
import kr.sysalin.eggconvo.realm.ExpressionModule;

public class ExpressionDbGenerator {

    private RealmConfiguration realmConfiguration;

    private ExpressionDbGenerator(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    /**
     * deleteAll removes every object of every class in this Realm's schema, not only Expression
     * rows, in one transaction.
     */
    public void deleteAllExpressionItems() {
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * With observeOn on the trampoline scheduler and no subscribeOn, courses are handled one after
     * another on the calling thread, each committed in its own transaction before the next begins.
     */
    public void createExpressionItems(List<Course> courses) {
        Observable.fromIterable(courses)
                .observeOn(Schedulers.trampoline())
                .subscribe(course -> {
                    Realm realm = Realm.getInstance(realmConfiguration);
                    realm.beginTransaction();
                    createExpressionItemsByCourse(realm, course);
                    realm.commitTransaction();
                    realm.close();
                });
    }

    /**
     * The caller owns the Realm and its transaction; nothing is committed here.
     */
    public void createExpressionItemsByCourse(Realm realm, Course course) {
        int chaptersCount = course.getChaptersCount();
        for (int i = 0; i < chaptersCount; i++) {
            Chapter chapter = course.getChapter(i);
            int lessonsCount = chapter.getLessonsCount();
            for (int j = 0; j < lessonsCount; j++) {
                Lesson lesson = chapter.getLesson(j);
                createExpressionItem(realm, course, chapter, lesson);
            }
        }
    }

    public void createExpressionItem(Realm realm,
                                     Course course,
                                     Chapter chapter,
                                     Lesson lesson) {
        List<Expression> expressions = lesson.getExpressions();
        int expressionsCount = expressions.size();
        for (int i = 0; i < expressionsCount; i++) {
            Expression expression = expressions.get(i);
            // i is the position within the lesson, so a lesson of three expressions gets 0, 1 and
            // 2 and the same numbers recur in every lesson; the ids passed alongside tell them
            // apart.
            expression.setIdentities(
                    i,
                    lesson.getPlatformId(),
                    lesson.getShownLanguage(),
                    course.getId(),
                    chapter.getId(),
                    lesson.getId());
            realm.copyToRealm(expression);
        }
        // Runs only after every expression of the lesson has been copied, since the Realm holds
        // its own copies by then.
        lesson.clearExpressions();
    }

    public static class Builder {

        private final RealmConfiguration realmConfiguration;

        public Builder() {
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

        public ExpressionDbGenerator build() {
            return new ExpressionDbGenerator(realmConfiguration);
        }

    }

}
