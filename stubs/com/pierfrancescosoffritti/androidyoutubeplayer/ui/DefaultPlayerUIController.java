/*
 * Text buttons for play/pause and full screen, plus a hidden custom action, whose play/pause label
 * follows state changes; the library's controller also shows a seek bar and time labels, which
 * this stub lacks.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

/**
 * Stand-in for android-youtube-player 8.x's DefaultPlayerUIController (as changed by the app's
 * makers, with {@link OnProgressChangedTime}), which can't be had: only the members the app calls.
 * The player's controls: play/pause, a custom action and full screen; it tells the progress
 * listener each second the video plays on.
 */
public class DefaultPlayerUIController extends AbstractYouTubePlayerListener {

    /** Told each time the video's progress moves on. */
    public interface OnProgressChangedTime {
        void onProgress();
    }

    private final LinearLayout rootView;
    private final Button playPauseButton;
    private final ImageView customAction1;
    private final PopupWindow menu;
    private OnProgressChangedTime onProgressChangedTime;
    private boolean playing;

    public DefaultPlayerUIController(final YouTubePlayerView youTubePlayerView, final YouTubePlayer youTubePlayer) {
        Context context = youTubePlayerView.getContext();
        rootView = new LinearLayout(context);
        playPauseButton = new Button(context);
        playPauseButton.setText("Play");
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {
                    youTubePlayer.pause();
                } else {
                    youTubePlayer.play();
                }
            }
        });
        customAction1 = new ImageView(context);
        customAction1.setVisibility(View.GONE);
        Button fullScreenButton = new Button(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                youTubePlayerView.toggleFullScreen();
            }
        });
        rootView.addView(playPauseButton);
        rootView.addView(customAction1);
        rootView.addView(fullScreenButton);
        menu = new PopupWindow(context);
        youTubePlayer.addListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    /** The player's menu (a popup; the app adds no items to it). */
    public PopupWindow getMenu() {
        return menu;
    }

    public void setCustomAction1(Drawable icon, View.OnClickListener clickListener) {
        customAction1.setImageDrawable(icon);
        customAction1.setOnClickListener(clickListener);
        showCustomAction1(clickListener != null);
    }

    public void showCustomAction1(boolean show) {
        customAction1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnProgressChangedTime(OnProgressChangedTime onProgressChangedTime) {
        this.onProgressChangedTime = onProgressChangedTime;
    }

    @Override
    public void onStateChange(int state) {
        playing = state == YouTubePlayer.PLAYING;
        playPauseButton.setText(playing ? "Pause" : "Play");
    }

    @Override
    public void onCurrentSecond(float second) {
        // Each second only reaches the progress listener; no seek bar or time moves here, unlike
        // the library.
        if (onProgressChangedTime != null) {
            onProgressChangedTime.onProgress();
        }
    }
}
