/*
 * Computes the pause before each guide message from the text length, with a cap, then scales it by
 * the user's delay factor.
 */
package kr.sysalin.eggconvo.progress;

import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.User;

/**
 * How long the guide "types" before the next message: longer for longer messages, scaled by the
 * user's delay factor.
 */
public class ProgressTracker {
    private static final long BASE_DELAY = 600;
    private static final long DELAY_PER_CHARACTER = 20;
    private static final long MAX_DELAY = 3000;

    private final User user;

    public ProgressTracker(User user) {
        this.user = user;
    }

    public long getDelay(LessonMessage message) {
        int length = message.getMsg() == null ? 0 : message.getMsg().length();
        // For example, 50 characters give 600 + 20 × 50 = 1600, and 120 or more characters reach
        // the 3000 cap. A null text counts as length 0, which gives 600.
        long delay = Math.min(MAX_DELAY, BASE_DELAY + DELAY_PER_CHARACTER * length);
        // The factor is applied after the cap, so 3000 at factor 2 returns 6000; the cast drops
        // any fraction.
        return (long) (delay * user.getMessageDelayFactor());
    }
}
