package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.os.Handler;
import android.os.Looper;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for android-youtube-player 8.x's player (com.pierfrancescosoffritti.androidyoutubeplayer
 * .player.YouTubePlayer), which can't be had: only the members the app calls. There is no real
 * video: the player keeps the video id it is given and plays, pauses and counts the seconds in its
 * own state (every video lasts {@link #DURATION} seconds), telling its listeners as the library does.
 */
public class YouTubePlayer {

    /** The player states, numbered as the YouTube IFrame API numbers them. */
    public static final int ENDED = 0, PLAYING = 1, PAUSED = 2, VIDEO_CUED = 5;

    static final float DURATION = 600;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<AbstractYouTubePlayerListener> listeners = new LinkedHashSet<>();
    private String videoId;
    private float second;
    private int state = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            second = Math.min(second + 1, DURATION);
            for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onCurrentSecond(second);
            }
            if (second < DURATION) {
                handler.postDelayed(this, 1000);
            } else {
                setState(ENDED);
            }
        }
    };

    public boolean addListener(AbstractYouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    /** Loads the video and plays it from the second given. */
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        second = startSeconds;
        play();
    }

    /** Loads the video without playing it. */
    public void cueVideo(String videoId, float startSeconds) {
        handler.removeCallbacks(tick);
        this.videoId = videoId;
        second = startSeconds;
        setState(VIDEO_CUED);
    }

    public void play() {
        if (videoId == null || state == PLAYING) {
            return;
        }
        setState(PLAYING);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (state != PLAYING) {
            return;
        }
        handler.removeCallbacks(tick);
        setState(PAUSED);
    }

    void ready() {
        for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onReady();
        }
    }

    void release() {
        handler.removeCallbacks(tick);
        listeners.clear();
    }

    private void setState(int state) {
        this.state = state;
        for (AbstractYouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(state);
        }
    }
}
