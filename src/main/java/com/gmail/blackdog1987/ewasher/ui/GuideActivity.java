/*
 * The "first" preference decides the route and defaults to true. When it holds false, the activity
 * forwards to MainActivity and finishes before any layout is set.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;

/**
 * The launcher: on the first run it hosts the guide (Fragment4), later it opens MainActivity.
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", true)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.guide_activity);
		// The fragment is added only when there is no saved state, because after a rotation the
		// fragment manager restores the existing one and a second Fragment4 would stack on it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.guide_container, new Fragment4()).commit();
		}
	}
}
