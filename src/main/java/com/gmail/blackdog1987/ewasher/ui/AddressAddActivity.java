/*
 * A form for a new address. On confirm it trims the three fields and refuses if any is empty.
 * Otherwise it stores the address through AddressDao and returns RESULT_OK so the calling screen
 * can reload its list.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.AddressDao;
import com.gmail.blackdog1987.ewasher.model.Address;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;

public class AddressAddActivity extends BaseActivity {

	private EditText name, phone, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add_activity);
		setHeadTitle("添加地址");
		name = (EditText) findViewById(R.id.address_name);
		phone = (EditText) findViewById(R.id.address_phone);
		address = (EditText) findViewById(R.id.address_address);
		// The confirm button is the only view wired to this activity's onClick, so onClick does
		// not check which view was clicked.
		findViewById(R.id.address_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Address a = new Address();
		a.setName(name.getText().toString().trim());
		a.setPhone(phone.getText().toString().trim());
		a.setAddress(address.getText().toString().trim());
		// The check runs after trimming, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(a.getName()) || TextUtils.isEmpty(a.getPhone())
				|| TextUtils.isEmpty(a.getAddress())) {
			showToast("请填写姓名、电话和地址");
			return;
		}
		new AddressDao().add(a);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected int getBackBtnResId() {
		return R.drawable.back_btn;
	}
}
