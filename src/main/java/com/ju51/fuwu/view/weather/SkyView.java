/*
 * Fills a frame with a weather sky scene: two clouds that start moving, two birds, then a sun or
 * moon, added in that order so later children draw on top. NightModeUtils.isInActiveWindow() picks
 * the set: when true, day clouds with a fixed last argument of 80 and two animated sunshine views;
 * when false, clouds picked at random from the two night drawables and a padded moon image. All of
 * this runs once, from the constructor.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jwy.ju51.R;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.NightModeUtils;

/**
 * 天空背景View
 */

public class SkyView extends FrameLayout{
    // 图片资源数组
    private int[] cloudDrawables;
    private int index;

    public SkyView(Context context) {
        this(context, null);
    }

    public SkyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The night cloud choices are set before init runs, since addClouds indexes this array.
        cloudDrawables = new int[]{ R.drawable.weather_thumnail_could2_night, R.drawable.weather_thumnail_could3_night};
        init(context);
    }

    /**
     * 初始化显示元素
     *
     * @param context
     */
    private void init(Context context) {
        addClouds(context);
        addBirds(context);
        addSunOrMoon(context);
    }


    /**
     * 添加太阳或月亮
     *
     * @param context
     */
    private void addSunOrMoon(Context context) {
        if (NightModeUtils.isInActiveWindow()) {
            for (int i = 0; i < 2; i++) {
                // Each of the two sunshine views loads its own animation and sets it on the light
                // image inside the inflated layout.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.weather_sunshine_view, null);
                // 设置太阳光效动画
                ImageView sunshine = (ImageView) view.findViewById(R.id.weather_sunshine_light);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.weather_sunshine_anim);
                sunshine.setAnimation(anim);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(view);
            }
        }else {
            int margin = CommonUtils.dp2px(context, 60.0F);
            int margin2 = CommonUtils.dp2px(context, 60.0F);
            ImageView moon = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 60 dp values are applied as left and top padding, not layout margins, offsetting
            // the moon image inside its wrap-content bounds.
            moon.setPadding(margin,margin2,0,0);
            moon.setLayoutParams(params);
            moon.setImageResource(R.drawable.moon_17_18);
            addView(moon);
        }

    }

    /**
     * 添加云
     *
     * @param context
     */
    private void addClouds(Context context) {
        for (int i = 0; i < 2; i++) {
            Cloud cloud;
            if (NightModeUtils.isInActiveWindow()) {
                // The start offset is the negated value of CommonUtils.randomInt(700, 0), and the
                // next argument is a random dp value converted to pixels.
                cloud = new Cloud(context, R.drawable.weather_thumnail_could1_day, 0 - CommonUtils.randomInt(700, 0), CommonUtils.dp2px(context, (float) CommonUtils.randomInt(130, 30)), 80);
            } else {
                cloud = new Cloud(context, cloudDrawables[CommonUtils.randomInt(cloudDrawables.length - 1, 0)], 0 - CommonUtils.randomInt(700, 0), CommonUtils.dp2px(context, (float) CommonUtils.randomInt(130, 30)), CommonUtils.randomInt(60, 10));
            }
            addView(cloud);
            // Each cloud starts moving right after it is added, from the constructor.
            cloud.startMoving();
        }
    }


    /**
     * 添加小鸟
     *
     * @param context
     */
    private void addBirds(Context context) {
        for (int i = 0; i < 2; i++) {
            // Each bird gets its own value from CommonUtils.randomInt(9000, 14000).
            addView(new BirdView(context, CommonUtils.randomInt(9000, 14000)));
        }
    }

}
