package kr.sysalin.eggconvo.interfaces;

/**
 * The end-of-game dialog's choice: stop, or play the game again.
 */
public interface ScoringListener {
    void onGameStop();

    void onGameReplay();
}
