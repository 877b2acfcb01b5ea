/*
 * Fills [[...]] tokens in lesson message text from the lesson manager and user settings, and picks
 * the next message id from the user's reply. localize runs the base localization, then checks the
 * tokens in a fixed order, so one message can carry several and each later check sees the text the
 * earlier ones produced. Most replacements build a new LessonMessage, or a ProgressMessage or
 * ExpressionListMessage subtype for UI tokens, before editing its text. Tokens that need the last
 * finished lesson return null and set currentMessageId to the message's direction id when no
 * lesson has been finished. handleInput stores settings for a few message ids, then sets
 * currentMessageId from the chosen answer or the message's own direction.
 */
package kr.sysalin.eggconvo.conversation;

import android.text.TextUtils;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.models.Answer;
import kr.sysalin.eggconvo.models.Chapter;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.models.ExpressionListMessage;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.ProgressMessage;

/*
*   This class handles dynamic data inside Lesson Messages.
*/
public class PlaceholderMessageHandler extends BaseLessonStep {

    public PlaceholderMessageHandler(String currentMessageId, ResourceLoader resourceLoader, MessageIdListener messageIdListener) {
        super(currentMessageId, resourceLoader, messageIdListener);
    }

    @Override
    protected LessonMessage localize(LessonMessage msg) {
        // The base call's return value is dropped; work continues on msg as passed in.
        super.localize(msg);
        if (msg.getMsg().contains("[[completed_lesson]]")) {
            // The finished state's course, chapter and content ids index courses, then chapters,
            // then lessons in turn.
            LessonPlayingState state = lessonManager.getLastFinishedState();
            if(state == null) {
                currentMessageId = msg.getDirectionId();
                // With no finished lesson this message yields nothing to show, and
                // currentMessageId already points past it to its direction id.
                return null;
            } else {
                Course course = lessonManager.getCourses().get(state.getCourseId());
                Chapter chapter = course.getChapters().get(state.getChapterId());
                Lesson lesson = chapter.getLessons().get(state.getContentId());

                // Makes the finished lesson the current state before refreshing the manager.
                lessonManager.setCurrentState(state);
                lessonManager.refresh();

                msg = new LessonMessage(msg); // don't change default msg pool
                msg.setMsg(msg.getMsg().replace("[[completed_lesson]]", course.getTitle() + " " + lesson.getChapterAndLessonTitle()));
            }
        }

        if (msg.getMsg().contains("[[finished_course_progress_percent]]")) {
            LessonPlayingState state = lessonManager.getLastFinishedState();
            if(state == null) {
                currentMessageId = msg.getDirectionId();
                return null;
            } else {
                int courseSeq = lessonManager.getCourses().get(state.getCourseId()).getSeq();
                int lessonCount = lessonManager.getLessonCount(courseSeq);
                int finishCount = lessonManager.getFinishedLessonCount(courseSeq);
                // Rounded up: 3 of 8 lessons finished is 37.5, which becomes 38 and is shown as
                // "38%".
                int percent = (int)Math.ceil((double) finishCount / lessonCount * 100.0);

                msg = new LessonMessage(msg); // don't change default msg pool
                msg.setMsg(msg.getMsg().replace("[[finished_course_progress_percent]]", percent + "%"));
            }
        }

        if (msg.getMsg().contains("[[finished_course_title]]")) {
            LessonPlayingState state = lessonManager.getLastFinishedState();
            if(state == null) {
                currentMessageId = msg.getDirectionId();
                return null;
            } else {
                Course course = lessonManager.getCourses().get(state.getCourseId());

                msg = new LessonMessage(msg); // don't change default msg pool
                msg.setMsg(msg.getMsg().replace("[[finished_course_title]]", course.getTitle()));
            }
        }

        if (msg.getMsg().contains("[[following_chapter_title]]")) {
            // Copied even when there is no current lesson, in which case the token stays in the
            // text.
            msg = new LessonMessage(msg);

            if(lessonManager.getCurrentLesson() != null) {
                LessonPlayingState state = lessonManager.getCurrentState();
                Course course = lessonManager.getCourses().get(state.getCourseId());
                Chapter chapter = course.getChapters().get(state.getChapterId());

                msg.setMsg(msg.getMsg().replace("[[following_chapter_title]]", chapter.getTitle()));
            }
        }

        if (msg.getMsg().contains("[[following_lesson_title]]")) {
            msg = new LessonMessage(msg);

            if(lessonManager.getCurrentLesson() != null) {
                LessonPlayingState state = lessonManager.getCurrentState();
                Course course = lessonManager.getCourses().get(state.getCourseId());
                Chapter chapter = course.getChapters().get(state.getChapterId());
                Lesson lesson = chapter.getLessons().get(state.getContentId());

                msg.setMsg(msg.getMsg().replace("[[following_lesson_title]]", lesson.getTitle()));
            }
        }

        if (msg.getMsg().contains("[[keyboard_settings_path]]")) {
            msg.setMsg(msg.getMsg().replace("[[keyboard_settings_path]]",
                    "Settings> Language & input> Current Keyboard> Change keyboard> Google Pinyin Input (Chinese Pinyin)"));
        }

        if (msg.getMsg().contains("[[starred_count]]")) {
            // The count is the size of the starred expressions list.
            String count = String.valueOf(lessonManager.getStarredExpressions().size());

            msg = new LessonMessage(msg);
            msg.setMsg(msg.getMsg().replace("[[starred_count]]", count));
        }

        if(msg.getMsg().contains("[[ui_progressbar_course]]")){
            LessonPlayingState state = lessonManager.getLastFinishedState();

            if(state == null){
                currentMessageId = msg.getDirectionId();
                return null;
            } else{
                int courseSeq = lessonManager.getCourses().get(state.getCourseId()).getSeq();
                int lessonCount = lessonManager.getLessonCount(courseSeq);
                int finishCount = lessonManager.getFinishedLessonCount(courseSeq);
                // from is the progress before the latest finish and to the progress after it: 3 of
                // 8 finished gives from = ceil(25.0) = 25 and to = ceil(37.5) = 38; the token
                // itself is removed from the text because the message object carries the bar
                // values.
                int from = (int)Math.ceil((double) (finishCount - 1) / lessonCount * 100.0);
                int to = (int)Math.ceil((double) finishCount / lessonCount * 100.0);

                msg = new ProgressMessage(msg, from, to);
                msg.setMsg(msg.getMsg().replace("[[ui_progressbar_course]]", ""));
            }
        }

        if(msg.getMsg().contains("[[ui_word_list_lesson]]")){
            LessonPlayingState state = lessonManager.getLastFinishedState();

            if(state == null){
                currentMessageId = msg.getDirectionId();
                return null;
            } else{
                Course course = lessonManager.getCourses().get(state.getCourseId());
                Chapter chapter = course.getChapters().get(state.getChapterId());
                Lesson lesson = chapter.getLessons().get(state.getContentId());

                // The list message carries the seq numbers of the finished course, chapter and
                // lesson; the token is then removed from the text.
                msg = new ExpressionListMessage(msg, course.getSeq(), chapter.getSeq(), lesson.getSeq());
                msg.setMsg(msg.getMsg().replace("[[ui_word_list_lesson]]", ""));
            }
        }

        final String USER_NAME = "[[user_name]]";
        if(msg.getMsg().contains(USER_NAME)) {
            msg = new LessonMessage(msg);
            String name = app.getUserSettings().getName();

            // TextUtils.isEmpty is true for null or "", and either case uses the default name.
            if(TextUtils.isEmpty(name)) {
                name = "Bunner";
                msg.setMsg(msg.getMsg().replace(USER_NAME, name));
            } else {
                msg.setMsg(msg.getMsg().replace(USER_NAME, name));
            }
        }

        return msg;
    }

