package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.DefaultPlayerUIController;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for android-youtube-player 8.x's YouTubePlayerView (as changed by the app's makers, with
 * {@link #setOnProgressChangedTime}), which can't be had: only the members the app calls. It holds a
 * stand-in {@link YouTubePlayer} (no real video) under the player's controls, goes full screen by
 * filling its parent, and pauses the player when its lifecycle owner stops.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final YouTubePlayer youTubePlayer = new YouTubePlayer();
    private final DefaultPlayerUIController playerUIController;
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerUIController = new DefaultPlayerUIController(this, youTubePlayer);
        addView(playerUIController.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Hands the player to the listener; the player is ready once this view is on screen.
     * (handleNetworkEvents: the stand-in needs no network.)
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(youTubePlayer);
        post(new Runnable() {
            @Override
            public void run() {
                youTubePlayer.ready();
            }
        });
    }

    public void setOnProgressChangedTime(DefaultPlayerUIController.OnProgressChangedTime onProgressChangedTime) {
        playerUIController.setOnProgressChangedTime(onProgressChangedTime);
    }

    public DefaultPlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreen = true;
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        fullScreen = false;
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    public void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /** Stops the player; it takes no more calls. */
    public void release() {
        youTubePlayer.release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        youTubePlayer.pause();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
