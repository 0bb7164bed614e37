// Stand-in for Umeng's feedback client: there is no feedback service here (see FeedbackActivity).
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
