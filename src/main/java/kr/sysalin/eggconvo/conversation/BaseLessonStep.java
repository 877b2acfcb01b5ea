/*
 * Runs a scripted conversation from a list of messages that Gson parses from a per-language asset
 * file, each looked up by its string id. The constructor loads the list once and captures the
 * premium flag and two display strings. getCurrentMessage finds the message for currentMessageId,
 * swaps resource names for localized text, and may redirect to another id based on user settings
 * or CourseStateManager state, recursing until a message needs no redirect. advance and
 * isCorrectAnswer move currentMessageId forward, so the next getCurrentMessage call reflects the
 * move. Ids wrapped in double braces go to the MessageIdListener instead of being looked up, and
 * many LessonFlow methods here return null, 0 or do nothing.
 */
package kr.sysalin.eggconvo.conversation;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SessionTracker;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.interfaces.ActivityListener;
import kr.sysalin.eggconvo.models.Answer;
import kr.sysalin.eggconvo.models.Chapter;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.utils.AnswerMatcher;
import kr.sysalin.eggconvo_ch.R;

/**
 * hello.json 메시지를 기반으로 진행하는 lesson 흐름의 공통 구현
 */
public abstract class BaseLessonStep implements LessonFlow {

    protected final SysalinApp app;
    protected final CourseStateManager lessonManager;
    /**
     * Messages parsed from the asset; an empty list when loading fails, which getCurrentMessage
     * turns into a single placeholder message.
     */
    protected List<LessonMessage> messages;
    /**
     * Id of the message being shown; rewritten by redirects in getCurrentMessage, by advance and
     * by a matching answer in isCorrectAnswer.
     */
    protected String currentMessageId;
    /**
     * Read once at construction, so a premium change during the flow does not affect the 20011
     * redirect.
     */
    protected boolean isPremium;
    protected MessageIdListener listener;

    /**
     * Used only by createRetryPrompt, together with retryMessage.
     */
    private String lannyName;
    private String retryMessage;

    BaseLessonStep(String messageId, ResourceLoader res, MessageIdListener listener) {
        app = SysalinApp.getInstance();
        lessonManager = SysalinApp.getInstance().getCourseStateManager();

        lannyName = res.getString(R.string.lanny_name);
        retryMessage = res.getString(R.string.retry_load_lesson_message);

        this.currentMessageId = messageId;
        this.listener = listener;
        isPremium = app.getUserSettings().isPremium();

        // A language value of "ko", for example, gives the path messages/ko/hello.json.
        String file = String.format("messages/%s/hello.json", app.getUserSettings().getLanguage());

        try {
            InputStream in = app.getAssets().open(file);

            // Reads the whole asset into one buffer sized by available(), then decodes it with the
            // platform default charset.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            String data = new String(buffer);

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LessonMessage objects rather than maps.
            Type type = new TypeToken<List<LessonMessage>>(){}.getType();
            messages = gson.fromJson(data, type);

        } catch (IOException e) {
            e.printStackTrace();
            // An empty list rather than null keeps the size check in getCurrentMessage valid after
            // a failed load.
            messages = new ArrayList<>();
        }
    }

    @Override
    public LessonMessage getCurrentMessage() {
        LessonMessage message = null;

        if (messages.size() == 0) {
            message = new LessonMessage(5);
        } else if (currentMessageId.matches("\\{\\{(.*?)\\}\\}"))  {
            listener.onMessageId(currentMessageId);
        } else {

            // Case-insensitive linear search; if two messages share an id, the first one wins.
            for(LessonMessage msg : messages) {
                if (msg.getId().equalsIgnoreCase(currentMessageId)) {
                    message = msg;
                    break;
                }
            }

            // An id not in the list returns null before any localization or redirect.
            if (message == null) {
                return null;
            }

            // localize changes the cached list entry itself, so later lookups of the same id see
            // already translated text.
            message = localize(message);

            if (message == null) {
                message = getCurrentMessage();
            } else if (message.getId().equalsIgnoreCase("20011") && isPremium) {
                currentMessageId = "20200";
                message = getCurrentMessage();

            } else if (message.getId().equalsIgnoreCase("20011") && !isPremium) {
                currentMessageId = "20100";
                message = getCurrentMessage();

            } else if (message.getId().equalsIgnoreCase("50004") && app.getUserSettings().isExpired()) {
                // Only redirects to 51001 when the current chapter id is above 0; otherwise 50004
                // is returned as found.
                if (lessonManager.getCurrentState().getChapterId() > 0) {
                    currentMessageId = "51001";
                    message = getCurrentMessage();
                }
            } else if (message.getId().equalsIgnoreCase("52000") && app.getUserSettings().isExpired()) {
                currentMessageId = "50200";
                message = getCurrentMessage();
            } else if (message.getId().equalsIgnoreCase("53001")) {
                if (lessonManager.hasNoStarred()) {
                    currentMessageId = "53101";
                    message = getCurrentMessage();
                }
            } else if (message.getId().equalsIgnoreCase("53005") && app.getUserSettings().isExpired()) {
                currentMessageId = "53201";
                message = getCurrentMessage();
            } else if (message.getId().equalsIgnoreCase("53005") && !app.getUserSettings().isExpired()) {
                if (lessonManager.hasNoStarred()) {
                    currentMessageId = "53101";
                    message = getCurrentMessage();
                }
            } else if (message.getId().equalsIgnoreCase("53010")) {
                // A quiz count of 0 leads to 53020 and a count of 1 leads to 53013; any other
                // count keeps 53010.
                int count = lessonManager.getQuizCount();

                if (count == 0) {
                    currentMessageId = "53020";
                    message = getCurrentMessage();
                } else if (count == 1) {
                    currentMessageId = "53013";
                    message = getCurrentMessage();
                }
            } else if (message.getId().equalsIgnoreCase("60011") && app.getUserSettings().isFirstExpressionList()) {
                currentMessageId = "61000";
                // The flag is cleared before recursing, so the 61000 redirect happens only while
                // the setting is still true.
                app.getUserSettings().setFirstExpressionList(false);
                message = getCurrentMessage();
            } else if (message.getId().equalsIgnoreCase("60013")) {
                // Walks course, chapter and lesson using the ids stored in the last finished
                // state; the starred check below needs their seq values.
                LessonPlayingState state = lessonManager.getLastFinishedState();
                Course course = lessonManager.getCourses().get(state.getCourseId());
                Chapter chapter = course.getChapters().get(state.getChapterId());
                Lesson lesson = chapter.getLessons().get(state.getContentId());

                if (lessonManager.hasNoStarred() || lessonManager.getStarredLessonExpressions(course.getSeq(), chapter.getSeq(), lesson.getSeq()).size() == 0) {
                    currentMessageId = "60014";
                    message = getCurrentMessage();
                }
            }
        }

        // May be null when the id is a placeholder or is not found.
        return message;
	}

