/*
 * Holds the loaded courses, game courses and cultures and tracks which lesson the learner should
 * play next, backed by the lesson-state, message, expression and starred databases. load must run
 * first: it fills the lists, attaches cached lesson messages, builds a flat list of (course,
 * chapter, lesson) position states, and moves the shared LessonStates current pointer to the next
 * unfinished lesson. saveFinishTime and refresh repeat that advance after progress changes, and
 * getCurrentLesson resolves the pointer to a Lesson. Other methods count lessons, build list items
 * and expression lists for screens, and group starred expressions into five-item quizzes.
 */
package kr.sysalin.eggconvo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kr.sysalin.eggconvo.adapters.items.ChapterTitleListItem;
import kr.sysalin.eggconvo.adapters.items.ExpressionListItem;
import kr.sysalin.eggconvo.adapters.items.ListItem;
import kr.sysalin.eggconvo.adapters.items.TipListItem;
import kr.sysalin.eggconvo.databases.ExpressionDbController;
import kr.sysalin.eggconvo.databases.ExpressionDbGenerator;
import kr.sysalin.eggconvo.databases.LessonMessageDbController;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.databases.LessonPlayingStateDbController;
import kr.sysalin.eggconvo.databases.StarredDbController;
import kr.sysalin.eggconvo.loaders.ContentSource;
import kr.sysalin.eggconvo.loaders.LessonMessageSource;
import kr.sysalin.eggconvo.models.Chapter;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.models.Culture;
import kr.sysalin.eggconvo.models.CultureNote;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo.models.GameContent;
import kr.sysalin.eggconvo.models.GameCourse;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.QuizLesson;
import kr.sysalin.eggconvo.network.SysalinApiExceptionProcessor;
import kr.sysalin.eggconvo.network.data_models.LessonMessagesResponse;
import kr.sysalin.eggconvo.utils.QuizLessonFactory;
import kr.sysalin.eggconvo_ch.R;

public class CourseStateManager {

    private final ContentSource<Course> courseLoader;
    private final ContentSource<GameCourse> gameCourseLoader;
    private final ContentSource<Culture> cultureLoader;
    private final LessonMessageSource lessonMessageLoader;
    /**
     * Package-visible so CourseFinishedLessonsMapper can query finished status; it also receives
     * start and finish times and sync flags.
     */
    final LessonPlayingStateDbController lessonPlayingStateDb;
    private final ExpressionDbGenerator expressionDbGenerator;
    private final StarredDbController starredDb;
    private final ExpressionDbController expressionDb;
    /**
     * Package-visible; holds the cached lesson messages that loadCourses reads back and that
     * getLessonMessages writes after a fetch.
     */
    final LessonMessageDbController lessonMessageDb;

    /**
     * Filled only by load and emptied only by clearLists; the getters hand out these live lists
     * rather than copies.
     */
    private final List<Course> courses;
    private final List<GameCourse> gameCourses;
    private final List<Culture> cultures;

    /**
     * Shared pointer to the current lesson state; the search methods below move it.
     */
    private final LessonStates lessonStates;
    /**
     * Null until buildQuiz runs; popQuiz and getQuizCount need it built, while isQuizEmpty accepts
     * null.
     */
    private LinkedList<QuizLesson> quizLessons;


    /**
     * Must be set through setListener before getLessonMessages starts a fetch, because both fetch
     * callbacks call it.
     */
    LessonMessageSource.Callback listener;
    /**
     * Null until load replaces it with an unmodifiable list in course, chapter, lesson order; the
     * next-lesson search indexes into it.
     */
    List<LessonPlayingState> lessonPlayingStates;

