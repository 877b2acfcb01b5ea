/*
 * Exercises CourseStateManager against the bundled test content and its Realm stores: loading
 * courses, walking progress to the next unfinished lesson, counting lessons, starring and list
 * items, building quizzes, the lesson-message cache and its expiry, fetching messages from
 * ServerStandIn, syncing and merging progress, and the purchase freshness window. The helper
 * finish writes a finish time straight into the progress database without moving the manager's
 * current lesson. Expiry and freshness are tested by setting private timestamps through reflection
 * instead of waiting for real time to pass.
 */
package kr.sysalin.eggconvo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import kr.sysalin.eggconvo.adapters.items.ChapterTitleListItem;
import kr.sysalin.eggconvo.adapters.items.ListItem;
import kr.sysalin.eggconvo.adapters.items.TipListItem;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.databases.LessonPlayingStateDbController;
import kr.sysalin.eggconvo.loaders.LessonMessageSource;
import kr.sysalin.eggconvo.models.Chapter;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.QuizLesson;
import kr.sysalin.eggconvo.network.data_models.BaseResponse;
import kr.sysalin.eggconvo.network.data_models.PurchasesResponse;
import kr.sysalin.eggconvo.realm.items.LessonMessageJson;
import kr.sysalin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CourseStateManagerTest {
    private CourseStateManager manager;

    @Before
    public void setUp() {
        // Uses the manager that the app itself builds, so its databases and loaded content are the
        // app's own.
        manager = SysalinApp.getInstance().getCourseStateManager();
    }

    /**
     * Marks a lesson finished in the database only; the manager notices it on its next walk, as
     * the skip in walksToTheFirstUnfinishedLesson shows.
     */
    private void finish(int course, int chapter, int lesson) {
        manager.lessonPlayingStateDb.updateFinishTime(course, chapter, lesson);
    }

    @Test
    public void loadsContentFromAssets() {
        // Course 2 exists but has no chapters, so the walk in the progress test ends there.
        assertEquals("Greetings", manager.getCourse(0).getTitle());
        assertEquals("Food", manager.getCourse(1).getTitle());
        assertEquals(0, manager.getCourse(2).getChaptersCount());
        assertEquals(1, manager.getGameCourses().size());
        assertEquals(4, manager.getGameContents(0).size());
        // Cultures come in reverse order.
        assertEquals("Red envelopes", manager.getCulture(0).title);
        assertEquals("Tapping the table", manager.getCultureNotes(1).get(0).title);
    }

    @Test
    public void walksToTheFirstUnfinishedLesson() {
        // A chapter without lessons leaves the content and the current lesson as they are.
        manager.getCourse(1).getChapters().add(new Chapter());
        // As the assertions below imply, lesson ids follow course, chapter and lesson order:
        // (0,0,0) is 1001, (0,0,1) is 1002, (0,1,0) is 1003 and (0,1,1) is 1004.
        assertEquals("1001", manager.getCurrentLesson().getId());
        // Asking a second time gives the same lesson, because reading the current lesson does not
        // advance it.
        assertEquals("1001", manager.getCurrentLesson().getId());
        // saveFinishTime finishes the current lesson and moves on to the next unfinished one.
        manager.saveFinishTime();
        assertEquals("1002", manager.getCurrentLesson().getId());
        // Finished lessons ahead are skipped.
        finish(0, 1, 0);
        manager.saveFinishTime();
        // 1003, at (0,1,0), was already finished through finish above, so the walk passes over it
        // to 1004.
        assertEquals("1004", manager.getCurrentLesson().getId());
        assertTrue(manager.isValidState(new LessonPlayingState(1, 1, 1)));
        // Course 1 now has a third, empty chapter, so chapter 2 has no lesson 0 and the state is
        // rejected.
        assertFalse(manager.isValidState(new LessonPlayingState(1, 2, 0)));
        // Five saves finish 1004 and then the four lessons of course 1; after that only course 1's
        // empty chapter and the chapterless course 2 remain, so the current lesson becomes null.
        for (int i = 0; i < 5; i++) {
            manager.saveFinishTime();
        }
        assertNull(manager.getCurrentLesson());
    }

    @Test
    public void countsLessons() {
        // Finishes one lesson in course 0 and one in course 1, directly in the database.
        finish(0, 0, 1);
        finish(1, 1, 0);
        // getLessonCount counts every lesson of a course, finished or not: course 0 has two
        // chapters of two lessons each.
        assertEquals(4, manager.getLessonCount(0));
        assertEquals(1, manager.getFinishedLessonCount(1));
        // Eight lessons in all, four each in courses 0 and 1 and none in course 2;
        // countEmptyChapters is 0 because no empty chapter was added in this test.
        assertEquals(8, manager.countAllLessons());
        assertEquals(2, manager.countFinishedLessons());
        assertEquals(0, manager.countEmptyChapters());
    }

    @Test
    public void starsExpressionsAndListsWords() {
        // Lesson (0,0,0) holds two expressions, and the first one's subId is the key used for
        // starring below.
        List<Expression> lesson = manager.getLessonExpressions(0, 0, 0);
        assertEquals(2, lesson.size());
        assertTrue(manager.hasNoStarred());
        String hello = lesson.get(0).getSubId();
        // Stars are kept by subId, so an expression counts as starred in every list where it
        // appears.
        manager.addStarred(hello);
        assertTrue(manager.isStarred(hello));
        assertEquals(1, manager.getStarredExpressions().size());
        assertEquals(1, manager.getStarredLessonExpressions(0, 0, 0).size());
        // Starred lesson lists are filtered per lesson, so lesson (0,0,1) contains nothing from
        // this single star.
        assertEquals(0, manager.getStarredLessonExpressions(0, 0, 1).size());

        List<ListItem> course = manager.getCourseItems(0);
        // Course 0 flattens into ten list items with chapter titles mixed in; index 5 holds a
        // chapter title.
        assertEquals(10, course.size());
        assertEquals("Names", ((ChapterTitleListItem) course.get(5)).getTitle());
        List<ListItem> starred = manager.getStarredCourseItems(0);
        // The starred view of course 0 keeps only two items for its single star.
        assertEquals(2, starred.size());
        // A chapter's item list starts with its tip, as does lesson (0,0,0)'s, while lesson
        // (0,0,1) starts directly with an expression.
        assertEquals(ListItem.TYPE_TIP, manager.getChapterItems(0, 0).get(0).getType());
        assertEquals("Add 您 (nín) instead of 你 to be polite.", ((TipListItem) manager.getLessonItems(0, 0, 0).get(0)).getTip());
        assertEquals(ListItem.TYPE_EXPRESSION, manager.getLessonItems(0, 0, 1).get(0).getType());

        manager.removeStarred(hello);
        assertFalse(manager.isStarred(hello));
        assertTrue(manager.hasNoStarred());
        // A repeated unstar changes nothing.
        manager.removeStarred(hello);
        assertTrue(manager.hasNoStarred());
    }

    @Test
    public void buildsQuizzesOfFiveFromStars() {
        // Nothing is queued before any quiz has been built.
        assertTrue(manager.isQuizEmpty());
        // Stars every expression in course 1's four lessons, two chapters of two lessons, which
        // gives eight stars.
        for (int chapter = 0; chapter < 2; chapter++) {
            for (int lesson = 0; lesson < 2; lesson++) {
                for (Expression expression : manager.getLessonExpressions(1, chapter, lesson)) {
                    manager.addStarred(expression.getSubId());
                }
            }
        }
        // One extra star in course 0 makes the whole-app scope one larger than course 1 alone.
        manager.addStarred(manager.getLessonExpressions(0, 0, 0).get(0).getSubId());
        // Each scope pads its stars to a multiple of five: 2, 4, 8 and 9 stars.
        int[][] scopes = {{1, 0, 0, 1}, {1, 0, -1, 1}, {1, -1, -1, 2}, {-1, -1, -1, 2}};
        // Each row holds course, chapter, lesson and the expected quiz count, with -1 meaning the
        // whole level: course 1 has 8 stars, padded to 10 and split into 2 quizzes, and the whole
        // app has 9, which also gives 2.
        for (int[] scope : scopes) {
            manager.buildQuiz(scope[0], scope[1], scope[2]);
            // The counts show that each build replaces the queue: after (1,0,0) the count is 1,
            // and (1,0,-1) gives 1 again rather than 2.
            assertEquals(scope[3], manager.getQuizCount());
        }
        // Course 0, chapter 0 has a single star, and it is repeated to fill a quiz of five.
        manager.buildQuiz(0, 0, -1);
        // popQuiz takes the only quiz off the queue and leaves the queue empty.
        QuizLesson quiz = manager.popQuiz();
        assertTrue(manager.isQuizEmpty());
        // An intro, then one question per expression: the one star of the chapter five times.
        assertEquals(6, quiz.getMessagesSize());
        assertEquals("Here comes a quiz on 5 of your starred words. Type the word for each meaning!", quiz.getMessage(0).getMsg());
        for (int i = 1; i < 6; i++) {
            LessonMessage question = quiz.getMessage(i);
            assertEquals("Q) hello", question.getMsg());
            // Each question has answer type 2 and accepts three spellings: tone marks, plain
            // letters and characters.
            assertEquals(2, question.getAnswerType());
            assertEquals(Arrays.asList("nǐ hǎo", "ni hao", "你好"), question.getCorrectAnswers());
        }
        // Course 0, chapter 1 has no stars, so the build produces no quiz at all rather than an
        // empty one.
        manager.buildQuiz(0, 1, -1);
        assertTrue(manager.isQuizEmpty());
    }

    @Test
    public void cachesLessonMessagesForSevenDays() throws Exception {
        Lesson lesson = manager.getCourse(0).getChapter(0).getLesson(0);
        LessonMessage message = new LessonMessage(0, "Lanny", "11", "Hi!");
        lesson.setMessages(new ArrayList<>(Arrays.asList(message)));
        // Lesson 1001 has no cache entry until updateLessonMessage stores the lesson's current
        // messages.
        assertFalse(manager.lessonMessageDb.hasLessonMessage("1001"));
        manager.lessonMessageDb.updateLessonMessage(lesson);
        assertTrue(manager.lessonMessageDb.hasLessonMessage("1001"));
        // Reading the entry back parses the stored JSON into messages again.
        assertEquals("Hi!", manager.lessonMessageDb.getLessonMessage("1001").get(0).getMsg());
        assertFalse(manager.lessonMessageDb.isExpiredLessonMessage("1001"));

        // Opens the same Realm file that the message store uses, so the record written above can
        // be reached here.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("lesson_messages_ch.realm").build());
        LessonMessageJson stored = realm.where(LessonMessageJson.class).equalTo("id", "1001").findFirst();
        Field updatedAt = LessonMessageJson.class.getDeclaredField("updatedAt");
        updatedAt.setAccessible(true);
        // Setting the private field through reflection skips setMessagesJson, which would restamp
        // the time; seven days (7 × 86400000 ms) plus one second in the past makes the entry count
        // as expired.
        updatedAt.set(stored, System.currentTimeMillis() - 7 * 86400000L - 1000);
        assertTrue(manager.lessonMessageDb.isExpiredLessonMessage("1001"));
    }

    @Test
    public void fetchesLessonMessagesAndServesThemFromTheCache() throws Exception {
        // Lesson messages are fetched over HTTP from ServerStandIn, so it has to be running before
        // the manager fetches anything.
        ServerStandIn.start();
        List<Object> heard = new ArrayList<>();
        manager.setListener(new LessonMessageSource.Callback() {
            public void onFailure(BaseResponse response) {
                heard.add(response);
            }

            public void onFinished() {
                heard.add("finished");
            }
        });
        // With no cache, getLessonMessages returns an empty list at once and fetches in the
        // background; the listener hears the outcome later.
        assertTrue(manager.getLessonMessages().isEmpty());
        // Waits for the callback, which reaches the main looper only after the fetch has finished
        // on its own thread.
        awaitSize(heard, 1);
        assertEquals("finished", heard.get(0));
        List<LessonMessage> messages = manager.getCurrentLesson().getMessages();
        assertTrue(messages.get(2).getCorrectAnswers().contains("ni hao"));
        assertEquals(3, messages.get(messages.size() - 1).getMessageType());
        // A successful fetch also writes the lesson into the message cache.
        assertTrue(manager.lessonMessageDb.hasLessonMessage("1001"));

        // The next load fills the lesson from the cache, and nothing is fetched.
        manager.getCurrentLesson().setMessages(null);
        // With the in-memory messages cleared, load and setCurrentState refill lesson 1001 from
        // the cache; heard gets no new entry, so nothing was fetched.
        manager.load();
        shadowOf(Looper.getMainLooper()).idle();
        manager.setCurrentState(new LessonPlayingState(0, 0, 0));
        assertEquals(messages.get(2).getMsg(), manager.getLessonMessages().get(2).getMsg());

        // A lesson the server doesn't have: the listener gets the parsed error.
        manager.setCurrentState(new LessonPlayingState(0, 0, 1));
        Field id = Lesson.class.getDeclaredField("id");
        id.setAccessible(true);
        // Giving the lesson an id the server lacks makes the fetch fail, and the cache has no
        // entry under that id either.
        id.set(manager.getCurrentLesson(), "9999");
        assertTrue(manager.getLessonMessages().isEmpty());
        awaitSize(heard, 2);
        // The failure reaches onFailure as a BaseResponse carrying the server's error code.
        assertEquals("API100001", ((BaseResponse) heard.get(1)).getErrorCode());
    }

    private static void awaitSize(List<?> list, int size) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // posted callbacks run; on timeout it returns quietly and the caller's assertions fail
        // instead.
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void keepsAndMergesProgress() throws Exception {
        LessonPlayingStateDbController db = manager.lessonPlayingStateDb;
        manager.setCurrentState(new LessonPlayingState(0, 1, 0));
        manager.updateStartTime();
        // The short sleep keeps the two start times apart, so that (0,0,0), started second, is the
        // latest start.
        Thread.sleep(2);
        manager.setCurrentState(new LessonPlayingState(0, 0, 0));
        manager.updateStartTime();
        // Starting a lesson does not finish it: its state stays 0, and starts alone leave nothing
        // to sync.
        assertEquals(0, db.fetchIsFinishedStateOfLesson(0, 0, 0));
        assertEquals(0, manager.getLastStartedState().getChapterId());
        assertEquals(0, db.getUnsyncedContentsState().size());
        // Finishing moves the state to 2 and queues the lesson as unsynced until markSynced clears
        // it.
        manager.saveFinishTime();
        assertEquals(2, db.fetchIsFinishedStateOfLesson(0, 0, 0));
        assertEquals(1, db.getUnsyncedContentsState().size());
        manager.markSynced(db.getUnsyncedContentsState().get(0));
        assertEquals(0, db.getUnsyncedContentsState().size());

        LessonPlayingState server = new LessonPlayingState(1, 1, 1, "2099-01-01T00:00:00.000+0000");
        // The merged state from the server becomes finished locally and, with its far-future time,
        // becomes the last finished state; the state at 1001,1001,1001 matches no lesson in the
        // content and is not stored.
        manager.mergeStates(Arrays.asList(server, new LessonPlayingState(1001, 1001, 1001, "x")));
        assertTrue(manager.isFinished(server));
        assertNull(db.findFirst(1001, 1001, 1001));
        // States merged from the server are not queued for upload again.
        assertEquals(0, db.getUnsyncedContentsState().size());
        assertEquals(1, manager.getLastFinishedState().getCourseId());

        // clearProgress removes every stored state, so no finished state remains.
        manager.clearProgress();
        assertNull(manager.getLastFinishedState());
    }

    @Test
    public void purchasesStayFreshForTwoMinutes() throws Exception {
        PurchaseStore store = PurchaseStore.getInstance();
        store.setHistoryJson("[{\"productId\":\"subs_month\"}]");
        // Setting the purchases stamps purchasesTime, the moment the freshness check measures
        // from.
        store.setPurchases(new PurchasesResponse.Purchases.Purchase[0]);
        assertTrue(store.arePurchasesFresh());
        Field time = PurchaseStore.class.getDeclaredField("purchasesTime");
        time.setAccessible(true);
        // Moving the stamp back 120001 ms, one millisecond past two minutes, ends freshness, so
        // the window is at most two minutes.
        time.set(store, new Date(System.currentTimeMillis() - 120001));
        assertFalse(store.arePurchasesFresh());
    }
}
