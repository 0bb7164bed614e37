package com.gmail.blackdog1987.ewasher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.gmail.blackdog1987.ewasher.db.dao.AddressDao;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stub.backend.Backend;

/**
 * Shared set-up: the backend stand-in in this JVM, emptied before each test, an empty local
 * database, and waiting for the app's requests to answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	protected static final Backend backend = Backend.start();

	@Before
	public void clean() {
		backend.reset();
		PayTask.answerPaidForTest(false);
		new UserDao().logout();
		new AddressDao().logout();
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static String toast() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Posts to the backend as the app does and returns its JSON answer. */
	protected static JSONObject post(String name, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8085/ewasher/" + name)
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
		}
		return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}

	/** Signs the phone in at the backend and stores the user as the app does. */
	protected static Users signIn(String phone) throws Exception {
		post("getcode", "phone", phone);
		Users user = post("login", "phone", phone, "code", backend.lastCode(phone))
				.toJavaObject(Users.class);
		new UserDao().setUser(user);
		return user;
	}

	/** Places an order at the backend and returns its id. */
	protected static String order(Users user, String time, int status) throws Exception {
		post("order", "userid", user.getId(), "time", time, "name", "张三", "address", "一号路",
				"phone", user.getPhone(), "info", "轻洗");
		JSONObject page = post("orderlist", "userid", user.getId(), "type", "0",
				"pageindex", "1", "pagesize", "1");
		String id = page.getJSONArray("datas").getJSONObject(0).getString("id");
		backend.setOrderStatus(id, String.valueOf(status));
		return id;
	}
}
