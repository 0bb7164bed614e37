/*
 * Shows the app name, and the version name read from this package's info, under a header title.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.PackageUtil;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		setHeadTitle("关于我们");
		((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
		((TextView) findViewById(R.id.about_version)).setText("版本 v"
				+ PackageUtil.getVersionName(this));
	}

	/**
	 * Supplies the image used for the back button.
	 */
	@Override
	protected int getBackBtnResId() {
		return R.drawable.back_btn;
	}
}
