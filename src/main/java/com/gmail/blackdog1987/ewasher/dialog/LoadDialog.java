/*
 * A dialog built in code, with a spinner above one line of text, centred. setLoadText changes the
 * single TextView made in the constructor, so it works at any time after construction, including
 * while the dialog is shown.
 */
package com.gmail.blackdog1987.ewasher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress indicator with a line of text, shown while a request runs.
 */
public class LoadDialog extends Dialog {

	private final TextView loadText;

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		loadText = new TextView(context);
		layout.addView(loadText);
		setContentView(layout);
	}

	public void setLoadText(String text) {
		loadText.setText(text);
	}
}
