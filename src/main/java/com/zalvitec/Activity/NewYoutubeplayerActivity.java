/*
 * Plays one YouTube video, with optional HTML text below it. onCreate reads the video link and the
 * HTML content from the launching intent and cuts the link down to a bare video id. It then binds
 * the player view to the activity lifecycle and initializes it, and the stored id is loaded or
 * cued once the player reports ready. Entering full screen forces landscape, calls the helper and
 * adds a pause action; leaving full screen undoes each of these steps, and onDestroy releases the
 * view.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.DefaultPlayerUIController;
import com.tech.dheyaias.FullScreenHelper;
import com.tech.dheyaias.R;
import com.zalvitec.util.CommonUtils;

import java.util.Objects;

public class NewYoutubeplayerActivity extends ParentActivity implements DefaultPlayerUIController.OnProgressChangedTime {

    private YouTubePlayerView youTubePlayerView;
    /**
     * Built with this activity when the fields are initialized; the full-screen listener's enter
     * and exit callbacks are its only users.
     */
    private FullScreenHelper fullScreenHelper = new FullScreenHelper(this);
    /**
     * Holds the bare id left by onCreate's parsing; the ready callback reads it later, so it must
     * be set before initYouTubePlayerView runs.
     */
    private String VIDEO_ID;
    /**
     * Counts progress callbacks from the UI controller; it is only printed and is never reset.
     */
    int progressCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (youTubePlayerView != null){
            youTubePlayerView.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_example);

        CommonUtils.restrictscreenshot(this);

        TextView txt_content = (TextView) findViewById(R.id.content);

        try {
            // A null extra makes the contains call below throw; the catch at the end swallows it,
            // which leaves VIDEO_ID null and the content text as laid out.
            VIDEO_ID = getIntent().getStringExtra("filenamelink");

            // Reduce a full YouTube link to the bare video id
            if (VIDEO_ID.contains("/")) {

                // Keeps only the last path segment, so a/b/watch?v=abc&t=10 becomes
                // watch?v=abc&t=10.
                String[] separated = VIDEO_ID.split("/");

                VIDEO_ID = separated[separated.length - 1];

                if (VIDEO_ID.contains("v=")) {
                    // lastIndexOf("v=") + 1 starts the substring at the '=' itself, and the
                    // replace then strips it: watch?v=abc&t=10 becomes =abc&t=10 and then abc&t10.
                    VIDEO_ID = VIDEO_ID.substring(VIDEO_ID.lastIndexOf("v=") + 1);
                    VIDEO_ID = VIDEO_ID.replace("=", "");
                }

                // Drops a trailing time parameter by splitting on '&', so abc&t10 becomes abc.
                if (VIDEO_ID.contains("&t")) {
                    String[] separated1 = VIDEO_ID.split("&");
                    VIDEO_ID = separated1[0];
                    VIDEO_ID = VIDEO_ID.replace("=", "");
                }

                // Cuts off any query string still on the segment, so abc123?t=5 becomes abc123.
                if (VIDEO_ID.contains("?")) {
                    String[] separated1 = VIDEO_ID.split("\\?");
                    VIDEO_ID = separated1[0];
                    VIDEO_ID = VIDEO_ID.replace("?", "");
                }
            }

            String content = getIntent().getStringExtra("content");

            // The literal text null and the empty string count as a missing extra, and the view is
            // collapsed.
            if (content != null && !content.equalsIgnoreCase("null") && !content.equalsIgnoreCase("")) {
                txt_content.setText(Html.fromHtml(content));
            } else {
                txt_content.setVisibility(View.GONE);
            }
        }catch (Exception e){}

        youTubePlayerView = findViewById(R.id.youtube_player_view);

        initYouTubePlayerView();
    }


    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // requireNonNull throws NullPointerException if the controller has no menu; otherwise the
        // menu is dismissed on every configuration change.
        Objects.requireNonNull(youTubePlayerView.getPlayerUIController().getMenu()).dismiss();
    }

    @Override
    public void onBackPressed() {
        // The first Back press leaves full screen, which fires the exit listener and restores
        // portrait; only a press outside full screen finishes the activity.
        if (youTubePlayerView.isFullScreen())
            youTubePlayerView.exitFullScreen();
        else
            super.onBackPressed();
    }

    private void initPlayerMenu() {
    }

    private void initYouTubePlayerView() {
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.setOnProgressChangedTime(this);

        // The id is sent only from onReady, after the player signals readiness; the full-screen
        // listener is attached once initialization succeeds.
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(@NonNull final YouTubePlayer youTubePlayer) {
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        super.onReady();
                        loadVideo(youTubePlayer, VIDEO_ID);
                    }
                });
                addFullScreenListenerToPlayer(youTubePlayer);
            }
        }, true);
    }

    private void loadVideo(YouTubePlayer youTubePlayer, String videoId) {
        // Playback starts only while the activity is resumed; in any other state the video is cued
        // and waits for play.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
            youTubePlayer.loadVideo(videoId, 0);
        else
            youTubePlayer.cueVideo(videoId, 0);
    }

    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Orientation is set before the helper runs; the pause action is added on every
                // entry to full screen and hidden again on exit.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenHelper.enterFullScreen();

                addCustomActionToPlayer(youTubePlayer);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenHelper.exitFullScreen();

                removeCustomActionFromPlayer();
            }

        });
    }

    private void addCustomActionToPlayer(final YouTubePlayer youTubePlayer) {
        // The click handler pauses the same player instance that was captured when initialization
        // succeeded.
        Drawable blackListed = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);

        youTubePlayerView.getPlayerUIController().setCustomAction1(blackListed, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (youTubePlayer != null) {
                    youTubePlayer.pause();
                }
            }
        });
    }

    private void removeCustomActionFromPlayer() {
        // Hides the custom action rather than clearing it; the next entry to full screen sets it
        // again.
        youTubePlayerView.getPlayerUIController().showCustomAction1(false);
    }

    @Override
    public void onProgress() {
        // Called by the UI controller through OnProgressChangedTime.
        progressCount++;

        System.out.println("---------------------progress  =  "+progressCount );
    }
}
