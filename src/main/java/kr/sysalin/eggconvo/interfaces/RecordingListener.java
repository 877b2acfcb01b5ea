/*
 * Callbacks fired when a recording starts and when it stops.
 */
package kr.sysalin.eggconvo.interfaces;

public interface RecordingListener {
    void onRecordStart();

    void onRecordStop();
}
