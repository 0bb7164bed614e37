/*
 * Advances pages with a Runnable that reposts itself on this view's queue. startAutoScroll posts
 * it once, and the scrolling flag stops a repeated start from doubling the pace. stopAutoScroll
 * removes it. Past the last page it wraps: with 4 pages, page 3 moves to page 0.
 */
package com.gmail.blackdog1987.ewasher.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, while started, moves to the next page every interval.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 0) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			// It reposts even while there is no adapter, so scrolling begins by itself once one is
			// set.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		if (!scrolling) {
			scrolling = true;
			postDelayed(next, interval);
		}
	}

	public void stopAutoScroll() {
		scrolling = false;
		removeCallbacks(next);
	}
}
