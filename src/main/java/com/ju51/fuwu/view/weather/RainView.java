/*
 * Animates falling rain on a transparent SurfaceView. Four lists of 30 drops, one list per drop
 * bitmap, are drawn over a background that subclasses decode in initBackground. Construction loads
 * the bitmaps, reads the screen size and places the drops. surfaceCreated then starts a thread
 * that locks the top three quarters of the surface, draws, moves every drop and sleeps 100 ms.
 * surfaceDestroyed stops the loop and frees the background while holding the same monitor as the
 * loop.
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

import com.jwy.ju51.R;

import java.util.ArrayList;
import java.util.Random;

public abstract class RainView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    private SurfaceHolder holder;
    /**
     * Written by the subclass in initBackground. It is null after surfaceDestroyed until drawFrame
     * decodes it again.
     */
    protected Bitmap background;
    /**
     * loadBitmaps fills slots 0 to 3, from small to extra large.
     */
    Bitmap[] raindropBitmaps = new Bitmap[5];

    /**
     * Polled by the draw loop and cleared in surfaceDestroyed. surfaceCreated sets it back to true.
     */
    public boolean running = true;

    private float screenHeight, screenWidth;
    /**
     * Number of drops in each size list. Every loop indexes all four lists with it, so each list
     * must hold at least this many.
     */
    private static final int dropCount = 30;
    private static Random random = new Random();

    private ArrayList<RainDrop> largeDrops = new ArrayList<RainDrop>();
    private ArrayList<RainDrop> xlDrops = new ArrayList<RainDrop>();
    private ArrayList<RainDrop> smallDrops = new ArrayList<RainDrop>();
    private ArrayList<RainDrop> mediumDrops = new ArrayList<RainDrop>();

    public RainView(Context context) {
        super(context);
        initSurface(context);
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface(context);
    }

    public RainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface(context);
    }

    @Override
    public void run() {
        while(running) {
            Canvas canvas = null;
            // Locking on this pairs with surfaceDestroyed, which recycles the background under the
            // same monitor.
            synchronized (this) {
                try {
                	// Locks the full width and the top three quarters of the height. For example,
                	// 1080x1920 locks (0, 0, 1080, 1440), while drops wrap at two thirds, which is
                	// 1280.
                	Rect area = new Rect(0, 0, (int)screenWidth, (int)screenHeight*3/4);
                	canvas = holder.lockCanvas(area);
                    if(canvas != null){
                        drawFrame(canvas);
                        // Positions move after drawing, so each frame shows the drops where the
                        // previous pass left them.
                        for(int i = 0; i< dropCount; i++) {
                            updateParticle(xlDrops.get(i));
                            updateParticle(largeDrops.get(i));
                            updateParticle(mediumDrops.get(i));
                            updateParticle(smallDrops.get(i));
                        }
                        // The sleep happens while the monitor is held and before finally posts the
                        // canvas. So the frame appears after the pause, and surfaceDestroyed can
                        // wait up to about one frame.
                        Thread.sleep(100);
                    }
                }catch (Exception e){
                	// Any failure, including an interrupted sleep, is logged, and the loop keeps
                	// going while running is true.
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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("info","surfaceCreated");
        // Sets the loop flag again so that a surface recreated after surfaceDestroyed gets a new
        // drawing thread.
        running = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("info", "surfaceChanged");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("info", "surfaceDestroyed");
        //stop drawing thread
        synchronized (this) {
            running = false;
            // After this, drawFrame sees a null background and calls initBackground again if
            // drawing resumes.
            background.recycle();
            background = null;
            holder.getSurface().release();
        }
    }

    /**
     * The order of calls matters. initBackground runs inside the superclass constructor, before
     * subclass fields are initialized, so it must not rely on them. readScreenSize and loadBitmaps
     * must both come before createDrops, which scales positions by the screen size and hands the
     * bitmaps to the drops.
     */
    private void initSurface(Context context) {
        initBackground();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);

        readScreenSize(context);

        loadBitmaps();
        createDrops();
    }

    private void readScreenSize(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    public void loadBitmaps() {
        Resources res = getContext().getResources();
        raindropBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_raindrop_s);
        raindropBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_raindrop_m);
        raindropBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_raindrop_l);
        raindropBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.weather_thumnail_raindrop_xl);
    }

    /**
     * 设置下落粒子的初始坐标和速度
     */
    public void createDrops() {
        // Drops start anywhere in the top two thirds of the screen, the same band updateParticle
        // wraps within.
        float height = screenHeight * 2 / 3;
        // One speed is drawn once and shared by all 120 drops. It is 1 minus up to 4, so it is
        // above -3 and at most 1. For example, nextFloat 0.5 gives -1.
        float speed = 1 - random.nextFloat() * 4;
        for(int i= 0; i< dropCount;i++) {
            xlDrops.add(new RainDrop(raindropBitmaps[3], random.nextFloat() * screenWidth, random.nextFloat() * height, 90.0f, speed));
            largeDrops.add(new RainDrop(raindropBitmaps[2], random.nextFloat() * screenWidth, random.nextFloat() * height, 90.0f, speed));
            mediumDrops.add(new RainDrop(raindropBitmaps[1], random.nextFloat() * screenWidth, random.nextFloat() * height, 90.0f, speed));
            smallDrops.add(new RainDrop(raindropBitmaps[0], random.nextFloat() * screenWidth, random.nextFloat() * height, 90.0f, speed));
        }
    }

    /**
     * 更新粒子的位置
     */
    private void updateParticle(Particle p) {
        float height = screenHeight * 2 / 3;
        // A drop past the right edge or below the two-thirds line restarts at y 0 with a new
        // random x. For example, a height of 1920 gives a limit of 1280. The step is applied
        // afterwards, so a wrapped drop first shows one step below the top.
        if(p.x > screenWidth || p.y > height) {
            p.y = 0;
            p.x = random.nextFloat() * screenWidth;
        }
        p.x = p.x + p.deltaX;
        p.y = p.y + p.deltaY;
    }

    public abstract void initBackground();

    public void drawFrame(Canvas canvas) {
        // A new Paint is built every frame. Anti-aliasing and bitmap filtering smooth the
        // stretched background.
        Paint paint = new Paint();
        paint.setAntiAlias(true);                               //去掉锯齿
        paint.setFilterBitmap(true);

        // The background is stretched to the full screen rectangle, although only the top three
        // quarters are locked.
        RectF recf = new RectF(0,0,screenWidth,screenHeight);
        // Decodes the background again after surfaceDestroyed or a failed decode. If that still
        // gives nothing usable, the frame is drawn with drops only.
        if(background == null || background.isRecycled()){
            Log.e("info","mBitmapBg is recycled , create again!");
            initBackground();
        }
        if(background != null && !background.isRecycled()){
            canvas.drawBitmap(background,null,recf,paint);
        }

        // For each index the drops are drawn extra large, large, medium, then small, so the
        // smaller drops end up on top.
        for(int i = 0; i< dropCount; i++) {
            RainDrop drop;
            drop = xlDrops.get(i);
            canvas.drawBitmap(drop.bitmap, drop.x, drop.y, paint);
            drop = largeDrops.get(i);
            canvas.drawBitmap(drop.bitmap, drop.x, drop.y, paint);
            drop = mediumDrops.get(i);
            canvas.drawBitmap(drop.bitmap, drop.x, drop.y, paint);
            drop = smallDrops.get(i);
            canvas.drawBitmap(drop.bitmap, drop.x, drop.y, paint);
        }
    }
}
