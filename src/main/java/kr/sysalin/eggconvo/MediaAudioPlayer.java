/*
 * Keeps at most one MediaPlayer. Every play call releases the previous player, builds a new one,
 * hands it its data through a Source lambda, and prepares it asynchronously so that it starts
 * itself once ready. Mute, pause and seek act on the current player and do nothing when there is
 * none; release drops it.
 */
package kr.sysalin.eggconvo;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import kr.sysalin.eggconvo.interfaces.AudioPlayer;

/**
 * Plays lesson sounds with MediaPlayer. A sound that can't be played completes at once, so the
 * lesson goes on.
 */
public class MediaAudioPlayer implements AudioPlayer {
    /**
     * Lets the three play methods share play() while each sets its data source its own way, and
     * lets that step throw IOException.
     */
    private interface Source {
        void setOn(MediaPlayer player) throws IOException;
    }

    private MediaPlayer player;

    @Override
    public void playAsset(AssetFileDescriptor assetFd, MediaPlayer.OnCompletionListener listener) {
        play(p -> p.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength()), listener);
    }

    @Override
    public void playFile(String filePath) {
        play(p -> p.setDataSource(filePath), null);
    }

    @Override
    public void playUrl(String mediaUrl) {
        play(p -> p.setDataSource(mediaUrl), null);
    }

    private void play(Source source, MediaPlayer.OnCompletionListener listener) {
        release();
        player = new MediaPlayer();
        // Only playAsset passes a listener, so file and URL sounds end without a callback.
        player.setOnCompletionListener(listener);
        try {
            source.setOn(player);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("Sysalin", "Can't play the sound: " + e);
            // The failed player was never prepared; completing at once still runs the caller's
            // next step.
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        if (player == null) {
            return;
        }
        if (paused) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    public void setRange(int duration, int startTime, int endTime) {
        if (player != null) {
            // Clamps startTime to 0..duration, e.g. duration 3000 with startTime 5000 seeks to
            // 3000, and -10 seeks to 0.
            player.seekTo(Math.max(0, Math.min(startTime, duration)));
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
