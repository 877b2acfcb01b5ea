/*
 * A data model for one chat message, with constructors for parsed messages, messages built in
 * code, and copies. ProgressMessage and ExpressionListMessage start from such a copy and add their
 * own fields. Any new field must therefore also be copied in the copy constructor, or those
 * subclasses lose it.
 */
package kr.sysalin.eggconvo.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat message of a lesson or of the onboarding conversation, as the server and hello.json give
 * it. The message type tells the presenter how to treat it (3 and 4 end a lesson, 5 waits), the
 * answer type how the user answers (0 choices with directions, 1 shuffled choices, 2 typed, 3 none,
 * 5 listeners). A message that names no answer type expects no answer.
 */
public class LessonMessage {
    private String id;
    private int seq;
    private int type;
    private String msg;
    /**
     * The initializer also applies to the constructors that take a type, so messages built in code
     * expect no answer until setAnswerType changes it.
     */
    private int answerType = 3;
    private List<Answer> answers;
    private List<String> correctAnswers;
    private String directionId;
    private String profileName;
    private String profileImageUrl;
    private String tip;
    private String audioUrl;

    public LessonMessage() {
    }

    /**
     * A bare message of the given type, with no text, profile or answers.
     */
    public LessonMessage(int type) {
        this.type = type;
    }

    /**
     * A message built in code with a sender and text; id and seq stay unset, at null and 0.
     */
    public LessonMessage(int type, String profileName, String profileImageUrl, String msg) {
        this.type = type;
        this.profileName = profileName;
        this.profileImageUrl = profileImageUrl;
        this.msg = msg;
    }

    /**
     * A shallow copy: the answer lists are shared with the original.
     */
    public LessonMessage(LessonMessage other) {
        id = other.id;
        seq = other.seq;
        type = other.type;
        msg = other.msg;
        answerType = other.answerType;
        // Only the references are copied. Adding to or removing from a list through the copy
        // changes the original too, while setAnswers or setCorrectAnswers on the copy replaces
        // only the copy's own list.
        answers = other.answers;
        correctAnswers = other.correctAnswers;
        directionId = other.directionId;
        profileName = other.profileName;
        profileImageUrl = other.profileImageUrl;
        tip = other.tip;
        audioUrl = other.audioUrl;
    }

    public String getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public int getMessageType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public List<String> getCorrectAnswers() {
        // When the list is null, each call returns a new empty list, so items added to that
        // returned list are not kept; setCorrectAnswers stores a list.
        return correctAnswers == null ? new ArrayList<>() : correctAnswers;
    }

    public void setCorrectAnswers(List<String> correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public String getDirectionId() {
        return directionId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