    @Override
    public void handleInput(String selectedAnswer) {
        LessonMessage msg = getCurrentMessage();


        /*
         * Store answers to the profile name, learning purpose and message speed questions.
         */
        String msgId = msg.getId();

        // TextUtils.equals also copes with a null message id.
        if(TextUtils.equals("10003", msgId)) {
            app.getUserSettings().setName(selectedAnswer);
        } else if(TextUtils.equals("10005", msgId)) {
            AnalyticsTracker.getInstance().setUserProperty("ob_learning_purpose", selectedAnswer);
        } else if(TextUtils.equals("20008", msgId)) {
            isPremium = false;
        } else if(TextUtils.equals("20009", msgId)) {
            // nothing to store for this message
        } else if(TextUtils.equals("20010", msgId)) {
            // nothing to store for this message
        } else if(TextUtils.equals("40006", msgId) && TextUtils.equals("Slow", selectedAnswer)) {
            app.getUserSettings().upMessageDelayFactor();
        } else if(TextUtils.equals("40006", msgId) && TextUtils.equals("Fast", selectedAnswer)) {
            app.getUserSettings().downMessageDelayFactor();
        }

        // For type 0 every answer matching the input, ignoring case, is applied: a direction id
        // that is wholly of the form {{name}} goes to the listener, and any other id becomes
        // currentMessageId, so with several matches the last plain id wins; no match leaves
        // currentMessageId unchanged.
        if(msg.getAnswerType() == 0) {
            for(Answer ans : msg.getAnswers()) {
                if(ans.answer.equalsIgnoreCase(selectedAnswer)) {
                    if(ans.getDirectionId().matches("\\{\\{(.*?)\\}\\}")) {
                        listener.onMessageId(ans.getDirectionId());
                    } else {
                        currentMessageId = ans.getDirectionId();
                    }
                }
            }
        } else { // just push the next message.
            currentMessageId = msg.getDirectionId();
        }
    }

    public void setDirectionId(String directionId) {
        // Sets the next message id directly, bypassing answer matching.
        currentMessageId = directionId;
    }
}
