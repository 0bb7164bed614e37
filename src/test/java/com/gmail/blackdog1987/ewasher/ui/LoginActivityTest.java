/*
 * Drives LoginActivity. Requesting a code makes the backend record one for the phone, and the
 * button turns into a countdown ending in 秒. Signing in with that code stores the user through
 * UserDao and opens MainActivity. The second test checks each refusal in turn: bad phone, empty
 * code, wrong code, then an HTTP error.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends Harness {

	@Test
	public void signsInWithTheTextedCode() throws Exception {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.login_phone)).setText("13800000001");
		Button getcode = (Button) a.findViewById(R.id.login_getcode);
		getcode.performClick();
		// The code is sent asynchronously, so wait until the backend has one for this phone.
		await(() -> backend.lastCode("13800000001") != null);
		assertTrue(getcode.getText().toString().endsWith("秒"));
		((EditText) a.findViewById(R.id.login_code)).setText(backend.lastCode("13800000001"));
		a.findViewById(R.id.login_login).performClick();
		await(a::isFinishing);
		assertEquals("13800000001", new UserDao().getUser().getPhone());
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void refusesABadPhoneAnEmptyCodeAndAWrongCode() throws Exception {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		EditText phone = (EditText) a.findViewById(R.id.login_phone);
		// Ten digits, one fewer than the phones used elsewhere, are refused before any request is
		// made.
		phone.setText("1380000000");
		a.findViewById(R.id.login_login).performClick();
		assertEquals("请输入正确的手机号", toast());
		// A valid phone with an empty code is still refused locally.
		phone.setText("13800000009");
		a.findViewById(R.id.login_login).performClick();
		assertEquals("请输输入正确的验证码", toast());
		((EditText) a.findViewById(R.id.login_code)).setText("000000x");
		a.findViewById(R.id.login_login).performClick();
		await(() -> "登陆失败：验证码错误".equals(toast()));
		// The backend answers HTTP 500, and the reason phrase is shown after the same prefix.
		backend.answerHttpErrorForTest(500);
		a.findViewById(R.id.login_login).performClick();
		await(() -> "登陆失败：Internal Server Error".equals(toast()));
		// None of the failed attempts may leave a stored user.
		assertNull(new UserDao().getUser());
	}
}
