/*
 * Holds the two process-wide wake locks shared by the activity and the service: a full
 * screen-bright lock and a partial CPU lock. Each getter creates its lock on the first call and
 * returns that same object afterwards, so isHeld checks anywhere see acquisitions made by any
 * caller.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

public class SamsungVideoPlayer extends Application {

	private PowerManager.WakeLock wakeLock = null;
	private PowerManager.WakeLock partialwakeLock = null;
	 
	public PowerManager.WakeLock getGlobalWakeLock() 
	{		
	    if ( wakeLock == null ) {
	        // lazy loading: first call, create wakeLock via PowerManager.
	    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it
	        // lit briefly after release.
	        wakeLock = pm.newWakeLock( ( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE ), "screen_lock");
	    }
	 
	    return wakeLock;
	}
	
	public PowerManager.WakeLock getGlobalPartialWakeLock() 
	{		
	    if ( partialwakeLock == null ) {
	        // lazy loading: first call, create wakeLock via PowerManager.
	    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        partialwakeLock = pm.newWakeLock( ( PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP ), "partial_screen_lock");
	    }
	 
	    return partialwakeLock;
	}
}
