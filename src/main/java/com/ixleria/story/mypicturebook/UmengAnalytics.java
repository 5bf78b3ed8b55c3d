/*
 * Keeps one instance on the application context and forwards game events to the Umeng SDK. The
 * numeric type becomes the event's text label, so type 2 for page_open is reported with the label
 * "2".
 */
package com.ixleria.story.mypicturebook;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {
	private static UmengAnalytics umengAnalytics;
	private Context context;
	
	private UmengAnalytics(Context context){
		this.context=context.getApplicationContext();
	}
	
	public static synchronized UmengAnalytics shareUmengAnalytics(Context context){
		if(umengAnalytics==null){
			umengAnalytics=new UmengAnalytics(context);
		}
		return umengAnalytics;
	}
	
	public void handerEvent(String event_id, int event_type){
		MobclickAgent.onEvent(context, event_id, String.valueOf(event_type));
	}
}
