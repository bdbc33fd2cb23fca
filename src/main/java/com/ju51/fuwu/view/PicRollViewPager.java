/*
 * Image carousel built on ViewPager that pages through either remote image URLs, loaded by
 * Universal Image Loader, or drawable resource ids. Callers set the image source, optionally set
 * titles, then call init, which attaches the page-change listener and the adapter once. Selecting
 * a page updates the title, the indicator dots and the page counter, and a tap on a page reports
 * the current index to OnPicClickListener. dispatchTouchEvent keeps horizontal drags inside the
 * pager but lets the parent take mostly vertical ones. currentIndex is shared by the page
 * listener, the auto-scroll task and the handler that applies it.
 */
package com.ju51.fuwu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jwy.ju51.R;

import java.util.ArrayList;

/**
 * 图片翻页控件
 * 
 * @note 
 *         需要使用配套的TouchImageView控件，而且在xml中，该TouchImageView需要使用全路径继承的名称 例如：
 *         <com.ju51.fuwu.view.TouchImageView
				        android:id="@+id/image"
				        android:layout_width="match_parent"
				        android:layout_height="match_parent"
			            android:src="@drawable/gas_balance_account"
				        android:scaleType="fitCenter" />	        
 * 
 */
public class PicRollViewPager extends ViewPager {
	/**
	 * 图片点击回调
	 */
	public interface OnPicClickListener {
		/**
		 * Receives currentIndex, the page most recently selected, not a position taken from the
		 * touch.
		 */
		void onClick(int pos);
	}

	/**
	 * 触摸监听器<br>
	 * 1、实现点击监听功能
	 */
	public class PicTouchListener implements OnTouchListener {
		/**
		 * Attached to every page view. It records touch points in that view's coordinates and
		 * returns true so the view keeps getting the rest of the gesture.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchCurrentPoint.x = event.getX();
			touchCurrentPoint.y = event.getY();
			switch (event.getAction()) {
			// 中
			case MotionEvent.ACTION_MOVE:
				// Any drag stops a posted auto-scroll run.
				handler.removeCallbacks(autoScrollTask);
				Log.i(
						"d",
						touchCurrentPoint.x - touchDownPoint.x + "----"
								+ (touchCurrentPoint.y - touchDownPoint.y));
				break;
			// 下
			case MotionEvent.ACTION_DOWN:
				lastTouchTime = System.currentTimeMillis();
				// Passing null removes both posted runnables and pending page-advance messages.
				handler.removeCallbacksAndMessages(null);

				// On ACTION_UP the down point is compared with the last point. A tap needs release
				// within 500 ms and exactly the same x; vertical movement is not checked.
				touchDownPoint.x = event.getX();
				touchDownPoint.y = event.getY();
				break;
			// 取消
			case MotionEvent.ACTION_CANCEL:
				// init only does work on its first call, so here it at most attaches the adapter.
				init();
				break;
			// 弹起
			case MotionEvent.ACTION_UP:
				// 短按且未横向移动视为点击
				if (System.currentTimeMillis() - lastTouchTime <= 500L
						&& touchDownPoint.x == touchCurrentPoint.x)
					PicRollViewPager.this.onPicClickListener
							.onClick(currentIndex);

				init();
				break;
			}
			return true;
		}
	}

	/** 控制消息发送 */
	private Handler handler = new Handler() {
		// AutoScrollTask has already advanced currentIndex. setCurrentItem shows that page, and
		// onPageSelected then refreshes the title, dots and counter.
		@Override
		public void handleMessage(Message msg) {
			PicRollViewPager.this.setCurrentItem(currentIndex);
			init();
		}
	};

	private int currentIndex;

	/**
	 * Chooses resImageIds or imageUrls for the page count, the page content and the counter;
	 * whichever setter ran last decides.
	 */
	private boolean useResImages = false;

	private int[] resImageIds;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;

	private String TAG = "PicRollViewPager";

	private boolean initialized = false;

	private PagerAdapter adapter;

	private OnPicClickListener onPicClickListener;

	PicTouchListener touchListener;

	private ArrayList<String> imageUrls;

	DisplayImageOptions displayOptions;

	private ArrayList<View> dots;

	private int dotSelectedRes;

	private int dotNormalRes;

	private TextView countView;

	private float touchDownX;
	private float touchDownY;
	private float lastMoveX;
	private float lastMoveY;
	/**
	 * Used by PicTouchListener. They are kept separate from touchDownX and touchDownY, which
	 * dispatchTouchEvent records in the pager's own coordinates.
	 */
	PointF touchDownPoint = new PointF();
	PointF touchCurrentPoint = new PointF();

	// 图片标题正文的那些描述文字
	private ArrayList<String> titles;
	private TextView titleView;

	// 滚动方向：1-横向；0-非横向
	private int scrollDirection = 1;

	private boolean touching = false;
	private long lastTouchTime = 0;

