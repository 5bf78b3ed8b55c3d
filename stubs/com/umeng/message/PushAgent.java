// Stand-in for the Umeng push SDK (its push server is not rebuilt): one agent per process, whose
// calls log under the tag PushAgent.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * Umeng's enable registers for push; here nothing registers.
	 */
	public void enable() {
		Log.i(TAG, "enable");
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}
}
