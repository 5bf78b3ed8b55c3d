/*
 * Builds its only view in code and loads the movie from the app's raw resources by URI. Finishing
 * on completion returns control, and a result, to the activity that started it.
 */
package com.ixleria.story.mypicturebook;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the game's movie full screen and finishes when it ends.
 */
public class VedioActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		VideoView videoView=new VideoView(this);
		setContentView(videoView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.movie));
		videoView.start();
	}
}
