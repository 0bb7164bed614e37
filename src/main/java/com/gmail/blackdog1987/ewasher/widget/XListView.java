/*
 * Turns a downward drag from the top into a refresh. A footer tap, or coming to rest at the end
 * with auto load on, becomes a load-more. Both go through startRefresh and startLoadMore, which
 * set a busy flag, change the row text and call the listener. The owner must then call stopRefresh
 * or stopLoadMore, or later requests stay blocked. The header and footer are in the list only
 * while their feature is enabled.
 */
package com.gmail.blackdog1987.ewasher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. The header row exists only while refresh is
 * enabled and the footer row only while load is enabled, so a plain list keeps its positions.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** How far, in pixels, the list must be pulled down to refresh. */
	private static final int PULL_DISTANCE = 60;

	/**
	 * May be null; the start methods then only change state and text.
	 */
	private IXListViewListener listener;
	private final LinearLayout header;
	private final TextView headerText;
	private final TextView footer;
	private boolean refreshEnable, loadEnable, autoLoadEnable;
	/**
	 * readyToRefresh is true while the current drag is past PULL_DISTANCE, meaning that releasing
	 * now will refresh.
	 */
	private boolean refreshing, loading, readyToRefresh;
	private String refreshTime = "";
	/**
	 * -1 means no press is being tracked. It is set on a press and cleared on release or cancel,
	 * so a move without a press never counts as a pull.
	 */
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text sits in a wrapping row so that hiding it leaves a row of no height.
		header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 20, 0, 20);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list registers itself for scroll callbacks so that onScrollStateChanged can start an
		// automatic load.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		if (enable && !refreshEnable) {
			// Acting only when the state changes keeps the header from being added twice. Making
			// it unselectable keeps taps on it out of item clicks.
			addHeaderView(header, null, false);
		} else if (!enable && refreshEnable) {
			removeHeaderView(header);
		}
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && !loadEnable) {
			addFooterView(footer, null, false);
		} else if (!enable && loadEnable) {
			removeFooterView(footer);
		}
		loadEnable = enable;
		// Resetting the load state here also puts the footer text back to its idle wording.
		stopLoadMore();
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/**
	 * Like a pull, this does nothing while refresh is disabled or already running.
	 */
	public void autoRefresh() {
		startRefresh();
	}

	public void stopRefresh() {
		refreshing = false;
		readyToRefresh = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void showHeader(String text) {
		headerText.setText(text + "\n上次更新: " + refreshTime);
		headerText.setVisibility(View.VISIBLE);
	}

	private void startRefresh() {
		if (refreshEnable && !refreshing) {
			refreshing = true;
			showHeader("正在刷新...");
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}

	private void startLoadMore() {
		// A load never starts during a refresh, and a second tap while loading is ignored.
		if (loadEnable && !loading && !refreshing) {
			loading = true;
			footer.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (refreshEnable && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A pull counts only from the top of the list and beyond 60 px below the press
				// point. For a press at y=100, a move to 161 counts and a move to 160 does not.
				boolean pulled = downY >= 0 && getFirstVisiblePosition() == 0
						&& ev.getRawY() - downY > PULL_DISTANCE;
				// The header is touched only when the pulled state flips, not on every move event.
				if (pulled != readyToRefresh) {
					readyToRefresh = pulled;
					if (pulled) {
						showHeader("松开刷新");
					} else {
						headerText.setVisibility(View.GONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				if (readyToRefresh) {
					startRefresh();
				}
				break;
			}
		}
		// Every event is still passed on, so normal scrolling and item clicks keep working during
		// a pull.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads by itself when the user stops scrolling at the footer.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadEnable
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so with load enabled this means the
			// footer itself has come into view.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