	AutoScrollTask autoScrollTask;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param dots
	 *            指示点列表
	 * @param countView
	 *            显示页码的控件
	 * @param dotSelected
	 *            选中指示点的背景资源
	 * @param dotNormal
	 *            未选中指示点的背景资源
	 * @param onPicClickListener
	 *            图片点击回调
	 */
	public PicRollViewPager(Context context, ArrayList<View> dots,
			TextView countView, int dotSelected, int dotNormal,
			OnPicClickListener onPicClickListener) {
		// The only constructor takes no AttributeSet, so the pager is created in code rather than
		// inflated from XML.
		super(context);

		this.context = context;
		this.dots = dots;
		this.dotSelectedRes = dotSelected;
		this.dotNormalRes = dotNormal;
		this.onPicClickListener = onPicClickListener;
		this.countView = countView;

		autoScrollTask = new AutoScrollTask();
		// One placeholder covers loading, empty URIs and failures. RGB_565 stores two bytes per
		// pixel instead of four, and resetViewBeforeLoading clears a reused view before its new
		// image arrives.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.shangjialogo)
				.showImageOnFail(R.drawable.shangjialogo)
				.showImageOnLoading(R.drawable.shangjialogo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		touchListener = new PicTouchListener();
	}

	/**
	 * On down, the parent is barred from intercepting and the direction resets to horizontal. On
	 * each move while still horizontal, if vertical travel exceeds horizontal, the parent may
	 * intercept for the rest of the gesture. For example, down at (100,100) then a move to
	 * (104,112) gives 4 < 12, so a scrolling parent can take over. Up or cancel releases the
	 * parent, and the event always reaches super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (scrollDirection == 1) {
				if (Math.abs(x - touchDownX) < Math.abs(y - touchDownY)) {
					scrollDirection = 0;
					getParent().requestDisallowInterceptTouchEvent(false);
					com.lidroid.xutils.util.LogUtils.d("in listview");

				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			break;
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			scrollDirection = 1;
			touchDownX = x;
			touchDownY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 【应先调用setUriList或setResImageIds，再调用init】<br/>
	 * 设置图片地址列表
	 * 
	 * @param uris
	 */
	public void setUriList(ArrayList<String> uris) {
		useResImages = false;
		this.imageUrls = uris;
	}

	/**
	 * adapter is only assigned in init, so init must run first.
	 */
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public ArrayList<View> getDots() {
		return dots;
	}

	public void setDots(ArrayList<View> dots) {
		this.dots = dots;
	}

	/**
	 * 【应先调用setUriList或setResImageIds，再调用init】<br/>
	 * 设置资源drawable Id列表
	 * 
	 * @param ids
	 */
	public void setResImageIds(int[] ids) {
		useResImages = true;
		resImageIds = ids;
	}

	/**
	 * 设置标题描述
	 * 
	 * @param titleView
	 * @param titles
	 */
	public void setTitles(TextView titleView, ArrayList<String> titles) {
		this.titleView = titleView;
		this.titles = titles;

		// Shows the first title at once. Later titles come from onPageSelected, which indexes
		// titles by page, so titles needs one entry per page.
		if (titleView != null && titles != null && titles.size() > 0)
			titleView.setText(titles.get(0));
	}

	/**
	 * 最后调用该方法，触发渲染视图
	 */
	public void init() {
		// The flag makes repeat calls, including those from touch handling and the handler, do
		// nothing.
		if (!initialized) {
			initialized = true;

			setOnPageChangeListener(new PageChangeListener());

			adapter = new ImagePagerAdapter();
			setAdapter(adapter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending messages so the handler does not call setCurrentItem on a detached view.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	class PageChangeListener implements OnPageChangeListener {
		/**
		 * Previous page, so its dot can be reset; it starts at 0 to match the first page.
		 */
		int lastPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			if (titleView != null) {
				titleView.setText(titles.get(position));
			}

			if (dots != null && dots.size() > 0) {
				// dots needs an entry for each page. Moving from page 0 to page 1 marks dot 1
				// selected and dot 0 normal.
				dots.get(position).setBackgroundResource(dotSelectedRes);

				dots.get(lastPosition).setBackgroundResource(dotNormalRes);
			}
			// The counter is 1-based: position 2 with five images shows page 3 of 5.
			int pos = position + 1;
			countView.setText("图片" + pos + "/"
					+ (useResImages ? resImageIds.length : imageUrls.size()));

			lastPosition = position;
		}
	}

	public class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			// Wraps at the end: with four images, index 3 becomes 0.
			currentIndex = (currentIndex + 1)
					% (useResImages ? resImageIds.length : imageUrls.size());
			// The message goes to handler, which applies the index on the thread the handler was
			// created on.
			handler.obtainMessage().sendToTarget();
		}

	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return useResImages ? resImageIds.length : imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View viewCollection, int position) {
			// Each page inflates a fresh layout, gets the shared touch listener and is added to
			// the pager; position indexes into whichever source is active.
			View imgView = View.inflate(context, R.layout.viewpager_picitem,
					null);
			ProgressBar loading = (ProgressBar) imgView
					.findViewById(R.id.loading);

			((ViewPager) viewCollection).addView(imgView);
			imgView.setOnTouchListener(touchListener);
			final TouchImageView picImg = (TouchImageView) imgView
					.findViewById(R.id.image);

			// display image
			if (useResImages) {
				picImg.setImageResource(resImageIds[position]);
			} else {
				imageLoader.displayImage(imageUrls.get(position), picImg, displayOptions);
			}

			return imgView;
		}

		/**
		 * Removes the view that instantiateItem returned, which is also the page key compared in
		 * isViewFromObject.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No adapter state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
