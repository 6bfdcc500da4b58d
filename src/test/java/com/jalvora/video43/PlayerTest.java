/*
 * Drives the landscape and vertical video players in Robolectric over a three-video queue served
 * by LocalServer. setUp puts that queue and the limits into the shared ToyTotalDataManager
 * singleton and zeroes the play count before any activity is built, so each player finds them when
 * it is created. open then starts a player at queue index 0. The helpers reach the VideoView
 * inside surface_view and its Robolectric shadow, whose recorded state and listeners the tests use
 * to fake preparing and finishing playback. Each button press goes through Driver and is followed
 * by Driver.settle before anything is checked.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.setting.ToySettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private LocalServer server;
    private ToyTotalDataManager manager;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        manager = ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getConfigureModelWithCheck(RuntimeEnvironment.getApplication());
        // A free limit of 5 with a play count of 0 leaves room for every step of the first test,
        // until that test raises the count to 5 itself.
        manager.setMaximumFreeVideo(5);
        ToySettingManager.setPlayTime(RuntimeEnvironment.getApplication(), 0);
        ArrayList<ChannelModel> queue = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Ids 1 to 3 and names "Video 1" to "Video 3"; each link points at the local server,
            // e.g. .../videos/2.mp4, which is the path suffix the first test checks.
            ChannelModel video = new ChannelModel(i, "Video " + i, null);
            video.setLink(server.baseUrl + "/videos/" + i + ".mp4");
            queue.add(video);
        }
        manager.setListPlayingVideos(queue);
    }

    private <T extends Activity> T open(Class<T> player) {
        // KEY_INDEX 0 makes the player begin on the first queued video; setup() takes the activity
        // through create, start and resume.
        T activity = Robolectric.buildActivity(player, new Intent().putExtra("KEY_INDEX", 0)).setup().get();
        Driver.settle(100);
        return activity;
    }

    private static VideoView videoView(Activity player) {
        // Assumes the view with id surface_view is a ViewGroup whose first child is the VideoView;
        // any other layout fails here with a ClassCastException.
        return (VideoView) ((ViewGroup) player.findViewById(R.id.surface_view)).getChildAt(0);
    }

    private static ShadowVideoView video(Activity player) {
        return shadowOf(videoView(player));
    }

    private static String title(Activity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void click(Activity player, int id) {
        Driver.click(player.findViewById(id));
        Driver.settle(100);
    }

    @Test
    public void playerPlaysTheQueueWithItsControlsUntilTheFreeLimit() {
        ToyVideoActivity player = open(ToyVideoActivity.class);
        ShadowVideoView video = video(player);
        assertEquals("Video 1", title(player));
        assertTrue(video.getVideoPath().endsWith("/videos/1.mp4"));
        // With three videos queued and the first one playing, the side list holds two rows.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) player.findViewById(R.id.list_video)).getAdapter().getItemCount());

        video.setDuration(60000);
        // The shadow never prepares by itself, so the player's prepared listener is called by
        // hand; the 60000 ms duration set first is what seeking is scaled against.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        click(player, R.id.btn_play);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        click(player, R.id.btn_play);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Forward from 0 lands at 10000 ms, and replay from there lands back at 0.
        click(player, R.id.btn_forward);
        assertEquals(10000, videoView(player).getCurrentPosition());
        click(player, R.id.btn_replay);
        assertEquals(0, videoView(player).getCurrentPosition());
        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        // With a 60000 ms duration, progress 50 maps to 30000 ms, half the video, which assumes a
        // seek bar range of 0 to 100. The seek is applied from the stop-tracking callback, called
        // directly here because no touch takes place.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(30000, videoView(player).getCurrentPosition());

        click(player, R.id.btn_next);
        assertEquals("Video 2", title(player));
        click(player, R.id.btn_prev);
        assertEquals("Video 3", title(player));
        // Preparing and then finishing the current video makes the player move on without a button
        // press, here to Video 2.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("Video 2", title(player));

        click(player, R.id.btn_favourite);
        // The probe carries only id 2, so the check counts on ChannelModel equality matching on
        // that id.
        Driver.waitFor(() -> manager.getListData(3) != null && manager.getListData(3).contains(new ChannelModel(2, null, null)));

        click(player, R.id.btn_expand);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Back while in full screen returns to portrait instead of closing the player.
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // A play count of 5 equals the free limit of 5 from setUp, so next is refused: the title
        // stays on Video 2 and a dialog names the limit.
        ToySettingManager.setPlayTime(player, 5);
        click(player, R.id.btn_next);
        assertEquals("Video 2", title(player));
        assertTrue(Driver.latestDialog().getContentView().getText().toString().contains("5"));

        // Starting a cast session makes the local player finish.
        player.onSessionStarted(null, "cast-session");
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPremiumSleepCountdownLeavesThePlayerAtZero() {
        // Member id 4 is the premium case here; together with a current time of 3000 ms, the
        // player shows a sleep countdown from its first frame.
        ToySettingManager.setIdMember(RuntimeEnvironment.getApplication(), 4);
        manager.setCurrentTime(3000);
        ActivityController<ToyVideoActivity> controller = Robolectric.buildActivity(ToyVideoActivity.class,
                new Intent().putExtra("KEY_INDEX", 0)).setup();
        ToyVideoActivity player = controller.get();
        assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.tv_sleep_info).getVisibility());
        Driver.settle(1000);
        // 3000 ms less the 1000 ms just run leaves 2 s, shown as minutes and seconds.
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tv_sleep_info)).getText().toString());
        // leaving the app and coming back keeps the countdown going
        controller.pause().stop().restart().start().resume();
        // 2100 ms covers the 2 s left plus a margin, so the countdown passes zero, the player
        // finishes and a toast gives the reason.
        Driver.settle(2100);
        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.info_out_of_sleep_timer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVerticalPlayerPlaysAndStepsThroughTheQueue() {
        // The vertical player reads the same queue from setUp and is checked only for starting
        // playback and stepping with next and prev.
        ToyVideoVerticalActivity player = open(ToyVideoVerticalActivity.class);
        assertEquals("Video 1", title(player));
        video(player).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        click(player, R.id.btn_next);
        assertEquals("Video 2", title(player));
        click(player, R.id.btn_prev);
        assertEquals("Video 3", title(player));
    }
}
