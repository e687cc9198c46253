/*
 * Robolectric tests for the background pieces. They check that creating KeyguardService holds the
 * partial wake lock and disables the keyguard. They check that a screen-off or boot broadcast
 * opens MainActivity in a new cleared task only while MainActivity.alive is false. They also check
 * that ScreenService resolves and handles an intent. Each test sets alive itself before it
 * broadcasts.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private final SamsungVideoPlayer app = (SamsungVideoPlayer) RuntimeEnvironment.getApplication();

	/**
	 * Broadcasts are delivered on the main looper, so idle() must run before reading the result;
	 * the result is null when no receiver started an activity.
	 */
	private Intent broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertStartsFreshDemo(Intent started) {
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Masking lets other flags through but requires both NEW_TASK and CLEAR_TASK.
		assertEquals(flags, started.getFlags() & flags);
	}

	@Test
	public void keyguardServiceHoldsLockDisablesKeyguardAndRestartsDemoOnScreenOff() {
		Intent intent = new Intent(app, KeyguardService.class);
		assertNotNull(app.getPackageManager().resolveService(intent, 0));
		KeyguardService service = Robolectric.buildService(KeyguardService.class, intent).create().get();
		assertTrue(app.getGlobalPartialWakeLock().isHeld());
		// A disabled shadow keyguard lock shows that the service's onCreate disabled the keyguard.
		assertFalse(shadowOf(KeyguardService.keyguardLock).isEnabled());
		// Flags 0 and startId 1 are arbitrary; only the returned start mode is checked.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));

		MainActivity.alive = true;
		// While the demo is alive, screen-off must start nothing.
		assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
		MainActivity.alive = false;
		assertStartsFreshDemo(broadcast(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootBringsDemoBackWithNoServiceRunning() {
		// No service is created here, so the boot broadcast alone must reach the receiver.
		MainActivity.alive = false;
		assertStartsFreshDemo(broadcast(Intent.ACTION_BOOT_COMPLETED));
	}

	@Test
	public void screenServiceIsDeclaredAndTakesAnyIntent() {
		Intent intent = new Intent(app, ScreenService.class);
		assertNotNull(app.getPackageManager().resolveService(intent, 0));
		// Only needs onHandleIntent and destroy to finish without throwing.
		Robolectric.buildIntentService(ScreenService.class, intent).create().handleIntent().destroy();
	}
}
