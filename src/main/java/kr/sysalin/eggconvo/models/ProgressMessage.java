/*
 * Copies a lesson message and adds fixed start and end percents for the progress animation.
 */
package kr.sysalin.eggconvo.models;

/**
 * A message shown as the course's progress bar moving from one percent to another.
 */
public class ProgressMessage extends LessonMessage {
    private final int from;
    private final int to;

    public ProgressMessage(LessonMessage message, int from, int to) {
        // The shallow copy shares the source message's answer lists.
        super(message);
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
