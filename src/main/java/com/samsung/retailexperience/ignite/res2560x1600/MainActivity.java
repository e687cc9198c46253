/*
 * Plays a bundled screensaver video in a full-screen loop over the lock screen and sends the user
 * to the home screen on touch. onCreate starts KeyguardService, acquires the application's screen
 * wake lock, wires the player listeners and loads the video. The prepared listener then starts
 * looping playback, and the error listener reloads the same path. onPause and onResume swap the
 * shared wake locks: pausing releases the screen lock and takes the partial lock, and resuming
 * does the reverse.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

public class MainActivity extends Activity 
{
	/**
	 * Static, so other code can read it without a reference to the activity; it is true from
	 * onCreate or onResume until onPause.
	 */
	public static boolean alive = false;
	/**
	 * Set true once the video is prepared and false on a playback error.
	 */
	boolean isReady;
	VideoView videoView;
    
    private PowerManager.WakeLock wakeLock;

    /**
     * NEW_TASK is needed because the context may not be an activity, and CLEAR_TASK only takes
     * effect together with it, so any existing task is replaced by a fresh MainActivity.
     */
    public static final void initIfNeeded(final Context c) {
            final Intent preInitIntent = new Intent(c.getApplicationContext(), MainActivity.class);
            preInitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            c.startActivity(preInitIntent);
    }
    
    /**
     * The mask equals the flag set, so only these four window bits change and all other window
     * flags stay as they were.
     */
    @Override
    public void onAttachedToWindow() 
    {
    	// show over the lock screen, full screen, turning the screen on
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
    			      | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, 
    			      WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
    			      | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		Log.d("Main Called", "Main Called");
		
		alive = true;
		
		// If the service is already running, this only delivers another onStartCommand, which
		// disables the keyguard again.
		Intent start = new Intent(getApplicationContext(), KeyguardService.class);
        startService(start);
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        this.videoView = this.findViewById(R.id.SamsungVideo);
        
        SamsungVideoPlayer application = (SamsungVideoPlayer) getApplicationContext();
	    
	    PowerManager.WakeLock wakeLock = application.getGlobalWakeLock();
		// The lock is reference counted and shared, so acquiring it twice would leave it held
		// after the single release in onPause.
		if ( !wakeLock.isHeld() ) {
			Log.d("Create Lock", "Create Lock");
	        Log.d("Acquire Lock", "Acquire Lock");
	        wakeLock.acquire();
		}
        
        videoView.setZOrderMediaOverlay(true);
        // Both calls place the video surface above the window's own content.
        videoView.setZOrderOnTop(true);
        
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() 
        {
		    @Override
		    public boolean onError(final MediaPlayer mp, final int what, final int extra) 
		    {
		        isReady = false;
		        Log.d("Video Error", "Video Error, attempting to resume playback.");
		        attemptPlaying(videoView);
		        // Returning true marks the error as handled, so VideoView does not fall back to
		        // its own error handling while the path reloads.
		        return true;
		    }
		});
        
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
        {
		    @Override
		    public void onPrepared(final MediaPlayer mp) 
		    {
		        videoView.start();
		        isReady = true;
		        // Looping is set after start, so the video repeats without end and no completion
		        // event ends playback.
		        mp.setLooping(true);
		    }
		});
        
        videoView.setOnTouchListener(new View.OnTouchListener() 
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startActivity(startMain);
				// Returning false leaves the event unconsumed by this listener.
				return false;
			}
        });
        attemptPlaying(videoView);
    }
	
	@Override
    protected void onPause()
    {	
		alive = false;

		SamsungVideoPlayer application = (SamsungVideoPlayer) getApplicationContext();
		PowerManager.WakeLock wakeLock = application.getGlobalWakeLock();
		// Swaps the screen lock for the partial lock, so the CPU keeps running while the screen is
		// allowed to turn off.
		if ( wakeLock.isHeld() ) {
			Log.d("Pause Lock", "Pause Lock");
	        Log.d("Release Lock", "Release Lock");
	        wakeLock.release();
		}
		PowerManager.WakeLock partialwakeLock = application.getGlobalPartialWakeLock();
		if ( !partialwakeLock.isHeld() ) {
			Log.d("Resume Lock", "Resume Lock");
	        Log.d("Acquire Lock", "Acquire Lock");
	        partialwakeLock.acquire();
		}
		
		Log.d("Destroy Video", "Destroy Video");
        super.onPause();
    }
    
    @Override
    protected void onResume() 
    {	  
    	alive = true;
    	
    	SamsungVideoPlayer application = (SamsungVideoPlayer) getApplicationContext();
    	PowerManager.WakeLock wakeLock = application.getGlobalWakeLock();
		if ( !wakeLock.isHeld() ) {
			Log.d("Resume Lock", "Resume Lock");
	        Log.d("Acquire Lock", "Acquire Lock");
	        wakeLock.acquire();
		}
		PowerManager.WakeLock partialwakeLock = application.getGlobalPartialWakeLock();
		// This is the same partial lock object that KeyguardService acquires, so this release also
		// drops one count taken there.
		if ( partialwakeLock.isHeld() ) {
			Log.d("Resume Lock", "Resume Lock");
	        Log.d("Acquire Lock", "Acquire Lock");
	        partialwakeLock.release();
		} 
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }
    
    @Override
	protected void onStop() {
		super.onStop();
	}

    public void attemptPlaying(VideoView videoView)
    {
    	videoView.setKeepScreenOn(true); 
        videoView.setVideoPath("android.resource://" + this.getPackageName() + "/" + R.raw.eqr_screensaver);
        videoView.requestFocus();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
}
