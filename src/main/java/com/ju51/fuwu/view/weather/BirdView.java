/*
 * Builds a bird that animates itself as soon as it is constructed. It plays a frame animation set
 * as its background, and it repeats a slide across the screen width forever.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.jwy.ju51.R;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.NightModeUtils;

/**
 * 飞鸟动画
 */
public class BirdView extends ImageView {


    /**
     * Length in milliseconds of one left-to-right pass. It is handed straight to
     * TranslateAnimation.setDuration.
     */
    private int duration;//动画时长

    private Context context;

    public BirdView(Context context, int duration) {
        super(context);
        this.context = context;
        this.duration = duration;
        initAnimation(context);
    }

    private void initAnimation(Context context) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        // Uses the day frames when NightModeUtils.isInActiveWindow() is true and the night frames
        // otherwise. The cast on the next line needs this drawable to be an AnimationDrawable.
        setBackgroundResource(NightModeUtils.isInActiveWindow() ? R.drawable.bird_anim_day : R.drawable.bird_anim_night);
        AnimationDrawable birdAnim = (AnimationDrawable) getBackground();
        birdAnim.start();

        // The bird moves from x 0 to the full screen width. Its y goes from a start drawn by
        // randomBetween(50, 100) dp to an end drawn by randomBetween(100, 150) dp, so each bird
        // takes its own slanted path.
        int distance = CommonUtils.getScreenWidth(context);
        int fromY = CommonUtils.dp2px(context, CommonUtils.randomBetween(50, 100));
        int toY = CommonUtils.dp2px(context, CommonUtils.randomBetween(100, 150));
        Animation ttAnim = new TranslateAnimation(0f, distance, fromY, toY);
        ttAnim.setDuration(duration);
        // Each repeat starts again at x 0 and uses the same two heights, because they are fixed
        // when the animation is built.
        ttAnim.setRepeatCount(Animation.INFINITE);
        startAnimation(ttAnim);
    }


}
