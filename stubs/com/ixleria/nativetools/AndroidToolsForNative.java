// Stand-in for the game's native side (the C++ game in libcocos2dcpp, not in this repository).
// Each native call logs what native code received under the tag AndroidToolsForNative.
package com.ixleria.nativetools;

import android.content.Context;
import android.util.Log;

public class AndroidToolsForNative {
	private static final String TAG = "AndroidToolsForNative";
	public static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static void nativeisPad(boolean isPad) {
		Log.i(TAG, "nativeisPad:" + isPad);
	}

	public static void nativePlayMovieEnd() {
		Log.i(TAG, "nativePlayMovieEnd");
	}

	public static void nativedoOpenAlbumResult(String path) {
		Log.i(TAG, "nativedoOpenAlbumResult:" + path);
	}

	public static void exchangeTheCDKey(int tag) {
		Log.i(TAG, "exchangeTheCDKey:" + tag);
	}

	public static void nativeAudioPlayerDidFinishPlaying() {
		Log.i(TAG, "nativeAudioPlayerDidFinishPlaying");
	}

	public static void nativeAudioRecorderDidFinishRecording() {
		Log.i(TAG, "nativeAudioRecorderDidFinishRecording");
	}
}
