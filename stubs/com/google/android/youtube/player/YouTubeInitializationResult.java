package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which can't be had:
 * why a player could not be set up.
 */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
