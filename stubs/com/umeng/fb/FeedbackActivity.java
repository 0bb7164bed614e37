// Stand-in for Umeng's feedback screen: with no feedback service here, sending only logs the text.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint("请输入您的意见");
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Feedback", text.getText().toString());
				Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		layout.addView(text);
		layout.addView(send);
		setContentView(layout);
	}
}
