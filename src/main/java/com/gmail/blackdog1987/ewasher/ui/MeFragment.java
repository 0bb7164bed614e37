/*
 * Shows the account page: the stored user's phone number and balance, plus rows for recharge,
 * update check, about, feedback and logout. onCreateView binds the views and registers an update
 * listener through a static UmengUpdateAgent method, and onDestroyView clears it. initData fills
 * the account rows, and it runs again after a login or recharge result. After a recharge the
 * fragment waits briefly, fetches the user from the server, stores it through UserDao and redraws.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.ui.base.BaseFragment;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;
import com.gmail.blackdog1987.ewasher.util.PackageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

public class MeFragment extends BaseFragment {
	private View mContentView;
	private AQuery aQuery;
	private TextView id, cash, update;
	private View about, charge, feedback;
	private FeedbackAgent agent;
	private Button actionBtn;
	protected DisplayImageOptions optionsUser;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aQuery = new AQuery(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is inflated only once and kept in a field, so later calls return the
		// same view tree.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.me_fragment, container,
					false);
			// The title is set only on first inflation because the cached view keeps it.
			setTitle(mContentView, getResources().getString(R.string.app_name));
		}
		// View lookups and listeners are redone on every call, even for the cached view, so the
		// fields always point at the views being returned.
		about = mContentView.findViewById(R.id.me_about);
		id = (TextView) mContentView.findViewById(R.id.me_id);
		cash = (TextView) mContentView.findViewById(R.id.me_cash);
		charge = mContentView.findViewById(R.id.me_charge);
		update = (TextView) mContentView.findViewById(R.id.me_update);
		feedback = mContentView.findViewById(R.id.me_feedback);
		actionBtn = (Button) mContentView.findViewById(R.id.action_btn);

		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size first.
		Drawable oRight = getResources().getDrawable(R.drawable.exit_btn);
		oRight.setBounds(0, 0, oRight.getMinimumWidth(),
				oRight.getMinimumHeight());
		actionBtn.setCompoundDrawables(null, null, oRight, null);
		actionBtn.setBackgroundResource(R.color.transparent);

		about.setOnClickListener(this);
		cash.setOnClickListener(this);
		charge.setOnClickListener(this);
		update.setOnClickListener(this);
		feedback.setOnClickListener(this);

		actionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout goes through UserDao, then opens the login screen and finishes the host
				// activity so Back does not return to this page.
				new UserDao().logout();
				startActivity(new Intent(getActivity(), LoginActivity.class));
				getActivity().finish();
			}
		});

		// The version label gets the highlighted suffix only while App.hasUpdate is set, and
		// Html.fromHtml turns the font tag into a coloured span.
		String sText = "版本更新 v" + PackageUtil.getVersionName(getActivity())
				+ "<font color=\"yellow\">(有更新)</font>";
		if (App.hasUpdate) {
			update.setText(Html.fromHtml(sText));
		} else {
			update.setText("版本更新 v"
					+ PackageUtil.getVersionName(getActivity()));
		}

		// The listener is set through a static method, so it outlives this view unless
		// onDestroyView clears it. It answers the manual check started from the update row.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getActivity(),
							updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(getActivity(), "恭喜您已经最新版本", Toast.LENGTH_LONG)
							.show();
					break;
				// For status 2 the response itself decides: a null response, or one whose
				// hasUpdate is false, shows the up-to-date toast, and otherwise the update dialog
				// opens.
				case 2:
					if (updateInfo == null) {
						Toast.makeText(getActivity(), "恭喜您已经最新版本",
								Toast.LENGTH_LONG).show();
					} else {
						if (updateInfo.hasUpdate) {
							UmengUpdateAgent.showUpdateDialog(getActivity(),
									updateInfo);
						} else {
							Toast.makeText(getActivity(), "恭喜您已经最新版本",
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				// Status 3 is reported as a network failure.
				case 3:
					Toast.makeText(getActivity(), R.string.failed_network,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		});

		agent = new FeedbackAgent(getActivity());

		initData();
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the shared listener stops later update results from calling getActivity() on a
		// fragment whose view is gone.
		UmengUpdateAgent.setUpdateListener(null);
	}

	private void initData() {
		// The id row is clickable by default so a signed-out user can tap it to log in. When a
		// user is stored, the listener is removed and the row shows the phone number instead.
		id.setOnClickListener(this);
		UserDao dao = new UserDao();
		if (dao != null) {
			Users user = dao.getUser();
			if (user != null) {
				actionBtn.setVisibility(View.VISIBLE);
				id.setOnClickListener(null);
				id.setText(user.getPhone());
				// A missing, "0" or "0.0" balance shows the low-balance message. Any other value
				// is parsed as a double and truncated, so "12.7" shows as 12. A value such as
				// "0.00" takes the parse branch and shows 0.
				if (user.getCash() == null || user.getCash().equals("0")
						|| user.getCash().equals("0.0")) {
					cash.setText("您的余额已不足");
				} else {
					cash.setText("余额:" + (int) Double.valueOf(user.getCash()).doubleValue());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_id:
			// Login is offered only while the row still shows the login prompt text. Request code
			// 100 is handled in onActivityResult.
			if (id.getText().equals("请登陆!"))
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 100);
			break;
		case R.id.me_charge:
			// Request code 1000 makes onActivityResult reload the user from the server once the
			// recharge screen returns.
			startActivityForResult(new Intent(getActivity(),
					ChargeActivity.class), 1000);
			break;
		case R.id.me_update:
			UmengUpdateAgent.update(getActivity());
			break;
		case R.id.me_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.me_feedback:
			agent.startFeedbackActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				BaseUtils.alert("登陆成功");
				initData();
				break;
			case 1000:
				// reload the user from the server after a recharge
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Map<String, String> params = new HashMap<>();
						// The 500 ms delay is posted on a Handler. The stored user supplies the id
						// to look up, and the response replaces the stored user only when its code
						// passes isRequestSuccess.
						params.put("userid", new UserDao().getUser().getId());
						aQuery.transformer(FastJsonUtils.newInstance()).ajax(
								"http://ewasher.example:8085/ewasher/getuser", params,
								Users.class, new AjaxCallback<Users>() {
									@Override
									public void callback(String url,
											Users info, AjaxStatus status) {
										BaseUtils.processed();
										// A network error shows an alert. Any other failure,
										// including a null body, leaves the stored user and the
										// display unchanged.
										if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
											BaseUtils.alert(R.string.failed_network);
										} else {
											if (info != null && isRequestSuccess(info.getCode())) {
												new UserDao().setUser(info);
												initData();
											}
										}

									}
								});

					}
				}, 500);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
