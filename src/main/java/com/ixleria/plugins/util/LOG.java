/*
 * Static wrappers over android.util.Log at info and debug level; a null cls throws before anything
 * is logged.
 */
package com.ixleria.plugins.util;

import android.util.Log;

/**
 * Logs under the simple name of the given class.
 */
public class LOG {
	public static void i(Class<?> cls, String msg){
		Log.i(cls.getSimpleName(), msg);
	}
	public static void d(Class<?> cls, String msg){
		Log.d(cls.getSimpleName(), msg);
	}
}
