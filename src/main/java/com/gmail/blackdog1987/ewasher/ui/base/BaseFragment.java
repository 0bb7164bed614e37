/*
 * Base fragment that reports page start and end to MobclickAgent under the concrete class name, so
 * each subclass is counted as its own page. It also provides toast helpers, a title setter, the
 * same "0000" success check as BaseActivity, and a click handler that pops the back stack for
 * back_btn.
 */
package com.gmail.blackdog1987.ewasher.ui.base;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.blackdog1987.ewasher.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener{

	@Override
	public void onResume() {
		super.onResume();
		// getClass().getName() gives the subclass name, so pages are not all reported as
		// BaseFragment.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Not a Fragment callback, so it runs only when something calls it. The default false means
	 * the key was not handled.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {
		return false;
	}

	
	protected void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	protected void showToast(int textId, int duration) {
		Toast.makeText(getActivity(), getResources().getString(textId), duration).show();
	}

	protected void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	protected void showToast(String text, int duration) {
		Toast.makeText(getActivity(), text, duration).show();
	}
	
	public void setTitle(View view, String title) {
		// view must contain title_tv. A null title leaves the current text unchanged.
		TextView titleView = (TextView) view.findViewById(R.id.title_tv);
		if (title != null)
			titleView.setText(title);
	}

	/*
	 * 服务返回成功为"0000"
	 */
	protected boolean isRequestSuccess(String result) {
		return "0000".equals(result);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_btn){
			// Pops the fragment manager's back stack instead of finishing the activity.
			getFragmentManager().popBackStack();
		}
		
	}
}
