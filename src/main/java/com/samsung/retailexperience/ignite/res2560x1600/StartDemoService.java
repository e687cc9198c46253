package com.samsung.retailexperience.ignite.res2560x1600;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Brings the demo back: on screen-off (registered by KeyguardService) or boot (from the manifest),
 * opens MainActivity when it is not alive.
 */
public class StartDemoService extends BroadcastReceiver {

	/**
	 * Runs for screen-off or boot; the log line only marks that the receiver fired.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Start Demo", "Start Demo");
		// Skips the relaunch while the demo is in front, since the activity clears alive on pause.
		if ( !MainActivity.alive ) {
			MainActivity.initIfNeeded(context);
		}
	}
}
