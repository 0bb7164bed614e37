/*
 * onCreate needs a stored user and finishes at once without one. onClick takes the typed amount
 * and runs PayTask, whose answer is read right away. Only when that answer is PAID does it post
 * userid and money to CHARGE_CALLBACK behind a progress dialog, and finishOnSuccess handles the
 * reply.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.androidquery.AQuery;
import com.gmail.blackdog1987.ewasher.Constant;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharge: pays the amount through Alipay and, only once it is paid, credits the balance.
 */
public class ChargeActivity extends BaseActivity {

	private AQuery aQuery;
	private EditText money;
	private Users user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_activity);
		setHeadTitle("充值");
		user = new UserDao().getUser();
		if (user == null) {
			BaseUtils.alert("请先登陆!");
			finish();
			return;
		}
		aQuery = new AQuery(this);
		money = (EditText) findViewById(R.id.charge_money);
		findViewById(R.id.charge_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String amount = money.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			showToast("请输入充值金额");
			return;
		}
		// Any answer other than PAID, a cancelled payment included, stops here, so the credit
		// request is sent only after a completed payment.
		if (!PayTask.PAID.equals(new PayTask(this).pay(amount))) {
			BaseUtils.alert("充值失败：支付未完成");
			return;
		}
		// The amount goes to the backend exactly as typed; emptiness is the only check made on it.
		Map<String, String> params = new HashMap<>();
		params.put("userid", user.getId());
		params.put("money", amount);
		BaseUtils.processing(this, "正在充值...", false);
		aQuery.transformer(FastJsonUtils.newInstance()).ajax(Constant.Action.CHARGE_CALLBACK,
				params, BaseBean.class, finishOnSuccess("充值成功"));
	}

	@Override
	protected int getBackBtnResId() {
		return R.drawable.back_btn;
	}
}
