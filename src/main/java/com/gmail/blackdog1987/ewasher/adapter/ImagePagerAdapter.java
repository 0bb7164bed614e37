/*
 * Builds one stretched ImageView per page from a list of drawable ids, and removes it when the
 * pager drops that page. With the loop on, the count is Integer.MAX_VALUE and a position maps back
 * to an image by remainder: with 3 images, position 7 shows image 1.
 */
package com.gmail.blackdog1987.ewasher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows one image a page; with the infinite loop the pages repeat without end.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<Integer> imageIdList;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<Integer> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(imageIdList.get(position % imageIdList.size()));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// instantiateItem returns the view itself as the page object, which is why this cast and
		// the identity check in isViewFromObject both hold.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
