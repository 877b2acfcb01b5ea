package kr.sysalin.eggconvo.interfaces;

/**
 * Reports whether scoring a recording produced a result or failed.
 */
public interface ScoringListener {
    void onScoreReady();

    void onScoreFailed();
}
