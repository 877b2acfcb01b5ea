/*
 * Contract for playing audio from an asset descriptor with a completion callback, a local file or
 * a URL, plus muting, pausing, limiting playback to a range and releasing resources.
 */
package kr.sysalin.eggconvo.interfaces;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * setRange takes the duration first.
 */
public interface AudioPlayer {
    void playAsset(AssetFileDescriptor assetFd, MediaPlayer.OnCompletionListener listener);

    void setMuted(boolean muted);

    void setPaused(boolean paused);

    void setRange(int duration, int startTime, int endTime);

    void playFile(String filePath);

    void playUrl(String mediaUrl);

    void release();
}
