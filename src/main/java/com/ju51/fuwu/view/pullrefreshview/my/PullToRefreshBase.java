package com.ju51.fuwu.view.pullrefreshview.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的容器：头部标签、可刷新的视图、底部标签，自上而下排列。
 * Pulling down while the refreshable view is at its top stretches the header; released past
 * the threshold it calls onPullDownToRefresh. Pulling up at the bottom does the same with the
 * footer and onPullUpToRefresh, when pull loading is enabled. The label stays open until the
 * matching onPullXxxRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** refreshing 的取值 */
	protected static final int NONE = 0, DOWN = 1, UP = -1;

	protected T refreshableView;
	protected TextView headerView;
	protected TextView footerView;
	protected boolean pullRefreshEnabled = true;
	protected boolean pullLoadEnabled = true;
	protected int refreshing = NONE;
	protected CharSequence pullLabel = "拉动可以刷新";
	protected CharSequence releaseLabel = "松开后刷新";
	protected CharSequence refreshingLabel = "正在加载...";
	private CharSequence lastUpdatedLabel;
	private OnRefreshListener<T> refreshListener;
	private final int touchSlop;
	private final int threshold;
	private float downY;
	/** the direction of the current drag, NONE while not pulling */
	private int pulling = NONE;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = createLabel(context);
		footerView = createLabel(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		if (refreshableView != null) {
			addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	/** Builds the view that is pulled; null when it comes later (e.g. from XML). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	/** 设置上拉加载是否可用 */
	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	public void onPullDownRefreshComplete() {
		if (refreshing == DOWN) {
			refreshing = NONE;
			setLabelHeight(headerView, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (refreshing == UP) {
			refreshing = NONE;
			setLabelHeight(footerView, 0);
		}
	}

	protected boolean isReadyForPullDown() {
		return refreshableView != null && !refreshableView.canScrollVertically(-1);
	}

	protected boolean isReadyForPullUp() {
		return refreshableView != null && !refreshableView.canScrollVertically(1);
	}

	/** Starts a refresh: DOWN for the header, UP for the footer. */
	protected void startRefreshing(int direction) {
		refreshing = direction;
		if (direction == DOWN) {
			updateLabel(headerView, refreshingLabel);
		} else {
			updateLabel(footerView, refreshingLabel);
		}
		onRefreshing(direction);
	}

	/** Tells the listener; subclasses with other listeners override this. */
	protected void onRefreshing(int direction) {
		if (refreshListener == null) {
			return;
		}
		if (direction == DOWN) {
			refreshListener.onPullDownToRefresh(this);
		} else {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	/** Writes the state text into a label; subclasses may write their own text. */
	protected void updateLabel(TextView label, CharSequence state) {
		if (label == headerView && lastUpdatedLabel != null) {
			label.setText(state + "\n最后更新时间：" + lastUpdatedLabel);
		} else {
			label.setText(state);
		}
	}

	private void setLabelHeight(TextView label, int height) {
		label.getLayoutParams().height = height;
		label.requestLayout();
	}

	/** Decides whether a drag of dy pixels starts a pull. */
	private boolean checkPullStart(float dy) {
		if (refreshing != NONE || Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
			pulling = DOWN;
		} else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
			pulling = UP;
		}
		return pulling != NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return pulling != NONE || checkPullStart(ev.getY() - downY);
		default:
			return pulling != NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = NONE;
			return refreshing == NONE;
		case MotionEvent.ACTION_MOVE:
			if (pulling == NONE && !checkPullStart(ev.getY() - downY)) {
				return false;
			}
			// 阻尼：标签高度为拖动距离的一半
			int height = (int) Math.max(0, (ev.getY() - downY) * pulling / 2);
			TextView label = pulling == DOWN ? headerView : footerView;
			updateLabel(label, height >= threshold ? releaseLabel : pullLabel);
			setLabelHeight(label, height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling == NONE) {
				return false;
			}
			int direction = pulling;
			pulling = NONE;
			TextView pulled = direction == DOWN ? headerView : footerView;
			if (pulled.getLayoutParams().height >= threshold) {
				setLabelHeight(pulled, threshold);
				startRefreshing(direction);
			} else {
				setLabelHeight(pulled, 0);
			}
			return true;
		}
		return false;
	}
}
