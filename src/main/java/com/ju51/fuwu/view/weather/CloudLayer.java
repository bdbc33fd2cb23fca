/*
 * Fills a full-size frame with drifting Cloud views chosen by day or night mode. At night it adds
 * a moon and 15 clouds drawn from the three night bitmaps. By day it adds 7 clouds drawn from the
 * four day bitmaps. Each cloud gets a random bitmap, a start x left of the screen, a height and a
 * step delay, and its thread is started right after it is added.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jwy.ju51.R;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.NightModeUtils;

import java.util.Random;

public class CloudLayer extends FrameLayout {
	
	private Random random;
	private int screenWidth;
	private Context context;
	
	/**
	 * Day cloud drawables. Each cloud picks an index into this array at random.
	 */
	private int[] dayCloudIds = {
			R.drawable.weather_thumnail_could1_day,
			R.drawable.weather_thumnail_could2_day,
			R.drawable.weather_thumnail_could3_day,
			R.drawable.weather_thumnail_could4_day
	};
	
	/**
	 * The night set has three entries, so its random index range is shorter than the day one.
	 */
	private int[] nightCloudIds = {
			R.drawable.weather_thumnail_could2_night,
			R.drawable.weather_thumnail_could3_night,
			R.drawable.weather_thumnail_could4_night
	};
	
	public CloudLayer(Context context) {
		this(context,null);
	}

	public CloudLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CloudLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClouds(context);
	}

	private void readScreenWidth(Context context){
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);

		screenWidth = outMetrics.widthPixels;
	}

	private void initClouds(Context context){
		this.context = context;
		random = new Random();
		
		// When isInActiveWindow() is false, the night branch runs. BirdView and OvercastView pick
		// their night drawables on the same result.
		if(!NightModeUtils.isInActiveWindow()){
			//添加月亮
			addMoon();
			
			for(int i = 0;i < 15; i++){
		    	// The start x is minus randomBetween(700, 0), so each cloud begins off the left
		    	// edge and enters at its own moment. y is randomBetween(130, 30) converted from
		    	// dp, and the delay is randomBetween(60, 10) ms per step.
		    	Cloud cloud = new Cloud(context,nightCloudIds[CommonUtils.randomBetween(nightCloudIds.length-1,0)],
						- CommonUtils.randomBetween(700, 0),
						CommonUtils.dp2px(context,CommonUtils.randomBetween(130,30)),
						CommonUtils.randomBetween(60, 10));
		    	addView(cloud);
		    	// This call is needed because Cloud restarts itself on attach only after a detach
		    	// has stopped it.
		    	cloud.startMoving();
			}
		}else{
			for(int i = 0;i < 7; i++){
				Cloud cloud = new Cloud(context,dayCloudIds[CommonUtils.randomBetween(dayCloudIds.length-1,0)],
						- CommonUtils.randomBetween(700, 0),
						CommonUtils.dp2px(context,CommonUtils.randomBetween(130,30)),
						CommonUtils.randomBetween(60, 10));
				addView(cloud);
				cloud.startMoving();
			}
		}
	}
	
	/**
	 * The moon is added before the clouds, so in this FrameLayout the clouds are drawn over it.
	 */
	private void addMoon(){
		int paddingLeft = CommonUtils.dp2px(context, 60);
		int paddingTop = CommonUtils.dp2px(context, 60);
		
		ImageView moon = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Left and top padding of 60 dp set the moon away from the corner, while the view itself
		// wraps its content at (0, 0).
		moon.setPadding(paddingLeft, paddingTop, 0, 0);
		moon.setLayoutParams(lp);
		moon.setImageResource(R.drawable.moon_29_30);
		addView(moon);
	}
}
