// Stand-in for the Umeng analytics SDK (its server is not rebuilt): each call logs under the tag
// MobclickAgent what it would report.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent:" + eventId + ":" + label);
	}
}
