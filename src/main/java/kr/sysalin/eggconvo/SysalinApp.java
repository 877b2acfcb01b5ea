/*
 * Sets up the process-wide objects once in onCreate and hands them out through a static instance.
 * Realm is initialised first, then ResourceLoader, then the user, whose language picks the lesson
 * message source. CourseStateManager is built from the content loaders and the database
 * controllers, then loaded and given its expression items before any activity runs. getInstance
 * and getContext return null until onCreate has set the instance.
 */
package kr.sysalin.eggconvo;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;
import kr.sysalin.eggconvo.databases.ExpressionDbController;
import kr.sysalin.eggconvo.databases.ExpressionDbGenerator;
import kr.sysalin.eggconvo.databases.LessonMessageDbController;
import kr.sysalin.eggconvo.databases.LessonPlayingStateDbController;
import kr.sysalin.eggconvo.databases.StarredDbController;
import kr.sysalin.eggconvo.loaders.CourseSource;
import kr.sysalin.eggconvo.loaders.CultureSource;
import kr.sysalin.eggconvo.loaders.GameCourseSource;
import kr.sysalin.eggconvo.loaders.LessonMessageSource;
import kr.sysalin.eggconvo.models.User;

/**
 * The application: holds the user and the course state manager, whose content is loaded at start.
 */
public class SysalinApp extends Application {
    /** The content folder of this build under courses/, games/ and cultures/. */
    private static final String CONTENT_ID = "ch";

    private static SysalinApp instance;

    private User user;
    private CourseStateManager courseStateManager;

    public static SysalinApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the lines below that calls getInstance or getContext
        // finds it.
        instance = this;
        // Realm must be initialised before the database controllers built below use it.
        Realm.init(this);
        ResourceLoader.createInstance();
        // The user must exist before the builder, which reads its language.
        user = new User(this);
        courseStateManager = new CourseStateManager.Builder()
                .setCourseLoader(new CourseSource(CONTENT_ID))
                .setGameCourseLoader(new GameCourseSource(CONTENT_ID))
                .setCultureLoader(new CultureSource(CONTENT_ID))
                .setLessonMessageLoader(new LessonMessageSource(user.getLanguage()))
                .setLessonPlayingStateDb(new LessonPlayingStateDbController.Builder().build())
                .setExpressionDbGenerator(new ExpressionDbGenerator.Builder().build())
                .setStarredDb(new StarredDbController.Builder().build())
                .setExpressionDb(new ExpressionDbController.Builder().build())
                .setLessonMessageDb(new LessonMessageDbController.Builder().build())
                .setLessonStates(new LessonStates())
                .build();
        // load comes before createExpressionItems; both run on the main thread during start-up, so
        // the first activity finds the courses ready.
        courseStateManager.load();
        courseStateManager.createExpressionItems();
    }

    /**
     * The user's settings and account. (Named so because Context already has a getUser().)
     */
    public User getUserSettings() {
        return user;
    }

    public CourseStateManager getCourseStateManager() {
        return courseStateManager;
    }
}
