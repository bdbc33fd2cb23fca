package com.ju51.fuwu.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshBase;

/**
 * 头部/底部都可拉动的容器，包住XML里写在其中的一个视图（如ScrollView）。
 * An OnPullTextListener writes the label texts: the header (top) names the item before, the
 * footer (bottom) the item after. Its callers load the item after in onHeaderRefresh and the item
 * before in onFooterRefresh, so pulling up at the bottom calls onHeaderRefresh and pulling down at
 * the top calls onFooterRefresh (each ended by its own ...RefreshComplete).
 */
public class PullToRefreshView extends PullToRefreshBase<View> {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnPullTextListener {
		void updateHeaderText(TextView textView);

		void updateFooterText(TextView textView);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private OnPullTextListener textListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return null;
	}

	/** The first child from XML becomes the pulled view, placed before the footer. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView == null && child != headerView && child != footerView) {
			refreshableView = child;
			super.addView(child, getChildCount() - 1, new LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1f));
		} else {
			super.addView(child, index, params);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setOnTextListener(OnPullTextListener listener) {
		textListener = listener;
	}

	/** 关闭头部和底部的拉动 */
	public void disableRefresh() {
		pullRefreshEnabled = false;
		pullLoadEnabled = false;
	}

	public void onHeaderRefreshComplete() {
		onPullUpRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		onPullDownRefreshComplete();
	}

	@Override
	protected void updateLabel(TextView label, CharSequence state) {
		if (textListener == null) {
			super.updateLabel(label, state);
		} else if (label == headerView) {
			textListener.updateHeaderText(label);
		} else {
			textListener.updateFooterText(label);
		}
	}

	@Override
	protected void onRefreshing(int direction) {
		if (direction == UP && headerListener != null) {
			headerListener.onHeaderRefresh(this);
		} else if (direction == DOWN && footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}
}
