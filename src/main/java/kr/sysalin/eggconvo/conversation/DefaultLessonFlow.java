/*
 * Serves a lesson's messages one at a time from the list the course state manager supplies, with
 * currentIndex as the position and advance as the only way forward. The constructor reads names,
 * reaction texts and image ids once from the resource loader and caches the message list. The
 * session tracker is keyed by currentIndex: it gathers each message's prompt and correct answers,
 * the user's answers and wrong-answer counts, and getIncorrectFeedback reads those counts to
 * choose its reply. The log methods and finishLesson stamp startTime and endTime, which
 * finishLesson and logEvent turn into a duration in seconds.
 */
package kr.sysalin.eggconvo.conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SessionTracker;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.interfaces.ActivityListener;
import kr.sysalin.eggconvo.models.Answer;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.utils.AnswerMatcher;
import kr.sysalin.eggconvo_ch.R;

import org.threeten.bp.LocalTime;

/**
 * Linear walk through the course state's lesson messages by index, with hint tracking and
 * analytics per message.
 */
public class DefaultLessonFlow implements LessonFlow {
    /**
     * Position in messages and the key for every hint tracker call; it can reach or pass
     * messages.size(), and getCurrentMessage then returns a placeholder instead of indexing.
     */
    private int currentIndex;
    private List<LessonMessage> messages;
    private CourseStateManager courseStateManager;
    private SessionTracker hintTracker;
    private String profileName;
    /**
     * Its one id is the image on the placeholder message returned once the index is past the end.
     */
    private List<String> neutralImageIds;
    /**
     * Shuffled in place before each use, so element 0 is a random pick among the ids.
     */
    private List<String> profileImageIds;
    private List<String> wrongAnswerMessages;
    /**
     * Used as a format string whose one argument is the tracker's joined items for the current
     * index.
     */
    private String wrongAnswerReact;
    private String retryMessage;
    /**
     * Milliseconds from System.currentTimeMillis; restart sets both back to 0.
     */
    private long startTime;
    private long endTime;
    /**
     * Cleared by finishLesson and set by restart.
     */
    private boolean active;

    public DefaultLessonFlow(CourseStateManager courseStateManager, ResourceLoader res,
                             SessionTracker hintTracker) {
        this.courseStateManager = courseStateManager;
        this.hintTracker = hintTracker;

        profileName = res.getString(R.string.lanny_name);

        neutralImageIds = new ArrayList<>();
        neutralImageIds.add("12");

        profileImageIds = new ArrayList<>();
        profileImageIds.add("13");
        profileImageIds.add("14");

        wrongAnswerMessages = new ArrayList<>();
        String[] wrongAnswers = res.getStringArray(R.array.reaction_wrong_answers);
        // The fallback keeps wrongAnswerMessages non-empty, so the get(0) in getIncorrectFeedback
        // has an element.
        if (wrongAnswers == null) {
            wrongAnswerMessages.add("Can you try again?");
        } else {
            wrongAnswerMessages.addAll(Arrays.asList(wrongAnswers));
        }

        wrongAnswerReact = res.getString(R.string.wrong_answer_react1);
        retryMessage = res.getString(R.string.retry_load_lesson_message);

        startTime = 0;
        endTime = 0;

        currentIndex = 0;
        // Holds the list the course state returned; reloadMessages must be called to pick up a new
        // one.
        messages = courseStateManager.getLessonMessages();
    }

    @Override
    public Lesson getLesson() {
        return courseStateManager.getCurrentLesson();
    }

    @Override
    public void logLessonView() {
        // Each view or answer log moves startTime, so finishLesson measures from the latest of
        // them: a view at 10000 ms, an answer at 25000 ms and a finish at 31500 ms give (31500 -
        // 25000) / 1000 = 6 seconds.
        startTime = System.currentTimeMillis();
        String id = getLesson().getId();
        LessonPlayingState state = courseStateManager.getCurrentState();
        int courseId = state.getCourseId();
        int chapterId = state.getChapterId();
        int contentId = state.getContentId();
        AnalyticsTracker.getInstance().trackLessonView(id, courseId, chapterId, contentId);
        courseStateManager.updateStartTime();
    }

