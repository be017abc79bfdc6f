/*
 * Stand-in for com.geekapps.geekmedia.audio.ExoAudioPlayer (the maker's own media library, not served):
 * own code with only what view/audioplayer/AudioView calls, playing one source through the platform's
 * android.media.MediaPlayer.
 */
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class ExoAudioPlayer {

    /** Told when the source is ready (with its length in ms), when it plays to the end, and when it fails. */
    public interface Listener {
        void onPrepared(int durationMs);

        void onCompleted();

        void onError();
    }

    private MediaPlayer mPlayer;
    private String mSource;
    private boolean mPrepared;
    private Listener mListener;

    private ExoAudioPlayer() {
    }

    public static ExoAudioPlayer from(Context context) {
        return new ExoAudioPlayer();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Plays url from the start, or resumes it where pause() left it. */
    public void play(String url) {
        if (mPlayer != null && url.equals(mSource)) {
            if (mPrepared) mPlayer.start();
            return;
        }
        stop();
        mSource = url;
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mPlayer != mp) return;
            mPrepared = true;
            mp.start();
            if (mListener != null) mListener.onPrepared(mp.getDuration());
        });
        player.setOnCompletionListener(mp -> {
            if (mPlayer == mp && mListener != null) mListener.onCompleted();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mPlayer == mp) {
                stop();
                if (mListener != null) mListener.onError();
            }
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
            if (mListener != null) mListener.onError();
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /** Releases the platform player; the next play() starts over. */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mSource = null;
        mPrepared = false;
    }
}
