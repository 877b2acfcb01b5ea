/*
 * A data holder for one answer button: the text shown, an optional audio URL, and what choosing it
 * does, either a direction id or a listener.
 */
package kr.sysalin.eggconvo.models;

import kr.sysalin.eggconvo.interfaces.ActivityListener;

/**
 * One answer choice of a lesson message. Answers of a retry prompt carry their own listener instead
 * of a direction.
 */
public class Answer {
    public String answer;
    /**
     * Marked transient, so serializers that honour the modifier skip it, and an answer parsed from
     * data has a null listener.
     */
    public transient ActivityListener listener;
    private String directionId;
    private String audioUrl;

    public String getAnswer() {
        return answer;
    }

    public String getDirectionId() {
        return directionId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ActivityListener getActionListener() {
        return listener;
    }
}
