/*
 * Shows a set of shop pictures in a swipeable pager, starting at a chosen one. initViews reads the
 * "urlList" and "position" extras and builds one indicator dot per URL with createDots. It then
 * hands the dots list to a PicRollViewPager, which replaces whatever the pager container held.
 * Without a URL list, the screen shows only its title bar.
 */
package com.ju51.fuwu.activity.shangjia;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.PicRollViewPager;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShopsPicDetailsActivity extends BaseActivity {

	@ViewInject(R.id.title_pic_detail)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.top_shops_viewpager)
	private LinearLayout viewPagerContainer; // 滚动图片容器
	@ViewInject(R.id.ll_dots)
	private LinearLayout dotsContainer; // 圆点容器

	private PicRollViewPager picRollViewPager;

	private ArrayList<View> dotViews;
	private List<String> urlList;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_pic_detail);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("图片", View.VISIBLE, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {

		Intent intent = getIntent();
		urlList = intent.getStringArrayListExtra("urlList");
		int position = intent.getIntExtra("position", 0);

		// createDots must run before the pager is built because it creates dotViews, which the
		// pager constructor receives.
		if (urlList != null) {
			// 创建点
			createDots(urlList.size());

			// 初始化快速浏览
			picRollViewPager = new PicRollViewPager(context, dotViews, titleView,
					R.drawable.xuanding, R.drawable.weixuanding,
					new PicRollViewPager.OnPicClickListener() {
						// 每个图片的点击事件回调通知
						@Override
						public void onClick(int position) {
						}
					});
			picRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			picRollViewPager.init();
			// getStringArrayListExtra returns an ArrayList, so this cast holds for the list read
			// from the intent.
			picRollViewPager.setUriList((ArrayList<String>) urlList);
			picRollViewPager.setCurrentItem(position);

			// Position is zero-based, so position 2 with 5 URLs shows "图片3/5".
			titleView.setText("图片" + (position + 1) + "/" + urlList.size());
			// 添加到容器中
			viewPagerContainer.removeAllViews();
			viewPagerContainer.addView(picRollViewPager);
		}

	}

	@Override
	protected void onViewClick(View v) {

	}

	/**
	 * 动态创建圆点
	 * 
	 * @param pointNum
	 */
	private void createDots(int pointNum) {

		// A fresh list is made on each call so it matches exactly the dot views re-added after
		// removeAllViews.
		dotViews = new ArrayList<View>();

		// 移除旧点
		dotsContainer.removeAllViews();

		for (int i = 0; i < pointNum; i++) {
			// Each dot is a 6 dp square converted to pixels, while its side margins of 5 are raw
			// pixels.
			LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
					CommonUtils.dp2px(context, 6),
					CommonUtils.dp2px(context, 6));
			vp.setMargins(5, 0, 5, 0);

			View dotView = new View(context);

			if (i == 0) {// 初始第一个为选中状态
				dotView.setBackgroundResource(R.drawable.dot_focus);
			} else {
				dotView.setBackgroundResource(R.drawable.dot_normal);
			}

			dotView.setLayoutParams(vp);
			dotsContainer.addView(dotView);
			dotViews.add(dotView);
		}

	}
}
