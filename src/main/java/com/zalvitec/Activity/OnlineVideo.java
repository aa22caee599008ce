/*
 * Plays one YouTube video in a chromeless player with its own play, pause and full-screen buttons,
 * a seek bar and a remaining-time label, above a description taken from intent extras. onCreate
 * cuts the "videocode" extra down to a bare id, wires the views and starts player initialization.
 * onInitializationSuccess stores the player, cues the id and attaches the listeners, and onLoaded
 * then starts playback. While the video plays, a Handler reruns a runnable every second that
 * refreshes the label and moves the seek bar forward; pause, stop, a touch on the seek bar and
 * onDestroy cancel it. Dragging the seek bar by more than one step converts the percent into
 * milliseconds and seeks.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.tech.dheyaias.R;

public class OnlineVideo extends YouTubeBaseActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener {
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Bare video id, filled from the "videocode" extra in onCreate and cued once the player is
     * ready.
     */
    private String VIDEO_ID = "";
    /**
     * Null until onInitializationSuccess runs; the click handlers and displayCurrentTime check for
     * null before using it.
     */
    private YouTubePlayer mPlayer;
    private TextView mPlayTimeTextView;
    private View mPlayButtonLayout;
    private SeekBar mSeekBar;
    /**
     * Set only by the full-screen button and cleared on back press, so the first back leaves full
     * screen instead of closing the activity.
     */
    boolean isFullscreen;

    /**
     * Refresh interval in milliseconds for the time and seek-bar updater.
     */
    public static final int DURATION = 1000;
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoplayer);

        // The extra may be a full URL, and the steps below cut it down to the id. A watch URL
        // ending in "watch?v=abc123&t=10" keeps only its last path segment at the first step. The
        // "v=" step turns that into "abc123&t10", and the "&t" step leaves "abc123".
        VIDEO_ID = getIntent().getStringExtra("videocode");

        if (VIDEO_ID.contains("/")) {
            String test[] = VIDEO_ID.split("/");

            VIDEO_ID = test[test.length - 1];
        }

        if (VIDEO_ID.contains("v=")) {
            int myInt = VIDEO_ID.lastIndexOf("v=");
            // lastIndexOf points at the "v", so substring from one past it still starts with "=";
            // the replace on the next line removes that and any other "=" in the string.
            VIDEO_ID = VIDEO_ID.substring(myInt + 1);
            VIDEO_ID = VIDEO_ID.replace("=", "");
        }

        if (VIDEO_ID.contains("&t")) {
            String test[] = VIDEO_ID.split("&");

            VIDEO_ID = test[0];
            VIDEO_ID = VIDEO_ID.replace("=", "");
        }
        // Drops a query part, so "abc123?t=5" from a short link becomes "abc123".
        if (VIDEO_ID.contains("?")) {
            String test[] = VIDEO_ID.split("\\?");

            VIDEO_ID = test[0];
            VIDEO_ID = VIDEO_ID.replace("?", "");
        }

        mPlayButtonLayout = findViewById(R.id.video_control);
        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.play_video).setOnClickListener(this);
        findViewById(R.id.pause_video).setOnClickListener(this);

        TextView mContentDec = (TextView) findViewById(R.id.content);

        String NotesFlag = getIntent().getStringExtra("content");
        // A literal "null" string is handled the same way as a missing extra.
        if (NotesFlag != null && !NotesFlag.equalsIgnoreCase("null")) {
            mContentDec.setText(Html.fromHtml(NotesFlag));
        } else {
            mContentDec.setText("No Description!");


        }

        mPlayTimeTextView = (TextView) findViewById(R.id.play_time);
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        ((YouTubePlayerView) findViewById(R.id.youtube_player_view)).initialize(API_KEY, this);

        mHandler = new Handler();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult arg1) {
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer mPlayer, boolean wasRestored) {
        // The parameter shadows the field and is copied into it only when non-null.
        if (mPlayer == null) return;

        this.mPlayer = mPlayer;

        displayCurrentTime();

        // On a restored player the video is already set, so cueing is skipped. cueVideo loads
        // without playing, and playerStateChangeListener.onLoaded then starts playback.
        if (!wasRestored) {
            mPlayer.cueVideo(VIDEO_ID);
        }

        // The chromeless style removes the player's own controls, so the activity's buttons and
        // seek bar are the only way to control playback.
        mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        mPlayButtonLayout.setVisibility(View.GONE);

        mPlayer.setPlayerStateChangeListener(playerStateChangeListener);
        mPlayer.setPlaybackEventListener(playbackEventListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause_video:
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                break;
            case R.id.play_video:
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.play();
                }
                break;

            case R.id.full_screen:
                if (mPlayer != null) {
                    mPlayer.setFullscreen(true);
                    isFullscreen = true;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting runnable so it does not keep running after the activity is
        // destroyed.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFullscreen && mPlayer != null) {
            mPlayer.setFullscreen(false);
            isFullscreen = false;
        } else {
            super.onBackPressed();
        }
    }

    YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean arg0) {
        }

        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onPlaying() {
            // Starts the one-second refresh loop and also updates the time at once, instead of
            // waiting for the first delay.
            mHandler.postDelayed(runnable, DURATION);
            displayCurrentTime();
        }

        @Override
        public void onSeekTo(int arg0) {
            // Restarts the updater after a seek.
            mHandler.postDelayed(runnable, DURATION);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }

    };

    YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
        }

        @Override
        public void onLoaded(String arg0) {
            mPlayer.play();
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onVideoStarted() {
            displayCurrentTime();
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only seek on user jumps larger than one step, so the periodic progress updates don't trigger a seek
            if (fromUser && mPlayer != null && (previousProgress + 1) < progress) {
                // Progress is treated as a percent of the duration: with a 200000 ms video and
                // progress 25, this seeks to 50000 ms.
                int seekToTime = (mPlayer.getDurationMillis() * progress) / 100;
                mPlayer.seekToMillis(seekToTime);
            } else if (fromUser && mPlayer != null && previousProgress > (progress + 1)) {
                int seekToTime = (mPlayer.getDurationMillis() * progress) / 100;
                mPlayer.seekToMillis(seekToTime);
            }


            // Recorded on every change, whether from the user or not, so the next comparison uses
            // the latest thumb position.
            previousProgress = progress;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops updates while the user drags so the refresh does not move the thumb against
            // them; onStopTrackingTouch restarts them.
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(runnable, DURATION);
        }
    };

    /**
     * The last progress seen. A user change of more than one step from it seeks the video.
     */
    float previousProgress = 0;

    private void displayCurrentTime() {
        if (mPlayer == null) return;
        // The label shows the time remaining, which is the duration minus the current position.
        String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
        mPlayTimeTextView.setText(formattedTime);

        try {
            // Percent played: 30000 ms into a 120000 ms video gives 25.0, which is truncated to an
            // int for the seek bar.
            float percentage = (mPlayer.getCurrentTimeMillis() * 100) / (float) mPlayer.getDurationMillis();
            int seekBarProgress = mSeekBar.getProgress();
            // Only moves forward, so a lower value never pulls the thumb back.
            if (seekBarProgress < (int) percentage)
                mSeekBar.setProgress((int) percentage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats milliseconds as h:mm:ss, with "--" in place of a zero hour. 3725000 ms is 3725 s, 62
     * min and 1 h, giving "1:02:05"; 65000 ms gives "--:01:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "--:" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    /**
     * Refreshes the display and then reposts itself, so once posted it repeats every DURATION ms
     * until removeCallbacks is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this, DURATION);
        }
    };

}