    @Override
    public void logLessonAnswer(String input) {
        startTime = System.currentTimeMillis();
        String id = getLesson().getId();
        LessonPlayingState state = courseStateManager.getCurrentState();
        int courseId = state.getCourseId();
        int chapterId = state.getChapterId();
        int contentId = state.getContentId();
        AnalyticsTracker.getInstance().trackLessonAnswer(id, courseId, chapterId, contentId, input);
        courseStateManager.updateStartTime();
    }

    @Override
    public void finishLesson() {
        endTime = System.currentTimeMillis();

        String id = getLesson().getId();
        LessonPlayingState state = courseStateManager.getCurrentState();
        int courseId = state.getCourseId();
        int chapterId = state.getChapterId();
        int contentId = state.getContentId();
        int score = LocalTime.now().getSecond();
        // Integer division drops the fraction, so 6999 ms counts as 6 seconds.
        long duration = (endTime - startTime) / 1000;
        int count = hintTracker.countNonZero();

        AnalyticsTracker.getInstance().trackLessonFinish(id, courseId, chapterId, contentId, score, duration, count);
        courseStateManager.saveFinishTime();
        active = false;
    }

    @Override
    public void reloadMessages() {
        // currentIndex is kept, so after a reload it points into the new list at the same
        // position.
        messages = courseStateManager.getLessonMessages();
    }

    @Override
    public LessonMessage getCurrentMessage() {
        LessonMessage current;

        // An empty list yields a type 5 message; an index past the end yields a type 3 message
        // carrying the neutral image. Neither of these is tracked.
        if (messages.size() == 0) {
            current = new LessonMessage(5);
        } else if (currentIndex >= messages.size()) {
            current = new LessonMessage(
                    3,
                    profileName, neutralImageIds.get(0), null);
        } else {
            current = messages.get(currentIndex);
            // Type 3 messages are returned without touching the tracker.
            if (current.getAnswerType() != 3) {
                // Runs on every call that reaches a real message, and isCorrectAnswer,
                // getIncorrectFeedback, getAnswerAudioUrl and trackCurrentMessage all call
                // getCurrentMessage.
                hintTracker.addSession(currentIndex, current.getMsg(), current.getCorrectAnswers());
            }
        }

        return current;
    }

    @Override
    public int getMessageIndex() {
        return currentIndex;
    }

    @Override
    public void advance() {
        // No bounds check; once past the end, getCurrentMessage yields the type 3 placeholder.
        currentIndex++;
    }

