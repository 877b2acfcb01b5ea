/*
 * Takes the answer type, the offered answers and the correct answers from a LessonMessage at
 * construction; all fields are public and can be changed later.
 */
package kr.sysalin.eggconvo.chat.model;

import java.util.List;

import kr.sysalin.eggconvo.models.Answer;
import kr.sysalin.eggconvo.models.LessonMessage;

/**
 * The answers a message offers, as AnswerButtonsView shows them: the answer type, the choices,
 * the answers that count as correct, and whether several parts make one answer.
 */
public class QuestionState {
    public int type;
    public List<Answer> answers;
    public List<String> expectedAnswers;
    /**
     * The constructor never sets this, so it starts false until a caller sets it.
     */
    public boolean multiSelect;

    public QuestionState(LessonMessage message) {
        type = message.getAnswerType();
        // The lists the message returns are stored without being copied here.
        answers = message.getAnswers();
        expectedAnswers = message.getCorrectAnswers();
    }
}
