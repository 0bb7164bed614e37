/*
 * Needs a Serializable Orders under the "order" extra. Its number and price fill two labels
 * through the item_order_no and item_order_price format strings. On confirm it posts the stored
 * user's id, the order id and the price to ORDERPAY behind a progress dialog, and finishOnSuccess
 * handles the reply.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gmail.blackdog1987.ewasher.Constant;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Orders;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Pays the order's price (set by the caller) from the user's balance.
 */
public class PayActivity extends BaseActivity {

	private AQuery aQuery;
	private Orders order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		setHeadTitle("付款");
		aQuery = new AQuery(this);
		// The extra is required, since the lines below read from it straight away.
		order = (Orders) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.pay_number)).setText(MessageFormat.format(
				BaseUtils.getString(R.string.item_order_no), order.getNumber()));
		((TextView) findViewById(R.id.pay_price)).setText(MessageFormat.format(
				BaseUtils.getString(R.string.item_order_price), order.getPrice()));
		findViewById(R.id.pay_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> params = new HashMap<>();
		params.put("userid", new UserDao().getUser().getId());
		params.put("orderid", order.getId());
		// The price sent is the one carried in the Intent, not one fetched again from the backend.
		params.put("price", order.getPrice());
		BaseUtils.processing(this, "正在付款...", false);
		aQuery.transformer(FastJsonUtils.newInstance()).ajax(Constant.Action.ORDERPAY, params,
				BaseBean.class, finishOnSuccess("付款成功"));
	}

	@Override
	protected int getBackBtnResId() {
		return R.drawable.back_btn;
	}
}
