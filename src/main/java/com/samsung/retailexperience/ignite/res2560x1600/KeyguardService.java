/*
 * Keeps the device awake and the lock screen out of the way for as long as this service runs. On
 * creation it acquires the application's shared partial wake lock if it is not already held,
 * disables the keyguard, and registers a StartDemoService receiver for screen-off and
 * boot-completed broadcasts. Each start command disables the keyguard again through a new lock,
 * and destruction unregisters the receiver from onCreate.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class KeyguardService extends Service {
	
	BroadcastReceiver mReceiver;
	MediaPlayer mp;
	
	/**
	 * Static, so the lock made in onCreate can be reached from other classes; onStartCommand works
	 * on its own local lock and leaves these fields alone.
	 */
	public static KeyguardManager keyguardManager;
	public static KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it runs only through startService.
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("Create Screen Off Broadcast Service", "Create Screen Off Broadcast Service");
		
		// The cast holds only while the manifest names SamsungVideoPlayer as the application
		// class; otherwise it throws ClassCastException.
		SamsungVideoPlayer application = (SamsungVideoPlayer) getApplicationContext();
		
		PowerManager.WakeLock wakeLock = application.getGlobalPartialWakeLock();
		// MainActivity also acquires and releases this same object, and wake locks count
		// references by default, so a second acquire would need a second release.
		if ( !wakeLock.isHeld() ) {
			Log.d("Partial Lock", "Service Lock");
			Log.d("Partial Lock", "Acquire Lock");
			wakeLock.acquire();
		}
		
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("IN");
		keyguardLock.disableKeyguard();
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		   filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		   mReceiver = new StartDemoService();
		   registerReceiver(mReceiver, filter);
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	    KeyguardManager.KeyguardLock keyguardLock =  km.newKeyguardLock("IN");
	    keyguardLock.disableKeyguard();
	    // The system does not recreate the service after killing it unless another startService
	    // call arrives.
	    return START_NOT_STICKY;
	}
}
