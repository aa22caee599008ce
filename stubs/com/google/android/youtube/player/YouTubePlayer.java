package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer, which can't be had: only the members
 * the app calls. There is no real video: the player keeps the video id it is cued with, plays,
 * pauses and seeks in its own state (every video lasts {@link #DURATION_MILLIS}; the time played
 * runs on the clock), and tells its listeners as the API does, a moment after each call.
 */
public final class YouTubePlayer {

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    public enum ErrorReason {
        NOT_PLAYABLE
    }

    static final int DURATION_MILLIS = 600000;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackEventListener playbackEventListener;
    private PlayerStateChangeListener playerStateChangeListener;
    private String videoId;
    private boolean playing, started;
    private int positionMillis;
    private long playingSince;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            positionMillis = DURATION_MILLIS;
            playing = false;
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onVideoEnded();
            }
            if (playbackEventListener != null) {
                playbackEventListener.onStopped();
            }
        }
    };

    YouTubePlayer(View view) {
        this.view = view;
    }

    /** Loads the video without playing it: onLoading, then onLoaded (or onError for no id). */
    public void cueVideo(final String videoId) {
        stop();
        this.videoId = videoId;
        positionMillis = 0;
        started = false;
        if (playerStateChangeListener != null) {
            playerStateChangeListener.onLoading();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerStateChangeListener == null) {
                    return;
                }
                if (videoId == null || videoId.trim().isEmpty()) {
                    playerStateChangeListener.onError(ErrorReason.NOT_PLAYABLE);
                } else {
                    playerStateChangeListener.onLoaded(videoId);
                }
            }
        });
    }

    public void play() {
        if (videoId == null || playing || positionMillis >= DURATION_MILLIS) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(end, DURATION_MILLIS - positionMillis);
        if (playbackEventListener != null) {
            playbackEventListener.onPlaying();
        }
        if (!started) {
            started = true;
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onVideoStarted();
            }
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        stop();
        if (playbackEventListener != null) {
            playbackEventListener.onPaused();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekToMillis(int millis) {
        boolean wasPlaying = playing;
        stop();
        positionMillis = Math.max(0, Math.min(millis, DURATION_MILLIS));
        if (playbackEventListener != null) {
            playbackEventListener.onSeekTo(positionMillis);
        }
        if (wasPlaying) {
            play();
        }
    }

    public int getCurrentTimeMillis() {
        if (!playing) {
            return positionMillis;
        }
        return (int) Math.min(DURATION_MILLIS, positionMillis + SystemClock.uptimeMillis() - playingSince);
    }

    public int getDurationMillis() {
        return DURATION_MILLIS;
    }

    /** Full screen: the player's view fills its parent. */
    public void setFullscreen(boolean fullscreen) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /** The stand-in draws no controls of its own, so every style looks the same. */
    public void setPlayerStyle(PlayerStyle style) {
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    /** Stops the clock where the video is. */
    private void stop() {
        if (playing) {
            positionMillis = getCurrentTimeMillis();
            playing = false;
        }
        handler.removeCallbacks(end);
    }
}
