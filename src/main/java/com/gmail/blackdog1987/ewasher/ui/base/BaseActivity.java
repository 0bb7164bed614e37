/*
 * Base class for the app's activities. Each one registers with AppManager in onCreate and is
 * handed back to it in onDestroy, reports resume and pause to MobclickAgent, and builds two
 * image-loader display options. On its first start it sets up the shared header from overridable
 * hooks; a resource id of 0 hides a button. It also holds a lazily built loading dialog, toast and
 * keyboard helpers, and a callback factory that ends the screen with RESULT_OK after a successful
 * request.
 */
package com.gmail.blackdog1987.ewasher.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.AppManager;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.dialog.LoadDialog;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;
import com.gmail.blackdog1987.ewasher.util.BaseUtils;
import com.gmail.blackdog1987.ewasher.util.WxbAjaxCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	protected LoadDialog dialog;
	protected DisplayImageOptions options;
	protected DisplayImageOptions optionsUser;
	protected ImageLoader imageLoader;

	public BaseActivity() {
		// ImageLoader.getInstance returns the library's shared loader, so every activity uses the
		// same one.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Loading, empty URI and failure all show def_free, and images are cached in memory and on
		// disc.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.def_free).showImageForEmptyUri(R.drawable.def_free).showImageOnFail(R.drawable.def_free).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		// Same settings as options, but with per_head_free as the placeholder.
		optionsUser =new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.per_head_free).showImageForEmptyUri(R.drawable.per_head_free).showImageOnFail(R.drawable.per_head_free).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	}
	/**
	 * Ensures the header is set up once, not on every return to the foreground.
	 */
	private boolean start = false;
	@Override
	protected void onStart() {
		super.onStart();
		// Header setup waits for onStart because findViewById finds the header views only after
		// the subclass's setContentView, which runs after super.onCreate.
		if(!start){
			start = true;
			initHead();
		}
	}
	private void initHead() {
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		// Layouts without a back_btn skip this part.
		if(back!=null){
			int backResid = getBackBtnResId();
			if(backResid==0){
				back.setVisibility(View.GONE);
			}else {
				back.setImageResource(backResid);
				back.setOnClickListener(getBackBtnOnClickListener());
				back.setVisibility(View.VISIBLE);
			}
		}
		Button action = (Button)findViewById(R.id.action_btn);
		if(action!=null){
			int actionResid = getActionBtnResId();
			if(actionResid==0){
				action.setVisibility(View.GONE);
			}else {
				// With text, the resource is the button background and the padding is cleared.
				// Without text, it is drawn as an icon on the right over a transparent background.
				String btnText = getActionBtnText();
				if(btnText!=null){
					action.setText(btnText);
					action.setBackgroundResource(actionResid);
					action.setPadding(0, 0, 0, 0);
				}else{
					Drawable oRight = getResources().getDrawable(actionResid);
					// setCompoundDrawables draws nothing unless the drawable has bounds, so they
					// are set to its minimum size.
					oRight.setBounds(0, 0,oRight.getMinimumWidth(), oRight.getMinimumHeight());
					action.setCompoundDrawables(null, null, oRight, null);
					action.setBackgroundResource(R.color.transparent);
				}
				action.setOnClickListener(getActionBtnOnClickListener());
				action.setVisibility(View.VISIBLE);
			}
		}
	}
	public void openDialog() {
		openDialog(null);
	}

	public void openDialog(String loadText) {
		// The dialog is reused while open. After closeDialog clears it, the next call builds a new
		// one, so earlier load text does not carry over.
		if (dialog == null) {
			dialog = new LoadDialog(this, R.style.loadDialogStyle);
		}
		if (loadText != null)
			dialog.setLoadText(loadText);
		dialog.show();
	}

	public void closeDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/*
	 * 服务返回成功为"0000"
	 */
	public static boolean isRequestSuccess(String result) {
		// The constant goes first so a null result gives false instead of throwing.
		return "0000".equals(result);
	}

	/**
	 * Answer to a request made behind BaseUtils.processing: closes the progress dialog, and on
	 * success shows done, sets RESULT_OK and finishes. Failures are shown by WxbAjaxCallback.
	 */
	protected WxbAjaxCallback<BaseBean> finishOnSuccess(final String done) {
		return new WxbAjaxCallback<BaseBean>() {
			@Override
			public void callback(String url, BaseBean info, AjaxStatus status) {
				// Runs before super.callback so the global progress dialog closes on every
				// outcome, including a network error or a null bean.
				BaseUtils.processed();
				super.callback(url, info, status);
			}

			@Override
			public void baseBeanCallback(String url, BaseBean info, AjaxStatus status) {
				BaseUtils.alert(done);
				setResult(RESULT_OK);
				finish();
			}
		};
	}

	protected void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	protected void showToast(int textId, int duration) {
		Toast.makeText(this, getResources().getString(textId), duration).show();
	}

	protected void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	protected void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onClick(View v) {

	}
	
	protected void setHeadTitle(int resid){
		// BaseUtils.getString maps 0 to an empty title.
		setHeadTitle(BaseUtils.getString(resid));
	}
	
	protected void setHeadTitle(String text){
		// The layout must contain title_tv unless getHeadTitleView is overridden, or this throws
		// NullPointerException.
		TextView title = getHeadTitleView();
		title.setText(text);
	}
	/**
	 * 获取 title view,默认获取 R.id.title_tv
	 * @return
	 */
	protected TextView getHeadTitleView(){
		return (TextView)findViewById(R.id.title_tv);
	}
	/**
	 * 返回标题上 back button(R.id.back_btn) 的图片资源
	 * 默认返回0，此时隐藏该按钮
	 * @return
	 */
	protected int getBackBtnResId(){
		return 0;
	}
	/**
	 * 默认按钮行为为退出当前Activity
	 * @return
	 */
	protected View.OnClickListener getBackBtnOnClickListener(){
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		};
	}
	/**
	 * 返回标题上 Action button(R.id.action_btn) 的资源
	 * 默认返回0，此时隐藏该按钮
	 * @return
	 */
	protected int getActionBtnResId(){
		return 0;
	}
	/**
	 * 默认的Action button 没有text
	 * @return
	 */
	protected String getActionBtnText() {
		return null;
	}
	
	protected View.OnClickListener getActionBtnOnClickListener(){
		// With null, initHead sets no listener, so the action button does nothing when tapped.
		return null;
	}

	// 隐藏软件盘
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Hiding needs the window token of a focused view; when nothing has focus, the keyboard
		 // is left as it is.
		 View v = this.getCurrentFocus();
	     if (v == null) {
	       return;
	     }
	     imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public void showSoftKeyboard(View v) {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 判断输入法是否处于活动状态
		if (inputMgr.isActive()) {
			// 为给定的视图显示软键盘
			inputMgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
