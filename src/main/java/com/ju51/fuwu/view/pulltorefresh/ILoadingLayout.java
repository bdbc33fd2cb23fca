package com.ju51.fuwu.view.pulltorefresh;

/**
 * 下拉头部的文字设置，由 PullToRefreshBase.getLoadingLayoutProxy() 返回。
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
