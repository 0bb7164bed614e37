/*
 * Login screen that signs in with a phone number and an SMS code. The get-code button requests a
 * code and starts a 60-second TimeCount, which disables the button and shows the seconds left
 * until onFinish re-enables it. The login button reaches login() through onClick. login()
 * validates the input, shows a progress indicator and posts phone and code. On success it stores
 * the returned user through UserDao, sets RESULT_OK and replaces itself with MainActivity.
 * onDestroy cancels the timer.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	
	private Button getcode;
	private EditText phone;
	private EditText code;
	private View login;
	
	private TimeCount time;
	
	private AQuery aQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_activity);
		
		setHeadTitle("登陆");
		
		/**
		 *	找到所有布局View
		 */
		phone = (EditText) findViewById(R.id.login_phone);
		code = (EditText) findViewById(R.id.login_code);
		login = findViewById(R.id.login_login);
		getcode = (Button) findViewById(R.id.login_getcode);
		
		time = new TimeCount(60000, 1000);			// 构造CountDownTimer对象，60秒
		getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInCode();	// 获取验证码
				// The countdown starts at once, whatever the asynchronous code request later
				// returns.
				time.start();
			}
		});
		
		aQuery = new AQuery(this);
		login.setOnClickListener(this);
	}
	
	private void login(){
		String phoneStr = phone.getText().toString();
		String codeStr = code.getText().toString();
		// Only lengths are checked: the phone must be exactly 11 characters, so a 10-character
		// entry is rejected, and the code must be non-empty.
		if(phoneStr.length() != 11){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
		} else if(codeStr.length() == 0){
			Toast.makeText(this, "请输输入正确的验证码", Toast.LENGTH_LONG).show();
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("phone", phone.getText().toString());
			params.put("code", code.getText().toString());
			
			// The indicator is shown before the request, and the callback calls processed first on
			// every path.
			BaseUtils.processing(LoginActivity.this, "登陆中...", false);
			
			aQuery.transformer(FastJsonUtils.newInstance()).ajax(
					"http://ewasher-api.example:8085/ewasher/login", params, Users.class,
					new AjaxCallback<Users>() {
						@Override
						public void callback(String url, Users info,
								AjaxStatus status) {
							BaseUtils.processed();
							// Three outcomes. A network error shows the network alert. A non-null
							// body whose code passes isRequestSuccess counts as success. Anything
							// else shows the server message, or the AjaxStatus message when no
							// body was parsed.
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
								BaseUtils.alert(R.string.failed_network);
							} else if (info != null && isRequestSuccess(info.getCode())) {
								BaseUtils.alert("千e洗欢迎您！", 1000);
								setResult(RESULT_OK);
								// The stored user is what MainActivity reads to allow the order
								// tab and to refresh the profile at startup.
								new UserDao().setUser(info);
								startActivity(new Intent(LoginActivity.this,
										MainActivity.class));
								finish();
							} else {
								BaseUtils.alert("登陆失败：" + (info == null ? status.getMessage() : info.getMessage()),
										1000);
							}
						};
					});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks, which would otherwise keep changing the button after the
		// activity is gone.
		if(time != null){
			time.cancel();
			time = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; this class acts only on the login button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;
		}
	}
	
	
	
	
	
	/**
	 * 获取验证码
	 */
	private void getInCode(){
		Map<String,String> params=new HashMap<>(5);
		params.put("phone", phone.getText().toString().trim());
		// Only network errors are reported; the parsed body and any other failure are ignored.
		aQuery.transformer(FastJsonUtils.newInstance()).ajax("http://ewasher-api.example:8085/ewasher/getcode", params,BaseBean.class,new AjaxCallback<BaseBean>() {
			@Override
			public void callback(String url, BaseBean info, AjaxStatus status) {
				if(status.getCode()== AjaxStatus.NETWORK_ERROR){
					BaseUtils.alert(R.string.failed_network);
				}
			}
		});
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getcode.setBackgroundResource(R.color.basecolor);
			getcode.setText("重新获取");
			getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getcode.setBackgroundResource(R.color.bg_nav_dark);
			getcode.setClickable(false);
			// Integer division truncates, so 59400 ms remaining shows as "59秒".
			getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
}
