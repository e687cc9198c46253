/*
 * IntentService whose onHandleIntent is empty, so each delivered intent is taken on its worker
 * thread and does nothing.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

public class ScreenService extends IntentService
{
	static Handler mHandler;
	
	public static boolean stopped = false;
	public static boolean running = false;
	public ScreenService()
	{
		super("Screen Concierge Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}	
}
