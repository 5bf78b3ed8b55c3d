// Stand-in for the bundled ad SDK; its obfuscated names stay as the activity calls them. No ads:
// each call only logs under the tag Md.
package jl.iwwy.qsi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Md {
	private static final String TAG = "Md";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void c(Context context, Activity activity, int type) {
		Log.i(TAG, "c:" + type);
	}
}
