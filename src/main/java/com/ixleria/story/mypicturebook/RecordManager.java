/*
 * All state is static, so there is at most one player and one recorder per process; starting
 * either first stops whatever was running, and foceExit stops both and cancels queued SAVE_FB
 * polls. startRecord writes record.amr in the cache directory and posts the first SAVE_FB. keepdb
 * samples the recorder's peak level and re-posts SAVE_FB while the stop condition is unmet; once
 * it is met, keepdb releases the recorder and plays the file, ending with RECORDEND_AND_PLAIED
 * rather than PLAY_VOID_END. The two did-finish methods forward to native code on the GL thread.
 */
package com.ixleria.story.mypicturebook;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.ixleria.nativetools.AndroidToolsForNative;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

/**
 * Plays the book's voices and records the child's. A recording runs until the child has spoken and
 * then been quiet for QUIET_TIME; it is then played back. Its messages go to
 * DonutGameActivity.myhandler.
 */
public class RecordManager {
	// Recorder levels are read every SAVE_FB_INTERVAL ms; a level of VOICE_DB or more is speech.
	public static final int SAVE_FB_INTERVAL=100;
	/**
	 * On keepdb's 20·log10 scale, 60 is a peak amplitude of 1000; 999 gives about 59.99 and does
	 * not count as speech.
	 */
	public static final double VOICE_DB=60;
	/**
	 * Milliseconds of quiet after the last loud sample; with 100 ms polls the stop comes on the
	 * first poll at least 1000 ms after it, about ten polls later.
	 */
	public static final int QUIET_TIME=1000;
	
	private static MediaPlayer player;
	private static MediaRecorder recorder;
	/**
	 * Set by startRecord and read by keepdb to play back the same file; each recording overwrites
	 * the previous one.
	 */
	private static String recordPath;
	/**
	 * Reset on each successful start; until it is set, lastVoiceTime is not consulted, so silence
	 * alone never ends a recording.
	 */
	private static boolean hasSpoken;
	private static long lastVoiceTime;
	
	public static void play(String path){
		startPlayer(path, DonutGameActivity.MYhander.PLAY_VOID_END);
	}
	
	private static void startPlayer(String path, final int endMessage){
		// Releasing the earlier player first means its completion callback never fires, so its end
		// message is never sent.
		stopPlayer();
		player=new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Released before the message goes out, so each start yields at most one end
				// message.
				stopPlayer();
				DonutGameActivity.myhandler.sendEmptyMessage(endMessage);
			}
		});
		try{
			player.setDataSource(path);
			// prepare is synchronous and blocks the caller until the source is ready; any failure,
			// such as a missing file, is printed and the player released, and no end message is
			// sent.
			player.prepare();
			player.start();
		}catch(Exception e){
			e.printStackTrace();
			stopPlayer();
		}
	}
	
	public static void startRecord(){
		// Clears any playback, earlier recording and queued polls first, so two recordings never
		// share the fixed file name.
		foceExit();
		recordPath=new File(DonutGameActivity.context.getCacheDir(), "record.amr").getPath();
		recorder=new MediaRecorder();
		try{
			// MediaRecorder requires this order: source, then format, then encoder, then output
			// file, then prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordPath);
			recorder.prepare();
			recorder.start();
		}catch(Exception e){
			e.printStackTrace();
			// On failure no SAVE_FB is posted, so neither a playback nor a finished message
			// follows.
			stopRecorder();
			return;
		}
		hasSpoken=false;
		DonutGameActivity.myhandler.sendEmptyMessage(DonutGameActivity.MYhander.SAVE_FB);
	}
	
	public static void keepdb(Context context){
		if(recorder==null){
			return;
		}
		// getMaxAmplitude returns the peak since its previous call, so each poll sees only the
		// last interval of about 100 ms.
		int amplitude=recorder.getMaxAmplitude();
		// Zero (silence) maps to 0 dB instead of log10(0), which is minus infinity. For example,
		// 10000 gives 80 dB (speech) and 100 gives 40 dB (quiet).
		double db=amplitude>0 ? 20*Math.log10(amplitude) : 0;
		long now=System.currentTimeMillis();
		if(db>=VOICE_DB){
			hasSpoken=true;
			lastVoiceTime=now;
		}
		// Example: loud at t=0, then quiet. The polls at 100 to 900 ms re-post, and the poll at
		// 1000 ms falls through and stops.
		if(!hasSpoken || now-lastVoiceTime<QUIET_TIME){
			DonutGameActivity.myhandler.sendEmptyMessageDelayed(DonutGameActivity.MYhander.SAVE_FB, SAVE_FB_INTERVAL);
			return;
		}
		// The recorder is stopped and released before playback, so the file is complete when the
		// player opens it.
		stopRecorder();
		startPlayer(recordPath, DonutGameActivity.MYhander.RECORDEND_AND_PLAIED);
	}
	
	public static void foceExit(){
		// Cancels queued polls; a poll that still arrived would return at once, because recorder
		// is then null.
		DonutGameActivity.myhandler.removeMessages(DonutGameActivity.MYhander.SAVE_FB);
		stopRecorder();
		stopPlayer();
	}
	
	private static void stopRecorder(){
		if(recorder!=null){
			try{
				recorder.stop();
			}catch(RuntimeException e){
				// Stopping a recorder that never started throws; it is released all the same.
			}
			// Release runs whether or not stop threw, and the null that follows makes a second
			// call a no-op.
			recorder.release();
			recorder=null;
		}
	}
	
	private static void stopPlayer(){
		if(player!=null){
			player.release();
			player=null;
		}
	}
	
	/**
	 * Queues the native callback onto the Cocos2d-x GL thread instead of calling it on the current
	 * thread; DonutGameActivity.context must be a Cocos2dxActivity or the cast throws.
	 */
	public static void audioPlayerDidFinishPlaying(){
		((Cocos2dxActivity)DonutGameActivity.context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AndroidToolsForNative.nativeAudioPlayerDidFinishPlaying();
			}
		});
	}
	
	/**
	 * Same hop to the GL thread, for the end of the record-then-playback cycle.
	 */
	public static void audioRecorderDidFinishRecording(){
		((Cocos2dxActivity)DonutGameActivity.context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AndroidToolsForNative.nativeAudioRecorderDidFinishRecording();
			}
		});
	}
}
