// Stand-in for the maker's "more apps" page, whose list comes from the maker's server: one screen
// of a solid colour.
package com.ixleria.plugins.moreapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(Color.rgb(0, 153, 102));
		setContentView(view);
	}
}
