package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which can't be had: the
 * activity a {@link YouTubePlayerView} lives in. The stand-in player needs nothing of it.
 */
public class YouTubeBaseActivity extends Activity {
}