    /**
     * Reached only through Builder.build, which rejects any null dependency; the three content
     * lists start empty.
     */
    private CourseStateManager(LessonStates lessonStates, ContentSource<Course> courseLoader, ContentSource<GameCourse> gameCourseLoader,
                               ContentSource<Culture> cultureLoader, LessonMessageSource lessonMessageLoader,
                               LessonPlayingStateDbController lessonPlayingStateDb, ExpressionDbGenerator expressionDbGenerator,
                               StarredDbController starredDb, ExpressionDbController expressionDb, LessonMessageDbController lessonMessageDb) {
        this.courseLoader = courseLoader;
        this.gameCourseLoader = gameCourseLoader;
        this.cultureLoader = cultureLoader;
        this.lessonMessageLoader = lessonMessageLoader;
        this.lessonPlayingStateDb = lessonPlayingStateDb;
        this.expressionDbGenerator = expressionDbGenerator;
        this.lessonMessageDb = lessonMessageDb;
        this.expressionDb =  expressionDb;
        this.starredDb = starredDb;

        courses = new ArrayList<>();
        gameCourses = new ArrayList<>();
        cultures = new ArrayList<>();

        this.lessonStates = lessonStates;
    }

    /**
     * Waits on each loader in turn, so the calling thread blocks until all three content sources
     * finish. Results are appended, so a second call without clearLists duplicates every entry. An
     * interrupt or a failed loader future is printed and the remaining steps are skipped, leaving
     * lessonPlayingStates as it was.
     */
    public void load() {
        try {
            courses.addAll(courseLoader.load().toFuture().get());
            gameCourses.addAll(gameCourseLoader.load().toFuture().get());
            cultures.addAll(cultureLoader.load().toFuture().get());
            // Cultures are kept in the reverse of the loader's order, so getCulture(0) returns the
            // loader's last item.
            Collections.reverse(cultures);

            // Messages are attached asynchronously on the main thread, so lessons may still lack
            // them when load returns.
            loadCourses();
            lessonPlayingStates = Collections.unmodifiableList(buildStateList());

            // Needs lessonPlayingStates built just above, because the search indexes into it.
            saveCurrentState();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the content lists but leaves lessonPlayingStates alone; the following load rebuilds
     * it.
     */
    private void clearLists() {
        courses.clear();
        gameCourses.clear();
        cultures.clear();
    }


    public void deleteAllExpressionItems(){
        expressionDbGenerator.deleteAllExpressionItems();
    }

    public void createExpressionItems() {
        // Uses whatever courses are loaded at this moment; before load the generator receives an
        // empty list.
        expressionDbGenerator.createExpressionItems(courses);
    }

    public List<Course> getCourses() {
        return courses;
    }

    public List<GameCourse> getGameCourses() {
        return gameCourses;
    }

    public List<Culture> getCultures() {
        return cultures;
    }

    public List<CultureNote> getCultureNotes(int cultureIndex) {
        // Arrays.asList gives a fixed-size view backed by the notes array, so add or remove throws
        // and set writes through to the culture.
        return Arrays.asList(cultures.get(cultureIndex).notes);
    }

    public List<GameContent> getGameContents(int courseIndex) {
        // Same fixed-size array view as getCultureNotes, over the game course's contents.
        return Arrays.asList(gameCourses.get(courseIndex).getContents());
    }


    public Course getCourse(int courseIndex) {
        // An index past the end yields a fresh empty Course instead of throwing; a negative index
        // still throws from get.
        return getCourses().size() > courseIndex ? getCourses().get(courseIndex) : new Course();
    }

    public Chapter getChapter(int courseIndex, int chapterIndex) {
        return getCourse(courseIndex).getChapter(chapterIndex);
    }

    public Lesson getCurrentLesson() {
        Lesson lesson;
        LessonPlayingState currentState = lessonStates.getCurrent();
        // The all -1 state is the sentinel findNextState stores when no unfinished lesson is left,
        // so callers get null here.
        if (currentState.getCourseId() == -1 && currentState.getChapterId() == -1 && currentState.getContentId() == -1) {
            lesson = null;
        } else {
            // A reload clears and refills all content and regenerates expression items. It runs
            // only while the current lesson can't be found and some chapter has no lessons.
            // currentState was read before the reload, and the lookup below still uses that value.
            if (!isValidState(currentState) && countEmptyChapters() != 0) {
                clearLists();
                this.load();
                createExpressionItems();
            }
            // Throws IndexOutOfBoundsException if the state still lies outside the loaded content,
            // for example when the reload above was skipped because no chapter is empty.
            lesson = courses.get(currentState.getCourseId()).getChapters().get(currentState.getChapterId()).getLessons().get(currentState.getContentId());
        }

        return lesson;
    }

    public Culture getCulture(int cultureIndex) {
        return getCultures().get(cultureIndex);
    }

    public LessonPlayingState getCurrentState() {
        return lessonStates.getCurrent();
    }

    public LessonPlayingState getLastFinishedState() {
        return lessonPlayingStateDb.findLastFinishedAt();
    }

    public LessonPlayingState getLastStartedState() {
        return lessonPlayingStateDb.findLastStartedAt();
    }

    /**
     * Records the finish time for the current state's positions, then moves the pointer to the
     * next unfinished lesson, so getCurrentLesson returns a different lesson after this call.
     */
    public void saveFinishTime() {
        LessonPlayingState lps = lessonStates.getCurrent();

        lessonPlayingStateDb.updateFinishTime(lps.getCourseId(), lps.getChapterId(), lps.getContentId());
        saveCurrentState();
    }

    /**
     * Re-runs the next-unfinished search from the current pointer without writing any times.
     */
    public void refresh() {
        saveCurrentState();
    }


    /**
     * Brackets the search with startSearch and finishSearch on the shared LessonStates;
     * findNextIndex may also call finishSearch when it wraps to the start.
     */
    private void saveCurrentState() {
        LessonPlayingState current = lessonStates.getCurrent();

        lessonStates.startSearch();
        lessonStates.setCurrent(findNextState(current));
        lessonStates.finishSearch();
    }


    /**
     * Walks forward from current, skipping lessons whose stored status marks them finished, and
     * recurses once per skipped lesson. Example: with states (0,0,0), (0,0,1), (0,1,0) and current
     * (0,0,0), if (0,0,1) is finished the recursion lands on (0,1,0), which becomes current. When
     * findNextIndex gives -1 the result is the (-1,-1,-1) sentinel.
     */
    private LessonPlayingState findNextState(LessonPlayingState current) {
        int nextIndex = findNextIndex(current);
        LessonPlayingState result;

        if (nextIndex == -1) {
            result = new LessonPlayingState(-1, -1, -1);
        } else if (isLessonFinished(nextIndex)) {
            result = findNextState(lessonPlayingStates.get(nextIndex));
        } else {
            lessonStates.setCurrent(lessonPlayingStates.get(nextIndex));
            result = lessonStates.getCurrent();
        }
        return result;
    }


    /**
     * indexOf relies on LessonPlayingState equality, so a current state not in the list, such as
     * the sentinel, gives index -1. From the last state or an unknown one the search restarts at 0
     * only while LessonStates reports KEEP_SEARCHING; otherwise it returns -1.
     */
    private int findNextIndex(LessonPlayingState current) {
        int nextIndex, currentIndex = lessonPlayingStates.indexOf(current);

        if (currentIndex != -1 && currentIndex + 1 < lessonPlayingStates.size()) {
            nextIndex = currentIndex + 1;
        } else if (lessonStates.getNextAction() == LessonStates.NextAction.KEEP_SEARCHING) {
            // wrap around to the first lesson
            lessonStates.finishSearch();
            nextIndex = 0;
        } else {
            nextIndex = -1;
        }
        return nextIndex;
    }

    /**
     * The chain has no scheduler, so subscribe runs it on this thread and result is filled before
     * get(0) reads it. A lesson counts as finished when its stored status equals 2.
     */
    private Boolean isLessonFinished(int index) {
        List<Boolean> result = new ArrayList<>();
        try {
            Observable.just(index)
                    .map((Integer i) -> lessonPlayingStates.get(i))
                    .map((LessonPlayingState state) -> lessonPlayingStateDb.fetchIsFinishedStateOfLesson(state.getCourseId(), state.getChapterId(), state.getContentId()) == 2)
                    .subscribe((Boolean finished) -> {
                        result.add(finished);
                    });
        } catch (Exception e) {
            result.add(false);
        }
        return result.get(0);
    }

    public void setCurrentState(LessonPlayingState state) {
        lessonStates.setCurrent(state);
    }

    public void resetStates() {
        lessonStates.reset();
    }

    public void advanceState() {
        lessonStates.advance();
    }

    public boolean isReady() {
        return lessonStates.isReady();
    }

    public void setListener(LessonMessageSource.Callback listener) {
        this.listener = listener;
    }


    /**
     * Returns the cached messages when the current lesson has them; otherwise starts a fetch,
     * returns an empty list at once and reports later through listener. The success handler looks
     * up the current lesson again when it runs, so the messages go to whichever lesson is current
     * then and are also saved to lessonMessageDb.
     */
    public List<LessonMessage> getLessonMessages() {

        List<LessonMessage> result;
        if (hasNoMessages()) {
            lessonMessageLoader.fetchLessonMessages(getCurrentLesson().getId())
                    .subscribe((LessonMessagesResponse lessonMessagesResponse) -> {
                        getCurrentLesson().setMessages(Arrays.asList(lessonMessagesResponse.getMessages()));
                        lessonMessageDb.updateLessonMessage(getCurrentLesson());
                        listener.onFinished();
                    }, (Throwable throwable) -> {
                        listener.onFailure(SysalinApiExceptionProcessor.parsing(throwable));
                    });
            result = new ArrayList<>();
        } else {
            result = getCurrentLesson().getMessages();
        }

        return result;
    }

    /**
     * Requires a current lesson: at the (-1,-1,-1) sentinel getCurrentLesson returns null and this
     * dereference throws.
     */
    public boolean hasNoMessages() {
        return getCurrentLesson().getMessages() == null;
    }

    /**
     * Sums getLessonsCount over the course's chapters; the synchronous chain fills result before
     * it is read. Chapters holding 3, 2 and 4 lessons give 9. A course with no chapters makes
     * reduce emit nothing, so get(0) throws IndexOutOfBoundsException.
     */
    public int getLessonCount(int courseIndex) {
        List<Integer> result = new ArrayList<>();

        Observable.fromIterable(courses.get(courseIndex).getChapters())
                .map((Chapter chapter) -> chapter.getLessonsCount())
                .reduce((Integer x, Integer y) -> x + y)
                .subscribe((Integer count) -> {
                    result.add(count);
                });

        return result.get(0);
    }

    /**
     * Counts, per chapter, the lessons whose stored status equals 2, looking them up by the course
     * index, the chapter's seq and the lesson's position, then sums across chapters. An empty
     * course makes get(0) throw, as in getLessonCount.
     */
    public int getFinishedLessonCount(int courseIndex) {
        List<Integer> result = new ArrayList<>();

        Observable.fromIterable(courses.get(courseIndex).getChapters())
                .map((Chapter chapter) -> {
                    int finishedLessonCount = 0;
                    for (int i = 0; i < chapter.getLessonsCount(); i++) {
                        if (lessonPlayingStateDb.fetchIsFinishedStateOfLesson(courseIndex, chapter.getSeq(), i) == 2) {
                            finishedLessonCount += 1;
                        }
                    }
                    return finishedLessonCount;
                })
                .reduce(IntegerSumOperator.getInstance())
                .subscribe(IntegerListAdder.of(result));

        return result.get(0);
    }

    /**
     * Flattens every course's chapters and totals their lesson counts through the shared mapper
     * and operator classes; course A with chapters of 3 and 2 lessons plus course B with one
     * chapter of 4 gives 9. With no courses loaded, reduce emits nothing and get(0) throws.
     */
    public int countAllLessons() {
        List<Integer> result = new ArrayList<>();
        Observable.fromIterable(courses)
                .map(CourseChaptersMapper.getInstance())
                .flatMap(ChapterListToFlowable.getInstance())
                .map(ChapterLessonsCountMapper.getInstance())
                .reduce(IntegerAddOperator.getInstance())
                .subscribe(IntegerListAppender.of(result));

        return result.get(0);
    }

    /**
     * Sums the per-course finished counts from CourseFinishedLessonsMapper, which looks lessons up
     * by seq values; with no courses loaded get(0) throws.
     */
    public int countFinishedLessons() {
        List<Integer> result = new ArrayList<>();
        Observable.fromIterable(courses)
                .map(CourseFinishedLessonsMapper.of(this))
                .reduce(FinishedLessonSumOperator.getInstance())
                .subscribe(IntegerListCollector.of(result));

        return result.get(0);
    }

    /**
     * Any exception from the database lookup is swallowed and reported as not finished.
     */
    public boolean isFinished(LessonPlayingState state) {
        boolean result = false;
        try {
            if (2 == lessonPlayingStateDb.fetchIsFinishedStateOfLesson(state.getCourseId(), state.getChapterId(), state.getContentId())) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The finished lessons not yet reported to the server. The list shrinks as they are marked
     * synced.
     */
    public List<LessonPlayingState> getUnsyncedStates() {
        return lessonPlayingStateDb.getUnsyncedContentsState();
    }

    public void markSynced(LessonPlayingState state) {
        lessonPlayingStateDb.updateSynced(state);
    }

    public void mergeStates(List<LessonPlayingState> states) {
        lessonPlayingStateDb.updateAndMergeWithServerLessonPlayingState(states);
    }

    /**
     * Stamps the start time for the current pointer's positions; unlike saveFinishTime it does not
     * move the pointer.
     */
    public void updateStartTime() {
        LessonPlayingState lps = lessonStates.getCurrent();
        lessonPlayingStateDb.updateStartTime(lps.getCourseId(), lps.getChapterId(), lps.getContentId());
    }


    /**
     * Clears stored progress only; the in-memory pointer and state list stay as they are.
     */
    public void clearProgress() {
        lessonPlayingStateDb.clear();
    }

    /**
     * Returns false instead of throwing when any of the three indices is out of range, including
     * the -1 sentinel, so it can guard lookups such as the one in getCurrentLesson.
     */
    public boolean isValidState(LessonPlayingState state) {
        boolean result = false;
        try {
            result = courses.get(state.getCourseId()).getChapters().get(state.getChapterId()).getLessons().get(state.getContentId()) != null;
        } catch (IndexOutOfBoundsException e) {
        }
        return result;
    }

    // Fills lessons with the messages stored in the local database.
    private void loadCourses() {
        // observeOn moves the mapping, the filtering and setMessages onto the Android main thread,
        // so this method returns before any messages are attached. Only lessons with a stored,
        // unexpired message are filled; on the first error the empty error handler ends the stream
        // silently, leaving later lessons unfilled.
        Observable.fromIterable(courses)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CourseChaptersGetter.getInstance())
                .flatMap((Object chapters) -> Observable.fromIterable((List) chapters))
                .flatMap((Object chapter) -> Observable.fromIterable(((Chapter) chapter).getLessons()))
                .filter((Object lesson) -> lessonMessageDb.hasLessonMessage(((Lesson) lesson).getId()))
                .filter((Object lesson) -> !lessonMessageDb.isExpiredLessonMessage(((Lesson) lesson).getId()))
                .subscribe((Object lesson) -> {
                            ((Lesson) lesson).setMessages(lessonMessageDb.getLessonMessage(((Lesson) lesson).getId()));
                        },
                        (Object error) -> {
                        }
                );


    }

    /**
     * Uses list positions, not seq values, as coordinates, in course, chapter, lesson order.
     * Example: one course whose chapters hold 2 and 1 lessons gives (0,0,0), (0,0,1), (0,1,0).
     */
    private List<LessonPlayingState> buildStateList() {
        List<LessonPlayingState> lessonPlayingStates = new ArrayList<>();

        for (int i = 0; i < courses.size(); i++) {
            List<Chapter> chapters = courses.get(i).getChapters();
            for (int j = 0; j < chapters.size(); j++) {
                List<Lesson> lessons = chapters.get(j).getLessons();
                for (int k = 0; k < lessons.size(); k++) {
                    LessonPlayingState state = new LessonPlayingState(i, j, k);
                    lessonPlayingStates.add(state);
                }
            }
        }

        return lessonPlayingStates;
    }


    public boolean isStarred(String id) {
        return starredDb.isStarred(id);
    }

    public void addStarred(String id) {
        starredDb.add(id);
    }

    public void removeStarred(String id) {
        starredDb.remove(id);
    }

    /**
     * Wraps each expression in list order; empty input gives an empty list.
     */
    private List<ExpressionListItem> toExpressionItems(List<Expression> expressions) {
        List<ExpressionListItem> result = new ArrayList<>();
        for(Expression expression : expressions) {
            result.add(new ExpressionListItem(expression));
        }
        return result;
    }


    public boolean hasNoStarred() {
        // Treats a null id array and an empty one the same.
        String[] starredIds = starredDb.getStarredIds();
        return starredIds == null || starredIds.length == 0;
    }


    /**
     * The database result is copied into a new ArrayList, so the caller gets a list it can change.
     */
    public List<Expression> getStarredExpressions() {
        List<Expression> result = new ArrayList<>();
        String[] starredIds = starredDb.getStarredIds();
        result.addAll(expressionDb.getStarredExpressions(starredIds));
        return result;
    }

    /**
     * Picks the lesson by positions through getChapter and getLesson and passes the current
     * starred ids to the database query.
     */
    public List<Expression> getStarredLessonExpressions(int courseIndex, int chapterIndex, int lessonIndex) {
        Lesson lesson = getCourses().get(courseIndex).getChapter(chapterIndex).getLesson(lessonIndex);
        List<Expression> result = new ArrayList<>();
        String[] starredIds = starredDb.getStarredIds();
        result.addAll(expressionDb.getStarredExpressionsByLessonId(lesson.getId(), starredIds));
        return result;
    }

    public List<Expression> getLessonExpressions(int courseIndex, int chapterIndex, int lessonIndex) {
        Lesson lesson = getCourses().get(courseIndex).getChapter(chapterIndex).getLesson(lessonIndex);
        List<Expression> result = new ArrayList<>();
        result.addAll(expressionDb.getExpressionsByLessonId(lesson.getId()));
        return result;
    }

    /**
     * Each chapter adds its title item followed by its expressions, even when it has none.
     */
    public List<ListItem> getCourseItems(int courseIndex) {
        Course course = getCourses().get(courseIndex);
        List<ListItem> result = new ArrayList<>();

        for(Chapter chapter : course.getChapters()) {
            result.add(new ChapterTitleListItem(chapter.getTitle()));
            result.addAll(toExpressionItems(expressionDb.getExpressionsByChapterId(chapter.getId())));
        }

        return result;
    }


    /**
     * Unlike getCourseItems, a chapter with no starred expressions is left out entirely, title
     * included, so the result can be empty.
     */
    public List<ListItem> getStarredCourseItems(int courseIndex) {
        Course course = getCourses().get(courseIndex);
        List<ListItem> result = new ArrayList<>();
        String[] starredIds = starredDb.getStarredIds();

        for(Chapter chapter : course.getChapters()) {
            List<ExpressionListItem> expressions = toExpressionItems(expressionDb.getStarredExpressionsByChapterId(chapter.getId(), starredIds));
            if(expressions.size() > 0) {
                result.add(new ChapterTitleListItem(chapter.getTitle()));
                result.addAll(expressions);
            }
        }

        return result;
    }


    /**
     * The tip item comes first, and only when the tip is non-empty; TextUtils.isEmpty also treats
     * null as empty.
     */
    public List<ListItem> getChapterItems(int courseIndex, int chapterIndex) {
        Chapter chapter = getCourses().get(courseIndex).getChapter(chapterIndex);
        List<ListItem> result = new ArrayList<>();

        if (!TextUtils.isEmpty(chapter.getTip())) {
            result.add(new TipListItem(chapter.getTip()));
        }

        result.addAll(toExpressionItems(expressionDb.getExpressionsByChapterId(chapter.getId())));
        return result;
    }


    /**
     * Same layout as getChapterItems, but with the lesson's tip and the lesson's expressions.
     */
    public List<ListItem> getLessonItems(int courseIndex, int chapterIndex, int lessonIndex) {
        Lesson lesson = getCourses().get(courseIndex).getChapter(chapterIndex).getLesson(lessonIndex);
        List<ListItem> result = new ArrayList<>();

        if (!TextUtils.isEmpty(lesson.getTip())) {
            result.add(new TipListItem(lesson.getTip()));
        }

        result.addAll(toExpressionItems(expressionDb.getExpressionsByLessonId(lesson.getId())));
        return result;
    }

    /**
     * Counts the chapters, across all courses, that hold zero lessons; blockingGet waits for the
     * count, which the chain computes on this thread.
     */
    public int countEmptyChapters() {
        return Observable.fromIterable(courses)
                .map((Course course) -> course.getChapters())
                .flatMap((List<Chapter> chapters) -> Observable.fromIterable(chapters))
                .map((Chapter chapter) -> chapter.getLessons())
                .map((List<Lesson> lessons) -> lessons.size())
                .filter((Integer size) -> size == 0)
                .count()
                .blockingGet()
                .intValue();
    }


    public boolean isQuizEmpty() {
        return quizLessons == null || quizLessons.size() == 0;
    }


    /**
     * Requires buildQuiz first, because quizLessons is null until then.
     */
    public int getQuizCount() {
        return quizLessons.size();
    }


    /**
     * Removes and returns the next quiz; LinkedList.removeFirst throws NoSuchElementException when
     * none remain, so check isQuizEmpty first.
     */
    public QuizLesson popQuiz() {
        return quizLessons.removeFirst();
    }


    /**
     * Replaces any earlier quizzes. Which indices are non-negative sets the scope of starred
     * expressions: all three pick one lesson, course and chapter pick a chapter, course alone
     * picks a course, and otherwise every starred expression is used. For example, (2, -1, 3) uses
     * course 2.
     */
    public void buildQuiz(int courseIndex, int chapterIndex, int lessonIndex) {
        quizLessons = new LinkedList<>();
        String[] starredIds = starredDb.getStarredIds();
        List<Expression> starredExpressions = new ArrayList<>();

        if (courseIndex >= 0 && chapterIndex >= 0 && lessonIndex >= 0) {
            Lesson lesson = getCourses().get(courseIndex).getChapter(chapterIndex).getLesson(lessonIndex);
            starredExpressions.addAll(expressionDb.getStarredExpressionsByLessonId(lesson.getId(), starredIds));
        } else if (courseIndex >= 0 && chapterIndex >= 0) {
            Chapter chapter = getCourses().get(courseIndex).getChapter(chapterIndex);
            starredExpressions.addAll(expressionDb.getStarredExpressionsByChapterId(chapter.getId(), starredIds));
        } else if (courseIndex >= 0) {
            Course course = getCourses().get(courseIndex);
            starredExpressions.addAll(expressionDb.getStarredExpressionsByCourseId(course.getId(), starredIds));
        } else {
            starredExpressions.addAll(expressionDb.getStarredExpressions(starredIds));
        }

        Collections.shuffle(starredExpressions);

        // pad the list to a multiple of five by repeating expressions
        int paddingIndex = 0;
        // Repeats shuffled entries from the front until the size is a multiple of five; 7
        // expressions get copies of entries 0, 1 and 2 to reach 10, giving two quizzes. An empty
        // list stays empty and yields no quiz.
        while (starredExpressions.size() % 5 != 0) {
            starredExpressions.add(starredExpressions.get(paddingIndex++));
        }

        for (int i = 0; i < starredExpressions.size(); i += 5) {
            // Each quiz takes the next five-item subList view, with an empty first argument and
            // its title and start message from the app's string resources.
            quizLessons.addLast(QuizLessonFactory.createQuizLesson("", SysalinApp.getInstance().getString(R.string.word_quiz), SysalinApp.getInstance().getString(R.string.quiz_start_msg_starred), starredExpressions.subList(i, i + 5)));
        }
    }


    /**
     * Collects the ten dependencies; each setter returns this for chaining.
     */
    public static class Builder {
        private ContentSource<Course> courseLoader;
        private ContentSource<GameCourse> gameCourseLoader;
        private ContentSource<Culture> cultureLoader;
        private LessonMessageSource lessonMessageLoader;
        private LessonPlayingStateDbController lessonPlayingStateDb;
        private ExpressionDbGenerator expressionDbGenerator;
        private StarredDbController starredDb;
        private ExpressionDbController expressionDb;
        private LessonMessageDbController lessonMessageDb;
        private LessonStates lessonStates;

        /**
         * Throws IllegalStateException before constructing if LessonStates, any of the five
         * database controllers or any of the four loaders is missing.
         */
        public CourseStateManager build() {
            if (lessonStates == null) {
                throw new IllegalStateException("States instance is must be initialized.");
            }
            if (lessonPlayingStateDb == null || expressionDbGenerator == null || lessonMessageDb == null || starredDb == null
                    || expressionDb ==  null ) {
                throw new IllegalStateException("All controllers are must be initialized.");
            }
            if (courseLoader == null || gameCourseLoader == null || cultureLoader == null || lessonMessageLoader == null) {
                throw new IllegalStateException("All loaders are must be initialized.");
            }
            return new CourseStateManager(lessonStates, courseLoader, gameCourseLoader, cultureLoader, lessonMessageLoader,
                                          lessonPlayingStateDb, expressionDbGenerator, starredDb, expressionDb, lessonMessageDb);
        }

        public Builder setCourseLoader(ContentSource<Course> courseLoader) {
            this.courseLoader = courseLoader;
            return this;
        }

        public Builder setGameCourseLoader(ContentSource<GameCourse> gameCourseLoader) {
            this.gameCourseLoader = gameCourseLoader;
            return this;
        }

        public Builder setCultureLoader(ContentSource<Culture> cultureLoader) {
            this.cultureLoader = cultureLoader;
            return this;
        }

        public Builder setLessonPlayingStateDb(LessonPlayingStateDbController lessonPlayingStateDb) {
            this.lessonPlayingStateDb = lessonPlayingStateDb;
            return this;
        }

        public Builder setLessonMessageLoader(LessonMessageSource lessonMessageLoader) {
            this.lessonMessageLoader = lessonMessageLoader;
            return this;
        }


        public Builder setExpressionDbGenerator(ExpressionDbGenerator expressionDbGenerator) {
            this.expressionDbGenerator = expressionDbGenerator;
            return this;
        }

        public Builder setStarredDb(StarredDbController starredDb) {
            this.starredDb = starredDb;
            return this;
        }

        public Builder setExpressionDb(ExpressionDbController expressionDb) {
            this.expressionDb = expressionDb;
            return this;
        }

        public Builder setLessonMessageDb(LessonMessageDbController lessonMessageDb){
            this.lessonMessageDb = lessonMessageDb;
            return this;
        }

        public Builder setLessonStates(LessonStates lessonStates) {
            this.lessonStates = lessonStates;
            return this;
        }
    }


}
