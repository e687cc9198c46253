/*
 * Robolectric tests that drive MainActivity through its lifecycle with an ActivityController, each
 * starting it through the launcher intent built by launch(). They check the video source, the
 * window flags and the KeyguardService start, and that pause and resume swap the application's
 * bright and partial wake locks and flip the static alive flag. Because Robolectric never prepares
 * media, the prepared and error callbacks are fired by hand on the shadow VideoView. Touch-to-home
 * and menu handling are checked last.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final SamsungVideoPlayer app = (SamsungVideoPlayer) RuntimeEnvironment.getApplication();
	/**
	 * Expected VideoView source: an android.resource URI made of the package name and the raw
	 * resource id.
	 */
	private final String videoPath = "android.resource://" + app.getPackageName() + "/" + R.raw.eqr_screensaver;

	/** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER entry. */
	private ActivityController<MainActivity> launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails here, before any activity code runs, if the manifest's launcher entry stops
		// pointing at MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so every test begins with a
		// resumed activity.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	private VideoView video(MainActivity activity) {
		return activity.findViewById(R.id.SamsungVideo);
	}

	@Test
	public void launcherShowsVideoOverLockScreenAndStartsKeyguardService() throws Exception {
		MainActivity activity = launch().get();

		assertEquals(videoPath, shadowOf(video(activity)).getVideoPath());
		// read() returns -1 on an empty stream, so this proves the raw video has at least one
		// byte.
		assertTrue(app.getResources().openRawResource(R.raw.eqr_screensaver).read() >= 0);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Takes the first service start the shadow recorded, so KeyguardService must be the first
		// service started.
		assertEquals(KeyguardService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void pauseSwapsBrightLockForPartialAndResumeSwapsBack() {
		ActivityController<MainActivity> controller = launch();
		// These getters must return the same lock objects the activity acquires and releases, or
		// the isHeld checks below would test unrelated locks.
		PowerManager.WakeLock bright = app.getGlobalWakeLock();
		PowerManager.WakeLock partial = app.getGlobalPartialWakeLock();
		assertTrue(MainActivity.alive);
		assertTrue(bright.isHeld());

		controller.pause();
		assertFalse(MainActivity.alive);
		assertFalse(bright.isHeld());
		assertTrue(partial.isHeld());

		controller.resume();
		assertTrue(MainActivity.alive);
		assertTrue(bright.isHeld());
		assertFalse(partial.isHeld());
	}

	@Test
	public void preparedVideoPlaysAndLoopsAndErrorReloadsIt() {
		MainActivity activity = launch().get();
		VideoView video = video(activity);
		MediaPlayer player = new MediaPlayer();

		// Fires the captured prepared listener with a fresh player, since Robolectric does not
		// prepare media itself.
		shadowOf(video).getOnPreparedListener().onPrepared(player);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(player.isLooping());
		assertTrue(activity.isReady);

		// Overwrites the path so the check below proves the error listener set the path again.
		video.setVideoPath("stale");
		// Returning true marks the error as handled, so the VideoView does not go on to its
		// default error handling.
		assertTrue(shadowOf(video).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertFalse(activity.isReady);
		assertEquals(videoPath, shadowOf(video).getVideoPath());
	}

	@Test
	public void touchOnVideoGoesHome() {
		MainActivity activity = launch().get();
		// obtain(downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0, metaState 0) makes a bare
		// touch-down.
		video(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void optionsMenuInflates() {
		MainActivity activity = launch().get();
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		// Item id 1 must not be handled, so the method must return false.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(1)));
	}
}
