// Stand-in for the Umeng push registrar: there is no push server here, so no device token.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		// Never a device token, unlike Umeng once registered.
		return "";
	}
}
