/*
 * Builds a QuizLesson from a list of expressions, all spoken by the lanny_name profile. It starts
 * with an opening message whose text is msgForLesson formatted with the expression count, followed
 * by one quiz message per expression in list order.
 */
package kr.sysalin.eggconvo.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.QuizLesson;
import kr.sysalin.eggconvo_ch.R;

public class QuizLessonFactory {

    private static LessonMessage createQuizMessage(String profileName, String profileImageUrl, String msg, String tip, String[] answers) {
        LessonMessage message = new LessonMessage();
        message.setProfileName(profileName);
        message.setProfileImageUrl(profileImageUrl);
        message.setMsg(msg);
        message.setTip(tip);
        message.setAnswerType(2);
        message.setAnswers(new ArrayList<>());
        message.setCorrectAnswers(new ArrayList<>());
        Collections.addAll(message.getCorrectAnswers(), answers);
        return message;
    }

    public static QuizLesson createQuizLesson(String title, String subtitle, String msgForLesson, List<Expression> expressions) {
        LessonMessage lessonMessage = new LessonMessage();
        lessonMessage.setProfileName(ResourceLoader.getInstance().getString(R.string.lanny_name));
        lessonMessage.setProfileImageUrl("11");
        // msgForLesson must take one integer argument; for example, "%d words" with three
        // expressions gives "3 words", while a specifier that does not fit an int throws
        // IllegalFormatConversionException.
        lessonMessage.setMsg(String.format(msgForLesson, expressions.size()));
        QuizLesson quizLesson = new QuizLesson(title, subtitle);
        quizLesson.setExpressions(expressions);
        quizLesson.addMessage(lessonMessage);

        for (Expression expression : expressions) {
            // Each question shows "Q) " plus the meaning, and the word becomes the tip.
            // getWordForAnswer is split on ';', so "a;b" yields two accepted answers.
            LessonMessage quizMessage = createQuizMessage(ResourceLoader.getInstance().getString(R.string.lanny_name), "11", "Q) " + expression.getMean(), expression.getWord(), expression.getWordForAnswer().split(";"));
            quizLesson.addMessage(quizMessage);
        }
        return quizLesson;
    }
}
