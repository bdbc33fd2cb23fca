package com.ju51.fuwu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只能下拉的刷新容器，带单一的 onRefresh 回调。The pulling itself is the one of
 * pullrefreshview.my.PullToRefreshBase, with pulling up turned off; the header stays open
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends
		com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshBase<T> implements ILoadingLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private OnRefreshListener<T> onRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullLoadEnabled = false;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return this;
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		onPullDownRefreshComplete();
	}

	@Override
	protected void onRefreshing(int direction) {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}
}
