/*
 * Robolectric tests for VideoActivity, started with an explicit intent that must resolve through
 * the manifest. The main test walks the VideoView shadow through a full cycle. Prepare starts
 * looping playback. Pause stops it. Resume sets the video path again and waits for a new prepare
 * before starting. An error sets the path again and leaves the video stopped across pause and
 * resume. No wake lock is created along the way. A second test checks that a touch goes home and
 * that the options menu inflates.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	private final SamsungVideoPlayer app = (SamsungVideoPlayer) RuntimeEnvironment.getApplication();

	private ActivityController<VideoActivity> start() {
		Intent intent = new Intent(app, VideoActivity.class);
		// Fails here if the manifest no longer declares VideoActivity.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(VideoActivity.class, intent).setup();
	}

	@Test
	public void pauseStopsVideoAndResumeRestartsItOnlyWhenPrepared() {
		ActivityController<VideoActivity> controller = start();
		VideoView video = controller.get().findViewById(R.id.SamsungVideo);
		ShadowVideoView shadow = shadowOf(video);
		String videoPath = "android.resource://" + app.getPackageName() + "/" + R.raw.eqr_screensaver;
		assertEquals(videoPath, shadow.getVideoPath());
		MediaPlayer player = new MediaPlayer();

		shadow.getOnPreparedListener().onPrepared(player);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertTrue(player.isLooping());
		controller.pause();
		assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
		// Marker path, so the check after resume proves resume set the real path again.
		video.setVideoPath("released");
		controller.resume();
		assertEquals(videoPath, shadow.getVideoPath());
		// Playback resumes only after a new prepared callback, never on resume alone.
		shadow.getOnPreparedListener().onPrepared(player);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// Marker path, so the next check proves onError reloaded the real source.
		video.setVideoPath("stale");
		assertTrue(shadow.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertEquals(videoPath, shadow.getVideoPath());
		controller.pause().resume();
		// After the error and with no new prepare, resume leaves the video stopped.
		assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
		// Null means nothing in this run created a PowerManager wake lock, unlike MainActivity's
		// lock handling.
		assertNull(ShadowPowerManager.getLatestWakeLock());
	}

	@Test
	public void touchGoesHomeAndOptionsMenuInflates() {
		VideoActivity activity = start().get();
		// Uses the activity's videoView field directly rather than findViewById.
		activity.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		// Only the HOME category is checked here, not the MAIN action.
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}
}
