/*
 * Draws snow over a downsampled XiaoXue background on a transparent SurfaceView. A single thread
 * started in surfaceCreated draws and moves the flakes while holding the view's monitor.
 * surfaceDestroyed takes the same monitor to clear running and recycle the background, and the
 * loop checks running again inside the monitor. That check keeps drawFrame from reaching the freed
 * bitmap. The constructor must decode the background, read the screen size and load the flake
 * bitmaps before it places the flakes.
 */
package com.ju51.fuwu.view.weather;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ju51.fuwu.bean.weather.WeatherEnum;
import com.jwy.ju51.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Same loop as RainView, but the snow background is decoded in initView, and again in surfaceCreated
 * if it was recycled. Each flake gets its
 * own random speed and sign.
 */
public class SnowView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder;
    private Bitmap background;
    /**
     * Slots 0 to 3 hold the medium, large, extra large and extra-extra large flake bitmaps.
     * createFlakes gives slot 3 to largeFlakes and slot 2 to xlFlakes.
     */
    Bitmap[] snowflakeBitmaps = new Bitmap[5];
    /**
     * Provides the background drawable id. It must be set before decodeBackground runs.
     */
    private WeatherEnum.XiaoXue weather;

    /**
     * Polled by the draw loop and cleared in surfaceDestroyed. surfaceCreated sets it back
     * to true.
     */
    public volatile boolean running = true;
    
    private float  screenHeight, screenWidth;
    private static final int dropCount = 30;
    private static Random random = new Random();

    private ArrayList<SnowFlake> largeFlakes = new ArrayList<SnowFlake>();
    private ArrayList<SnowFlake> xlFlakes = new ArrayList<SnowFlake>();
    private ArrayList<SnowFlake> smallFlakes = new ArrayList<SnowFlake>();;
    private ArrayList<SnowFlake> mediumFlakes = new ArrayList<SnowFlake>();;


    public SnowView(Context context) {
        super(context);
        initView(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    @Override
    public void run() {
        while(running){
        	if(!running){
        		break;
        	}
        	Canvas canvas = null;
        	// Checks running again inside the monitor. If surfaceDestroyed ran while this thread
        	// waited for the lock, the loop ends here instead of drawing a recycled background.
        	synchronized(this){
        		if(!running){
        			break;
        		}
        		try {
        			// Locks the full width and the top three quarters of the height. For example,
        			// a screen 1920 px tall locks rows 0 to 1440.
        			Rect area = new Rect(0, 0, (int)screenWidth, (int)screenHeight*3/4);
        			canvas = holder.lockCanvas(area);
        			// When lockCanvas returns null, the finally block runs and the loop retries at
        			// once, without sleeping.
        			if(canvas == null) continue;
    				drawFrame(canvas);
    				
    				// 更新雪花的位置
    				for(int i = 0; i< dropCount; i++){
    					updateFlake(largeFlakes.get(i));
    					updateFlake(xlFlakes.get(i));
    					updateFlake(mediumFlakes.get(i));
    					updateFlake(smallFlakes.get(i));
    				}
    				//休眠
    				Thread.sleep(80);
        		} catch (Exception e) {
        			// Errors, including an interrupted sleep, are logged, and drawing continues
        			// while running is true.
        			e.printStackTrace();
        			Log.e("error","Exception in running snow");
        		} finally {
        			if(canvas != null){
        				try {
        					holder.unlockCanvasAndPost(canvas);
        				} catch (Exception e) {
        				}
        			}
        		}
        	}
        }
    }

    /**
     * A flake past the right edge or below two thirds of the screen goes back to y 0 at a random
     * x, and then its step is applied. A flake moving left wraps only through the vertical test.
     */
    private void updateFlake(SnowFlake f) {
        float height = this.screenHeight * 2 / 3;
        if(f.x > this.screenWidth || f.y > height) {
            f.y = 0;
            f.x = random.nextFloat() * this.screenWidth;
        }

        f.x += f.deltaX;
        f.y += f.deltaY;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("info","surfaceCreated");
        // The background is decoded under the monitor, so it is in place before the new thread can
        // draw.
        synchronized(this){
            // The background is null after surfaceDestroyed. Decoding it here lets the view draw
            // again when the surface comes back.
            if(background == null){
                decodeBackground();
            }
            running = true;
        }
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("info","surfaceChanged");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("info","surfaceDestroyed");
        //stop drawing thread
        synchronized(this){
            // Cleared under the monitor before the recycle, so a loop waiting on the lock sees
            // false and leaves without drawing.
            running = false;
            
            background.recycle();
            background = null;
        }
        
        holder.getSurface().release();
    }

    private void decodeBackground(){
    	BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 6 decodes at one sixth of the width and height, about 1/36 of the pixels.
        // drawFrame stretches the result back to screen size.
        opts.inSampleSize = 6;
        background = BitmapFactory.decodeResource(getResources(), weather.getBgDrawable(), opts);
    }

    /**
     * weather must be set before decodeBackground reads its drawable. readScreenSize and
     * loadBitmaps must run before createFlakes, which uses both.
     */
    private void initView(Context context){
    	weather = new WeatherEnum.XiaoXue();
        decodeBackground();
       
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
    	holder = getHolder();
    	holder.addCallback(this);
    	holder.setFormat(PixelFormat.TRANSPARENT);
    	
    	readScreenSize(context);
    	
    	loadBitmaps();
    	createFlakes();
    }
    
    private void readScreenSize(Context context){
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);

		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
	}
    
    public void loadBitmaps() {
        Resources res = getContext().getResources();
        snowflakeBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_snowflake_m);
        snowflakeBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_snowflake_l);
        snowflakeBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_snowflake_xl);
        snowflakeBitmaps[3] = BitmapFactory.decodeResource(res,R.drawable.weather_thumnail_snowflake_xxl);
    }

    /**
     * 设置下落粒子的初始坐标和速度
     */
    public void createFlakes() {
        // Flakes start within the top two thirds of the screen, the same band updateFlake wraps
        // within.
        float height = screenHeight * 2 / 3;
        for(int i = 0; i< dropCount; i++) {
            // The deg argument falls from 4.0 to 2.5 across the lists, and the speed magnitude is
            // up to 8, 6, 5 or 2. For example, nextFloat 0.5 on this list gives 4, which
            // randomSign turns into 4 or -4.
            largeFlakes.add(new SnowFlake(snowflakeBitmaps[3], random.nextFloat() * screenWidth,
                    random.nextFloat() * height, 4.0f, randomSign(random.nextFloat() * 8.0f)));
            xlFlakes.add(new SnowFlake(snowflakeBitmaps[2], random.nextFloat() * screenWidth,
                    random.nextFloat() * height, 3.5f, randomSign(random.nextFloat() * 6.0f)));
            mediumFlakes.add(new SnowFlake(snowflakeBitmaps[1], random.nextFloat() * screenWidth,
                    random.nextFloat() * height, 3.0f, randomSign(random.nextFloat() * 5.0f)));
            smallFlakes.add(new SnowFlake(snowflakeBitmaps[0], random.nextFloat() * screenWidth,
                    random.nextFloat() * height, 2.5f, randomSign(random.nextFloat() * 2.0f)));
        }
    }

    public float randomSign(float v) {
        // Keeps v when the draw is above 0.5 and negates it otherwise, so about half the flakes
        // move with a negative speed.
        boolean b = random.nextFloat() > 0.5;
        return b? v: -v;
    }

    /**
     * 利用canvas绘出粒子的图形
     */
    public void drawFrame(Canvas canvas) {
        Paint paint = new Paint();             
        paint.setAntiAlias(true);                               //去掉锯齿
        paint.setFilterBitmap(true);
        
        RectF recf = new RectF(0,0,screenWidth,screenHeight);
        // Draws the background as is. The run loop calls this only under the monitor while running
        // is true, and surfaceCreated decodes a fresh background before setting running.
        canvas.drawBitmap(background,null,recf,paint); 

        // For each index the flakes are drawn large, extra large, medium, then small, so later
        // lists paint over earlier ones.
        for(int i = 0; i< dropCount; i++) {
            SnowFlake flake;
            flake = largeFlakes.get(i);
            canvas.drawBitmap(flake.bitmap, flake.x, flake.y, paint);
            flake = xlFlakes.get(i);
            canvas.drawBitmap(flake.bitmap, flake.x, flake.y, paint);
            flake = mediumFlakes.get(i);
            canvas.drawBitmap(flake.bitmap, flake.x, flake.y, paint);
            flake = smallFlakes.get(i);
            canvas.drawBitmap(flake.bitmap, flake.x, flake.y, paint);
        }
    }
}
