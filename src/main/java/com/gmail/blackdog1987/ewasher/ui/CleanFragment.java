/*
 * Home-screen fragment that shows the service tiles and an auto-scrolling image banner.
 * onCreateView inflates the layout only once and reuses it, then looks up the tiles and title
 * buttons and makes this fragment their click listener. It refills the banner image list and calls
 * initAd, which sizes and starts the pager. It also rebuilds the notice dialog. onClick routes
 * tile taps to order or charge activities, or shows that dialog. onPause and onResume stop and
 * restart the banner's scrolling.
 */
package com.gmail.blackdog1987.ewasher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.adapter.ImagePagerAdapter;
import com.gmail.blackdog1987.ewasher.ui.base.BaseFragment;
import com.gmail.blackdog1987.ewasher.util.ScreenUtils;
import com.gmail.blackdog1987.ewasher.widget.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CleanFragment extends BaseFragment {
	
	private View mContentView;
	
	private Button rightTitleBtn;
	private ImageView leftTitleBtn;
	
	private View oneKey;
	private View oneClean;
	private View allClean;
	private View planClean;
	private View charge;
	
	private View question;
	private View more;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private AutoScrollViewPager vp;
	private List<Integer> imageIdList;
	
	private AlertDialog dialog;
	
	private AQuery aQuery;
	
	/**
	 * Registered on the banner pager in initAd; every callback is empty, so page changes have no
	 * side effects here.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}
	}

	protected DisplayImageOptions optionsUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		aQuery = new AQuery(getActivity());
		
		imageIdList = new ArrayList<Integer>();
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept in a field, so a later onCreateView call returns the same
		// tree; the lookups and listener wiring below then run again on views that already exist.
		if(null == mContentView){
    		mContentView = inflater.inflate(R.layout.clean_fragment, container, false);
    		setTitle(mContentView, getResources().getString(R.string.app_name));
        }
		
		oneKey = mContentView.findViewById(R.id.clean_onekey);
		oneClean = mContentView.findViewById(R.id.clean_oneorder);
		allClean = mContentView.findViewById(R.id.clean_allorder);		// 按包清洗 服务暂不提供
		planClean = mContentView.findViewById(R.id.clean_planorder);	
		charge = mContentView.findViewById(R.id.clean_charge);
		
		// The two title buttons are looked up inside the head layout; taps on them reach onClick
		// below, which has a case for action_btn but none for back_btn.
		question = mContentView.findViewById(R.id.head).findViewById(R.id.action_btn);
		more = mContentView.findViewById(R.id.head).findViewById(R.id.back_btn);
		
		vp = (AutoScrollViewPager) mContentView.findViewById(R.id.view_pager);
		
		rightTitleBtn = (Button) mContentView.findViewById(R.id.action_btn);
		leftTitleBtn = (ImageView) mContentView.findViewById(R.id.back_btn);
		
		rightTitleBtn.setVisibility(View.VISIBLE);
		Drawable oRight = getResources().getDrawable(R.drawable.tt_qa_selector);
		// setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
		// to the intrinsic minimum size first or the icon has zero size.
		oRight.setBounds(0, 0, oRight.getMinimumWidth(), oRight.getMinimumHeight());
		rightTitleBtn.setCompoundDrawables(null, null, oRight, null);
		
		rightTitleBtn.setBackgroundResource(R.color.transparent);
		
		// The fragment itself is the click listener, so BaseFragment must implement
		// View.OnClickListener; onClick below dispatches on the view id.
		rightTitleBtn.setOnClickListener(this);
		
		oneKey.setOnClickListener(this);
		oneClean.setOnClickListener(this);
		allClean.setOnClickListener(this);
		planClean.setOnClickListener(this);
		charge.setOnClickListener(this);
		more.setOnClickListener(this);
		question.setOnClickListener(this);
		
		// imageIdList is created once in onCreate but refilled here on every view creation;
		// without clear a second call would leave four entries instead of two.
		imageIdList.clear();
		imageIdList.add(R.drawable.banner1);
		imageIdList.add(R.drawable.banner2);
		
		initAd();
		
		// A new dialog is built on each view creation; both buttons only dismiss it, and it is
		// shown from the clean_allorder tile.
		dialog = new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示")
				.setMessage("您的需求是我们最大的动力！目前我们暂不提供按包清洗的服务。如果您需要该项服务，请告知我们，我们将尽快反馈您！")
				.setPositiveButton("我需要", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("暂不需要", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		
		// The plan-order and one-key tiles both open OrderActivity; any id without a case, such as
		// back_btn, does nothing.
		switch (v.getId()) {
		case R.id.clean_oneorder:
			startActivity(new Intent(getActivity(), OrderNormalActivity.class));
			break;
		case R.id.clean_allorder:
			dialog.show();
			break;
		case R.id.clean_planorder:
			startActivity(new Intent(getActivity(), OrderActivity.class));
			break;
		case R.id.clean_charge:
			startActivity(new Intent(getActivity(), ChargeActivity.class));
			break;
		case R.id.clean_onekey:
			startActivity(new Intent(getActivity(), OrderActivity.class));
			break;
		case R.id.action_btn:
			Toast.makeText(getActivity(), "actionbar", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// vp is assigned only in onCreateView, so the null checks here and in onResume skip the
		// banner until the view exists.
		if(vp != null){
			vp.stopAutoScroll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(vp != null){
			vp.startAutoScroll();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	/**
	 * Must run after vp is found and imageIdList is filled, as onCreateView does. It sizes the
	 * pager to the full screen width and scales the height by banner1's aspect ratio. For example,
	 * a 1080-pixel screen and a 720x300 image give 1080 * 300 / 720 = 450. Multiplying before
	 * dividing keeps integer precision.
	 */
	private void initAd(){
		Drawable banner = getActivity().getResources().getDrawable(R.drawable.banner1);
		
		ViewGroup.LayoutParams lp = vp.getLayoutParams();
		ScreenUtils.initScreen(getActivity());
		lp.width = ScreenUtils.getScreenW();
		lp.height = lp.width * banner.getIntrinsicHeight() / banner.getIntrinsicWidth();
		
		vp.setLayoutParams(lp);
		vp.setAdapter(new ImagePagerAdapter(getActivity(), imageIdList)
		.setInfiniteLoop(true));
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		vp.setInterval(5000);
		vp.startAutoScroll();
		// Starts near the middle of the int range at an index that is a multiple of the list size.
		// With two images, 1073741823 % 2 = 1, so the start is 1073741822, leaving about a billion
		// positions to scroll in either direction on the looping adapter.
		vp.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2)
		% (imageIdList == null ? 0 : imageIdList.size()));
	}


	
}
