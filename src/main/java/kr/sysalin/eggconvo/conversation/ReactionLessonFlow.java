/*
 * Replaces the quiz step's wrong-answer feedback with a copy of the current message. Once more
 * than two wrong answers are counted at the current index, its text becomes the formatted reaction
 * listing the tracker's joined items; otherwise it is a random entry from wrongReactions, and in
 * both cases the image is a random entry from happyImageIds.
 */
package kr.sysalin.eggconvo.conversation;

import java.util.Collections;

import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SessionTracker;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;

public class ReactionLessonFlow extends QuizLessonStep {
    public ReactionLessonFlow(Lesson lesson, ResourceLoader res, SessionTracker hintTracker) {
        super(lesson, res, hintTracker);
    }

    @Override
    public LessonMessage getIncorrectFeedback() {
        LessonMessage hint = new LessonMessage(getCurrentMessage());
        if (hintTracker.getCount(index) > 2) {
            hint.setMsg(String.format(wrongAnswerReaction, hintTracker.getJoinedItems(index)));
        } else {
            // The shuffle reorders the shared list in place, so each call may return a different
            // reaction.
            Collections.shuffle(wrongReactions);
            hint.setMsg(wrongReactions.get(0));
        }

        Collections.shuffle(happyImageIds);
        hint.setProfileImageUrl(happyImageIds.get(0));
        return hint;
    }
}
