/*
 * Host activity with a three-tab bottom bar (order, clean, me) that swaps fragments in
 * R.id.container. onCreate refreshes the stored user in the background if one exists and wires
 * every nav child to NavOnClickListener. It then restores or creates the current fragment and
 * highlights its tab. mContent always tracks the visible fragment. switchContent hides it and adds
 * or shows the target, looked up by tag so instances are reused. The order tab needs a stored
 * user, otherwise LoginActivity opens. The back key exits only on a second press within one
 * second.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.db.dao.UserDao;
import com.gmail.blackdog1987.ewasher.model.Users;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
	
	private Fragment mContent;

	private int lastId;
	
	private static final String O_FRAGMENT_TAG = "order_fragment";
	private static final String C_FRAGMENT_TAG = "clean_fragment";
	private static final String M_FRAGMENT_TAG = "me_fragment";
	
	/**
	 * Static, so the flag is shared by all instances; a Timer thread clears it one second after
	 * the first back press.
	 */
	private static Boolean isExit = false;
	
	/**
	 * tbIds, tbResids and tbRPress are parallel arrays read by the same index in selectToolsBar,
	 * so they must keep the same order and length.
	 */
	private final int[] tbIds = {R.id.toolbar_order, R.id.toolbar_clean, R.id.toolbar_me};
	private final int[] tbResids = {R.drawable.bt_order, R.drawable.bt_clean, R.drawable.bt_me};
	private final int[] tbRPress = {R.drawable.bt_order_press, R.drawable.bt_clean_press, R.drawable.bt_me_press};
	
	private AQuery aQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		// The network refresh runs only for a stored user; a successful response overwrites that
		// user, and other results leave it unchanged.
		if(new UserDao().getUser() != null){
			Map<String, String> params = new HashMap<>();
			params.put("userid", new UserDao().getUser().getId());
			
			aQuery = new AQuery(this);
			aQuery.transformer(FastJsonUtils.newInstance()).ajax(
					"http://ewasher-api.example:8085/ewasher/getuser", params, Users.class,
					new AjaxCallback<Users>() {
						@Override
						public void callback(String url, Users info,
								AjaxStatus status) {
							BaseUtils.processed();
							if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
								BaseUtils.alert(R.string.failed_network);
							} else if (info != null && isRequestSuccess(info.getCode())) {
								new UserDao().setUser(info);
							}
						};
					});
		}
		
		
		initPage();
		
		// Restores the fragment saved under "mContent" in onSaveInstanceState, so rotation keeps
		// the current tab.
		if(savedInstanceState != null){
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		
		if(mContent == null){
			mContent = new CleanFragment();
		}
		
		// A new CleanFragment has no tag yet, so it gets C_FRAGMENT_TAG, which switchContent later
		// finds by tag and reuses instead of creating a second instance.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, mContent, mContent.getTag() == null ? C_FRAGMENT_TAG : mContent.getTag()).commit();
		// The highlighted tab follows the fragment's type; any type other than order or me falls
		// back to the clean tab.
		selectToolsBar(mContent instanceof OrderFragment ? R.id.toolbar_order
				: mContent instanceof MeFragment ? R.id.toolbar_me : R.id.toolbar_clean);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	public AQuery getAQuery(){
		return aQuery;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are forwarded to whichever fragment is currently shown.
		mContent.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initPage(){
		aQuery = new AQuery(this);
		
		ViewGroup navGroup = (ViewGroup) findViewById(R.id.nav_layout);
		int childCount = navGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			navGroup.getChildAt(i).setOnClickListener(new NavOnClickListener());
		}
	}
	
	
	/**
	 * The caller states whether the fragment is already added; hiding instead of replacing keeps
	 * the old fragment's state for when it is shown again.
	 */
	public void switchContent(Fragment fragment, boolean isAdded, String tag) {
		FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
		if(!isAdded){
			trasaction.hide(mContent).add(R.id.container, fragment, tag).commit();
		} else {
			trasaction.hide(mContent).show(fragment).commit();
		}
		mContent = fragment;
	}
	
	public void switchContent(Class<?> c, String tag){
		// Does nothing when the visible fragment already has class c. Otherwise it reuses the
		// instance found under tag, or creates one by reflection, which needs a public no-argument
		// constructor.
		if (!mContent.getClass().equals(c)) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if(fragment == null){
				try {
					fragment = (Fragment) Class.forName(c.getName()).newInstance(); 
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!fragment.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.container, fragment, tag).commit();
			} else {
				transaction.hide(mContent).show(fragment).commit();
			}
			mContent = fragment;
		}
	}
	
	/**
	 * Each tab is expected to be a LinearLayout whose first child is a TextView. The tab matching
	 * id gets the base color and pressed icon, and every other tab gets the normal text color and
	 * icon.
	 */
	private void selectToolsBar(int id) {
		lastId = id;
		
		LinearLayout fr;
		TextView tv;
		for (int i = 0; i < tbIds.length; i++) {
			int tbid = tbIds[i];
			fr = (LinearLayout) findViewById(tbid);
			tv = (TextView) fr.getChildAt(0);
			
			int color = BaseUtils.getColor(R.color.text);
			int drawR = tbResids[i];
			if(lastId == tbid){
				color = BaseUtils.getColor(R.color.basecolor);
				drawR = tbRPress[i];
			}
			tv.setTextColor(color);
			
			Drawable drw = getResources().getDrawable(drawR);
			drw.setBounds(0, 0, drw.getMinimumWidth(), drw.getMinimumHeight());
			
			tv.setCompoundDrawables(null, drw, null, null);
		}
	}

	/**
	 * 点击事件监听
	 *
	 */
	private class NavOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Taps on the current tab are ignored. last keeps the previous selection so the
			// highlight can be put back when login is required.
			if (id != lastId) {
				int last = lastId;
				selectToolsBar(id);
				if(id == R.id.toolbar_order){
					if(new UserDao().getUser() == null){
						// Puts the highlight back on the previous tab and opens login; the shown
						// fragment stays as it was.
						selectToolsBar(last);
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
					} else {
						switchContent(OrderFragment.class, O_FRAGMENT_TAG);
					}
				} else if(id == R.id.toolbar_clean){
					switchContent(CleanFragment.class, C_FRAGMENT_TAG);
				} else if(id == R.id.toolbar_me){
					switchContent(MeFragment.class, M_FRAGMENT_TAG);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitBy2Click();
				break;
		}
		return false;
	}
	
	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出
			String mes = BaseUtils.getString(R.string.finish_app) + BaseUtils.getString(R.string.app_name);
			Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
			
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;// 取消退出
				}
			}, 1000); // 1秒钟后取消退出状态
		} else {
			finish();
		}
	}
	
}
