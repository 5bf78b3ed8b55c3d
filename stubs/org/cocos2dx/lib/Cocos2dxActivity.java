// Stand-in for the Cocos2d-x engine's Java activity. The engine, its GL view and renderer are not
// rebuilt here; there is no GL thread, so runOnGLThread runs the task at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(final Runnable runnable) {
		// Runs on the caller's thread, whereas Cocos2d-x queues it for the GL thread.
		runnable.run();
	}
}
