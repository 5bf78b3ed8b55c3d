// Stand-in for the maker's full-screen ad (ads are not rebuilt): a view of one solid colour that
// shows for the given seconds, then removes itself and calls showEnd.
package com.ixleria.plugins.fullads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class FullADSView extends View {

	public interface FullADSCallback {
		void showEnd(FullADSView view);
	}

	private FullADSCallback callBack;

	public FullADSView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 153, 0));
	}

	public void setCallBack(FullADSCallback callBack) {
		this.callBack = callBack;
	}

	public void makeADS(int seconds, String adsId) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(FullADSView.this);
				}
				if (callBack != null) {
					callBack.showEnd(FullADSView.this);
				}
			}
		}, seconds * 1000L);
	}
}
