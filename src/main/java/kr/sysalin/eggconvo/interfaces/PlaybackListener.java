package kr.sysalin.eggconvo.interfaces;

/**
 * Receives playback state changes, position updates and the active start/end range.
 */
public interface PlaybackListener {
    void onPosition(int position);

    void onRange(int startTime, int endTime, int duration);

    void onRangeUpdate(int startTime, int endTime, int duration);

    void onStart();

    void onStop();

    void onPause();
}
