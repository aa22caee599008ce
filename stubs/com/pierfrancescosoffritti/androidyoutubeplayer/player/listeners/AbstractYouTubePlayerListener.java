package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/**
 * Stand-in for android-youtube-player 8.x's AbstractYouTubePlayerListener, which can't be had:
 * the events of the stand-in player, each doing nothing until overridden.
 */
public abstract class AbstractYouTubePlayerListener {

    /** The player is ready to load videos. */
    public void onReady() {
    }

    /** The player's state changed (YouTubePlayer.PLAYING, PAUSED, ...). */
    public void onStateChange(int state) {
    }

    /** The video played on to this second. */
    public void onCurrentSecond(float second) {
    }
}
