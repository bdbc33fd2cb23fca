package com.ju51.fuwu.view.pullrefreshview.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的ListView。With scroll loading on, a footer row ends the list and stopping the
 * scroll at the last row calls onPullUpToRefresh, as long as there is more data.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {

	private TextView loadFooter;
	private boolean hasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	/** 设置是否支持滚动到底部自动加载 */
	public void setScrollLoadEnabled(boolean enabled) {
		if (enabled && loadFooter == null) {
			loadFooter = new TextView(getContext());
			loadFooter.setGravity(Gravity.CENTER);
			int padding = (int) (15 * getResources().getDisplayMetrics().density);
			loadFooter.setPadding(0, padding, 0, padding);
			refreshableView.addFooterView(loadFooter, null, false);
			updateLoadFooter();
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateLoadFooter();
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		updateLoadFooter();
	}

	private void updateLoadFooter() {
		if (loadFooter != null) {
			loadFooter.setText(refreshing == UP ? refreshingLabel
					: hasMoreData ? "加载更多" : "没有更多数据了");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadFooter != null && hasMoreData && refreshing == NONE
				&& scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			startRefreshing(UP);
			updateLoadFooter();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
