/*
 * Binds a user info observer with the login id and signed-up flag of the failed request into an
 * RxJava Action, so the recovery step can repeat that exact request; run only calls
 * UserInfoObserver.retry.
 */
package kr.sysalin.eggconvo.activities;

import io.reactivex.functions.Action;

/**
 * Loads the user info again after the session was recovered.
 */
final class UserInfoRetryAction implements Action {
    private final UserInfoObserver observer;
    /**
     * Captured when the action is made and passed unchanged to retry.
     */
    private final String loginId;
    private final boolean signedUp;

    private UserInfoRetryAction(UserInfoObserver observer, String loginId, boolean signedUp) {
        this.observer = observer;
        this.loginId = loginId;
        this.signedUp = signedUp;
    }

    /**
     * The only way to build one; callers see only the Action type.
     */
    static Action create(UserInfoObserver observer, String loginId, boolean signedUp) {
        return new UserInfoRetryAction(observer, loginId, signedUp);
    }

    @Override
    public void run() {
        UserInfoObserver.retry(observer, loginId, signedUp);
    }
}
