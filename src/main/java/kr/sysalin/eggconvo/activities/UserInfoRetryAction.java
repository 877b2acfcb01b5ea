package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;

/**
 * Loads the user info again after the session was recovered.
 */
final class UserInfoRetryAction implements Action {
    private final AbstractLessonPlayActivity$16 observer;
    private final String loginId;
    private final boolean signedUp;

    private UserInfoRetryAction(AbstractLessonPlayActivity$16 observer, String loginId, boolean signedUp) {
        this.observer = observer;
        this.loginId = loginId;
        this.signedUp = signedUp;
    }

    static Action create(AbstractLessonPlayActivity$16 observer, String loginId, boolean signedUp) {
        return new UserInfoRetryAction(observer, loginId, signedUp);
    }

    @Override
    public void run() {
        AbstractLessonPlayActivity$16.access$2300(observer, loginId, signedUp);
    }
}
