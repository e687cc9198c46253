/*
 * A second looping screensaver screen that plays the same bundled video over the lock screen. It
 * uses the same listeners and touch-to-home behaviour as MainActivity but does no wake-lock
 * handling. Pausing stops playback and releases the player. Resuming reloads the path only if an
 * earlier prepare succeeded, and the prepared listener then restarts playback.
 */
package com.samsung.retailexperience.ignite.res2560x1600;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

public class VideoActivity extends Activity
{
	VideoView videoView;
	boolean isReady;
	/**
	 * An instance field, separate from the static MainActivity.alive flag; it is set true in
	 * onCreate and is not cleared here.
	 */
	boolean alive;

	/**
	 * The mask equals the flag set, so only these four window bits change.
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
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup returns null.
		setContentView(R.layout.activity_video);
		alive = true;
		
		videoView = this.findViewById(R.id.SamsungVideo);
		videoView.setZOrderMediaOverlay(true);
		videoView.setZOrderOnTop(true);
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() 
		{
		    @Override
		    public boolean onError(final MediaPlayer mp, final int what, final int extra) 
		    {
		        isReady = false;
		        Log.d("Video Error", "Video Error, attempting to resume playback.");
		        // After the reload, isReady becomes true again only if the new prepare succeeds.
		        attemptPlaying(videoView);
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
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflates menu_video rather than MainActivity's menu_main.
		getMenuInflater().inflate(R.menu.menu_video, menu);
		return true;
	}
	
    @Override
    protected void onPause()
    {
    	Log.d("Destroy Video", "Destroy Video");
        // The player is released here, so the view stays blank until onResume loads the path
        // again.
        videoView.stopPlayback();
        super.onPause();
    }
    
    @Override
    protected void onResume() 
    {
    	// isReady is only true after a successful prepare; stopPlayback released that player, so
    	// the path is loaded again and the prepared listener starts it.
    	if (isReady) 
        {
            attemptPlaying(videoView);
        }

        super.onResume();
    }
	
	public void attemptPlaying(VideoView videoView)
    {
    	// Playback starts only when the prepared listener fires after setVideoPath finishes
    	// preparing; setKeepScreenOn holds the display on only while the view is shown.
    	videoView.setKeepScreenOn(true); 
        videoView.setVideoPath("android.resource://" + this.getPackageName() + "/" + R.raw.eqr_screensaver);
        videoView.requestFocus();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
}
