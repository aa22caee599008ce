/*
 * Robolectric tests of the video player screen. The first test builds the screen from an intent
 * that carries a watch link and an HTML description. It then drives the player view's own controls
 * to go full screen and pause, and presses back twice: once to leave full screen, once to finish.
 * The second test starts at the list screen and checks that tapping a row launches the player with
 * that row's video. Both tests read the player's videoId and state fields by reflection.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.tech.dheyaias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewYoutubeplayerActivityTest {

    @Test
    public void playsTheLinksVideoWithItsDescriptionGoesFullScreenAndBack() {
        // The link carries a time parameter after the id. The test expects only the id to reach
        // the player, and expects the description's paragraph tags to be stripped from the shown
        // text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewYoutubeplayerActivity.class)
                .putExtra("filenamelink", "https://www.youtube.com/watch?v=P0l1tyFive1&t=42s")
                .putExtra("content", "<p>The Constitution's basic structure.</p>");
        NewYoutubeplayerActivity activity = Robolectric.buildActivity(NewYoutubeplayerActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the player has taken the video and
        // reached PLAYING before the reflective reads below.
        shadowOf(Looper.getMainLooper()).idle();

        YouTubePlayerView playerView = (YouTubePlayerView) activity.findViewById(R.id.youtube_player_view);
        Object player = ReflectionHelpers.getField(playerView, "youTubePlayer");
        assertEquals("P0l1tyFive1", ReflectionHelpers.getField(player, "videoId"));
        assertEquals(YouTubePlayer.PLAYING, (int) ReflectionHelpers.getField(player, "state"));
        assertEquals("The Constitution's basic structure.", ((TextView) activity.findViewById(R.id.content)).getText().toString().trim());

        // The controls are reached by child index: clicking child 2 toggles full screen, and child
        // 1 is the play/pause action. Reordering that layout breaks these lines.
        ViewGroup controls = (ViewGroup) playerView.getPlayerUIController().getRootView();
        controls.getChildAt(2).performClick();
        assertTrue(playerView.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View pauseAction = controls.getChildAt(1);
        assertEquals(View.VISIBLE, pauseAction.getVisibility());
        pauseAction.performClick();
        assertEquals(YouTubePlayer.PAUSED, (int) ReflectionHelpers.getField(player, "state"));

        // The first back press only leaves full screen: it restores portrait, hides the pause
        // action and leaves the activity running. Only the second press finishes it.
        activity.onBackPressed();
        assertFalse(playerView.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.GONE, pauseAction.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVideoListPlaysTheVideoTapped() {
        // Row 1 of the list adapter is expected to be the "Soda Lime Reaction" item.
        video list = Robolectric.buildActivity(video.class).setup().get();
        ListView videos = (ListView) list.findViewById(R.id.VideoList);
        assertEquals("Soda Lime Reaction", videos.getAdapter().getItem(1));
        // performItemClick with a null view passes position 1 and id 1. The intent the list
        // started is taken from its shadow and used to build the player, which must then hold that
        // row's video id.
        videos.performItemClick(null, 1, 1);
        NewYoutubeplayerActivity activity = Robolectric.buildActivity(NewYoutubeplayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Object player = ReflectionHelpers.getField(activity.findViewById(R.id.youtube_player_view), "youTubePlayer");
        assertEquals("BKWtBV6aE6s", ReflectionHelpers.getField(player, "videoId"));
    }
}
