/*
 * Draws one bitmap at (x, y) and moves it right by stepX pixels per tick on its own thread. Each
 * tick sends a message to a Handler, so invalidate runs on the thread that created the view.
 * startMoving must be called to begin. A detach interrupts the thread, and the next attach starts
 * a new one only if that detach stopped it. Once x passes the view width, the bitmap re-enters
 * from just off the left edge.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class Cloud extends View implements Runnable {

	private Bitmap bitmap;
	private int x;
	private int y;
	private int stepX = 1;
	private int stepY = 1;
	/**
	 * Pause between steps, so the speed is stepX pixels per delay milliseconds. For example, delay
	 * 20 gives 50 px per second.
	 */
	private int delay; // milliseconds
	
	/**
	 * Created in setup with the no-argument constructor, so it is bound to the Looper of the
	 * thread that builds the view.
	 */
	private Handler handler;
	private Thread thread;
	/**
	 * Set only when a detach interrupted a live thread. It tells onAttachedToWindow to start a
	 * fresh one.
	 */
	private boolean stopped;
	private static boolean running = true;
	
	public Cloud(Context context, int res_id,int x,int y,int delay) {
		super(context);
		setup(res_id,x,y,delay);
	}
	
	public void setup(int res_id,int x,int y,int delay){
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		bitmap = BitmapFactory.decodeResource(getResources(), res_id);
		
		this.x = x;
		this.y = y;
		this.delay = delay;
		
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}
		};
	}
	
	public void startMoving(){
		thread = new Thread(this);
		thread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (stopped) {
			stopped = false;
			startMoving();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (thread != null) {
			thread.interrupt();
			thread = null;
			stopped = true;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, x, y, null);
	}

	@Override
	public void run() {
		while(running && !Thread.currentThread().isInterrupted()){
			// Once x is past the view width, x restarts at minus the bitmap width, so the cloud
			// slides in from the left. getWidth() is 0 until layout, so before then any x above 0
			// wraps.
			if(null != bitmap && x > getWidth()){
				x = -bitmap.getWidth();
			}
			x += stepX;
			handler.sendMessage(handler.obtainMessage());
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
