/*
 * Robolectric tests that start three screens and check that each shows its title and a visible
 * back button drawn from back_btn, and that the about screen shows its version line.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherScreensTest extends Harness {

	/**
	 * setupActivity takes the screen through to resumed, so views built in onCreate exist. The
	 * last check compares the drawable's source resource id, so a back button with another image
	 * fails.
	 */
	private static void opensWithTitleAndBack(Class<? extends Activity> screen, String title) {
		Activity a = Robolectric.setupActivity(screen);
		assertEquals(title, ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		ImageView back = (ImageView) a.findViewById(R.id.back_btn);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(R.drawable.back_btn, shadowOf(back.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void openWithTheirTitles() {
		opensWithTitleAndBack(OrderAllActivity.class, "按包付费");
		opensWithTitleAndBack(OrderPlanActivity.class, "定制洗衣");
		opensWithTitleAndBack(AboutActivity.class, "关于我们");
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("版本 v1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
	}
}