    @Override
    public int getMessageIndex() {
        return 0;
    }

    @Override
    public Lesson getLesson() {
        return null;
    }

    @Override
    public void trackCurrentMessage() {}

    @Override
    public void advance() {
        // Follows the direction id of the message after redirects, and getCurrentMessage can have
        // side effects such as clearing the first-expression flag.
        currentMessageId = getCurrentMessage().getDirectionId();
    }

    @Override
    public boolean isCorrectAnswer(String userAnswer) {
        // Matching is an exact case-insensitive comparison; a match moves currentMessageId to that
        // answer's direction id, so a correct answer also advances the flow.
        List<Answer> answers = getCurrentMessage().getAnswers();

        if (answers == null || answers.isEmpty()) return false;

        for(Answer answer : getCurrentMessage().getAnswers()) {
            if (userAnswer.equalsIgnoreCase(answer.getAnswer())) {
                currentMessageId = answer.getDirectionId();
                return true;
            }
        }

        return false;
    }

    @Override
    public void recordUserAnswer(String userAnswer) {}

    @Override
    public void recordResponse(String userResponse) {}

    @Override
    public void restart() {}

    @Override
    public LessonMessage getIncorrectFeedback() {
        return null;
    }

    @Override
    public LessonMessage getCorrectFeedback() {
        return null;
    }

    @Override
    public LessonMessage createRetryPrompt(ActivityListener okListener, ActivityListener exitListener) {
        // Builds a prompt with two answers, ok and exit, each holding its own ActivityListener,
        // using the lanny name and retry text read in the constructor.
        LessonMessage message = new LessonMessage(0);
        message.setProfileName(lannyName);
        message.setMsg(retryMessage);
        message.setProfileImageUrl("13");

        message.setAnswerType(5);
        message.setAnswers(new ArrayList<Answer>());

        ResourceLoader res = ResourceLoader.getInstance();

        Answer ok = new Answer();
        ok.answer = res.getString(R.string.ok);
        ok.listener = okListener;
        message.getAnswers().add(ok);

        Answer exit = new Answer();
        exit.answer = res.getString(R.string.exit);
        exit.listener = exitListener;
        message.getAnswers().add(exit);

        return message;
    }


    @Override
    public int getWrongAnswerCount() {
        return 0;
    }

    @Override
    public void countWrongAnswer() {
    }

    @Override
    public void logLessonView() {
    }

    @Override
    public void logLessonAnswer(String answer) {
    }

    @Override
    public String getAnswerAudioUrl(String userAnswer) {

        // Answer type 0 picks the audio of the answer that AnswerMatcher finds, or returns null
        // when the index is negative; types 1 and 2 take the first answer; other types return
        // null.
        int answerType = getCurrentMessage().getAnswerType();
        String url = null;

        if(answerType == 0) {
            int index = AnswerMatcher.indexOfMatchingAnswer(userAnswer, getCurrentMessage().getAnswers());
            if (index >= 0)
                url = getCurrentMessage().getAnswers().get(index).getAudioUrl();
        } else if (answerType == 2 || answerType == 1) {
            url = getCurrentMessage().getAnswers().get(0).getAudioUrl();
        }

        return url;
    }

    @Override
    public void logEvent(String event) {
    }

    /**
     * Receives ids of the {{...}} form that getCurrentMessage does not look up itself.
     */
    public interface MessageIdListener {
        void onMessageId(String messageId);
    }

    @Override
    public void reloadMessages() {

    }

    @Override
    public void finishLesson() {}

    /**
     * Treats the message text and each answer text as string resource names; getIdentifier returns
     * 0 when no such string exists, so that text is left unchanged.
     */
    protected LessonMessage localize(LessonMessage message) {
        Resources res = app.getResources();
        String pkgName = app.getPackageName();
        int resId = res.getIdentifier(message.getMsg(), "string", pkgName);

        if (resId > 0) {
            message.setMsg(res.getString(resId));
        }

        List<Answer> answers = message.getAnswers();
        if (answers == null || answers.isEmpty()) return message;

        for (Answer ans : answers) {
            resId = res.getIdentifier(ans.answer, "string", pkgName);
            if (resId > 0) {
                ans.answer = res.getString(resId);
            }
        }

        return message;
    }

    @Override
    public SessionTracker getHintTracker() {
        return null;
    }
}