    @Override
    public boolean isCorrectAnswer(String input) {
        // Delegates to AnswerMatcher with the current message's correct answers.
        if (AnswerMatcher.containsAnyAnswer(input, getCurrentMessage().getCorrectAnswers())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleInput(String input) {

    }

    @Override
    public void restart() {
        // Rewinds to the last started state, but the cached messages list is left as it was;
        // reloadMessages picks up a list for the restored state.
        courseStateManager.setCurrentState(courseStateManager.getLastStartedState());
        startTime = 0;
        endTime = 0;
        currentIndex = 0;
        active = true;
    }

    @Override
    public LessonMessage getIncorrectFeedback() {
        // Works on a copy so the message held in the list keeps its text and image.
        LessonMessage hint = new LessonMessage(getCurrentMessage());
        hint.setProfileName(profileName);

        // Three or more recorded wrong answers at this index switch to the formatted reaction;
        // counts 0 to 2 give a random entry from wrongAnswerMessages.
        if (hintTracker.getCount(currentIndex) > 2) {
            hint.setMsg(String.format(wrongAnswerReact, hintTracker.getJoinedItems(currentIndex)));
        } else {
            // Reorders the field's list in place, so get(0) picks a random message.
            Collections.shuffle(wrongAnswerMessages);
            hint.setMsg(wrongAnswerMessages.get(0));
        }

        Collections.shuffle(profileImageIds);
        hint.setProfileImageUrl(profileImageIds.get(0));

        return hint;
    }

    @Override
    public LessonMessage getCorrectFeedback() {
        return null;
    }

    @Override
    public LessonMessage createRetryPrompt(ActivityListener okListener, ActivityListener exitListener) {
        // Built as type 0, then switched to answer type 5 with a fresh answer list.
        LessonMessage message = new LessonMessage(0);

        message.setProfileName(profileName);
        message.setMsg(retryMessage);

        Collections.shuffle(profileImageIds);
        message.setProfileImageUrl(profileImageIds.get(0));
        message.setAnswerType(5);
        message.setAnswers(new ArrayList<Answer>());

        // The ok answer goes first and exit second, each carrying the listener for its choice; the
        // labels come from the ResourceLoader singleton rather than the constructor's loader.
        Answer ok = new Answer();
        ok.answer = ResourceLoader.getInstance().getString(R.string.ok);
        ok.listener = okListener;
        message.getAnswers().add(ok);

        Answer exit = new Answer();
        exit.answer = ResourceLoader.getInstance().getString(R.string.exit);
        exit.listener = exitListener;
        message.getAnswers().add(exit);

        return message;
    }

    @Override
    public int getWrongAnswerCount() {
        return hintTracker.getCount(currentIndex);
    }

    @Override
    public void trackCurrentMessage() {
        LessonMessage msg = getCurrentMessage();
        hintTracker.addSession(currentIndex, msg.getMsg(), msg.getCorrectAnswers());
    }

    @Override
    public void recordUserAnswer(String originAns) {
        hintTracker.addLine(currentIndex, originAns);
    }

    @Override
    public void recordResponse(String result) {
        hintTracker.appendLine(currentIndex, result);
    }

    @Override
    public void countWrongAnswer() {
        // Adds one to the wrong answer count that getWrongAnswerCount and getIncorrectFeedback read
        // for this index.
        hintTracker.incrementCount(currentIndex);
    }

    @Override
    public String getAnswerAudioUrl(String input) {
        // Type 0 plays the audio of the answer matching the input, or null if none matches (index
        // -1); types 1 and 2 play the first answer's audio; any other type gives null.
        int ansType = getCurrentMessage().getAnswerType();
        String audioUrl = null;

        if (ansType == 0) {
            int index = AnswerMatcher.indexOfMatchingAnswer(input,
                    getCurrentMessage().getAnswers());
            if (index >= 0) {
                audioUrl = getCurrentMessage().getAnswers().get(index).getAudioUrl();
            }
        } else if (ansType == 2 || ansType == 1) {
            // Types 1 and 2 expect at least one entry in the answers list.
            audioUrl = getCurrentMessage().getAnswers().get(0).getAudioUrl();
        }

        return audioUrl;
    }

    @Override
    public void logEvent(String action) {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        // Action names compare case-insensitively: exits report the last started state with the
        // current index and whether that state is finished, finishes report the last finished
        // state, and any other action reports the last started state.
        if (action.equalsIgnoreCase("lesson_exit")) {
            LessonPlayingState state = courseStateManager.getLastStartedState();
            analytics.trackExitAction(action,
                    state.getCourseId(),
                    state.getChapterId(),
                    state.getContentId(),
                    currentIndex,
                    courseStateManager.isFinished(state));
        } else if (action.equalsIgnoreCase("lesson_finish")) {
            LessonPlayingState state = courseStateManager.getLastFinishedState();
            // Same formula as finishLesson, using whatever startTime and endTime the latest log
            // and finish calls left.
            long duration = (endTime - startTime) / 1000;
            analytics.trackFinishAction(action,
                    state.getCourseId(),
                    state.getChapterId(),
                    state.getContentId(),
                    LocalTime.now().getSecond(),
                    duration,
                    hintTracker.countNonZero());
        } else {
            LessonPlayingState state = courseStateManager.getLastStartedState();
            analytics.trackAction(action,
                    state.getCourseId(),
                    state.getChapterId(),
                    state.getContentId());
        }
    }

    @Override
    public SessionTracker getHintTracker() {
        return hintTracker;
    }
}
