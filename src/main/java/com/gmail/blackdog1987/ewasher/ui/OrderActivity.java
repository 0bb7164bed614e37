/*
 * Collects a pickup time, a saved address and a note, then submits them to the server as an order.
 * Tapping the time row chains two dialogs. The date picker writes year, month and day into the
 * shared calendar and opens the time picker, and the time picker's result sets hour and minute and
 * writes the formatted time into the row. The address list comes from AddressAdapter, whose index
 * field marks the chosen entry, and the action button adds an address and refreshes the list when
 * it returns. A stored user is required, or the screen closes at once.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.adapter.AddressAdapter;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;
import com.gmail.blackdog1987.ewasher.widget.XListView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener,
		AdapterView.OnItemClickListener {
	private AQuery aQuery;
	private TextView time;
	private EditText info;
	private View ok;
	private XListView list;

	DatePickerDialog datePickerDialog;
	TimePickerDialog timePickerDialog;

	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	/**
	 * The pickers never set seconds, so each formatted time carries the seconds from when the
	 * calendar was created.
	 */
	final SimpleDateFormat SDF_FULL = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * The calendar is shared by both picker callbacks and kept between picks, so fields the
	 * pickers do not set keep their earlier values.
	 */
	Calendar calendar;

	private AddressAdapter adapter = new AddressAdapter(App.UTIL_CONTEXT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		setHeadTitle("订单信息");
		// Without a stored user the activity finishes, and no views or listeners are bound in that
		// case.
		if (new UserDao().getUser() == null) {
			BaseUtils.alert("请先登陆!");
			finish();
		} else {
			time = (TextView) findViewById(R.id.order_time);
			info = (EditText) findViewById(R.id.order_info);
			list = (XListView) findViewById(R.id.order_list);

			// The list only shows the saved addresses, so pull-to-refresh, load-more and auto-load
			// are all turned off.
			list.setPullLoadEnable(false);
			list.setPullRefreshEnable(false);
			list.setAutoLoadEnable(false);
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
			ok = findViewById(R.id.order_ok);
			findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
			ok.setOnClickListener(this);
			time.setOnClickListener(this);

			calendar = Calendar.getInstance();

			// Both pickers open at the date and time current when the screen was created.
			datePickerDialog = DatePickerDialog.newInstance(this,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), true);
			timePickerDialog = TimePickerDialog.newInstance(this,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false, false);

			aQuery = new AQuery(this);
			adapter.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_time:
			datePickerDialog.setVibrate(true);
			// Only this year and next year can be chosen.
			datePickerDialog.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
			datePickerDialog.setCloseOnSingleTapDay(true);
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			break;
		case R.id.order_ok:
			// The time row stays empty until onTimeSet runs, so this check ensures both pickers
			// were completed before ordering.
			if (TextUtils.isEmpty(time.getText().toString().trim())) {
				BaseUtils.alert("请选择上门时间");
				break;
			} else {
				order();
			}
			break;

		}
	}

	public AQuery getAQuery() {
		return aQuery;
	}

	@Override
	protected int getBackBtnResId() {
		return R.drawable.back_btn;
	}

	@Override
	protected View.OnClickListener getActionBtnOnClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1000 reloads the address list in onActivityResult once the add
				// screen returns RESULT_OK.
				startActivityForResult(new Intent(OrderActivity.this,
						AddressAddActivity.class), 1000);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				adapter.refresh();
				break;
			}
		}
	}

	@Override
	protected String getActionBtnText() {
		return "添加";
	}

	@Override
	protected int getActionBtnResId() {
		return R.drawable.free;
	}

	private void order() {
		// With no saved address there is nothing to send. Otherwise the entry at adapter.index
		// supplies the name, address and phone, so index must be a valid position, which
		// onItemClick updates on each tap.
		if (adapter == null || adapter.getCount() == 0)
			Toast.makeText(this, "请先添加地址哟！", Toast.LENGTH_LONG).show();
		else {
			Map<String, String> params = new HashMap<>();
			params.put("userid", new UserDao().getUser().getId());
			params.put("time", time.getText().toString().trim());
			params.put("name", adapter.getItem(adapter.index).getName());
			params.put("address", adapter.getItem(adapter.index).getAddress());
			params.put("phone", adapter.getItem(adapter.index).getPhone());
			params.put("info", info.getText().toString());
			// The progress dialog is closed at the start of the callback, whatever the outcome.
			BaseUtils.processing(this, "正在为您下订单...", false);
			aQuery.transformer(FastJsonUtils.newInstance()).ajax(
					"http://ewasher.example:8085/ewasher/order", params, BaseBean.class,
					new AjaxCallback<BaseBean>() {
						@Override
						public void callback(String url, BaseBean info,
								AjaxStatus status) {
							BaseUtils.processed();
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
								BaseUtils.alert(R.string.failed_network);
							} else {
								// On success the caller gets RESULT_OK and the screen closes. On
								// failure the alert shows the server's message, or the transport
								// message when no body was parsed.
								if (info != null && isRequestSuccess(info.getCode())) {
									BaseUtils.alert("下单成功！我们将会尽快联系您");
									setResult(Activity.RESULT_OK);
									finish();
								} else {
									BaseUtils.alert(
											"创建订单失败：" + (info == null ? status.getMessage() : info.getMessage()), 1000);
								}
							}
						}
					});
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// Only the date is stored here; the time row is written in onTimeSet, so cancelling the
		// time picker leaves the row unchanged.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);

		timePickerDialog.setVibrate(true);
		timePickerDialog.setCloseOnSingleTapMinute(true);
		timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// For example, picking hour 9 and minute 5 gives a row ending in 09:05 followed by the
		// seconds carried in the calendar.
		time.setText(SDF_FULL.format(calendar.getTime()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position becomes the address used by order(), and notifyDataSetChanged
		// redraws the rows with the new index.
		adapter.index = position;
		adapter.notifyDataSetChanged();
	}
}
