/*
 * Keeps the caller's context and item list for the list and grid adapters below, and answers
 * count, item and id straight from that list. Subclasses override getView and read items by
 * position, so the list passed in is the list the widget shows. Any change to that list must be
 * followed by notifyDataSetChanged. The nested listener gives each image URL a fade-in the first
 * time it finishes loading.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T, Q> extends BaseAdapter {
    /**
     * Stored as passed in, so changes the caller makes to this list show up on the next getCount.
     */
    public List<T> items;
    public Context context;
    public Q parent;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public BaseListAdapter(Context context, List<T> items, Q parent) {
        this.context = context;
        this.items = items;
        this.parent = parent;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id stays tied to a row only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
	}


    /**
     * 图片加载第一次显示监听器
     */
    protected static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static, so it is shared by every FadeInImageListener in every adapter; it grows with
         * each distinct URL and nothing shown here clears it.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast requires that this listener is only passed with ImageView targets.
                ImageView imageView = (ImageView) view;
                // A URL fades in for 500 ms the first time it completes; later loads of the same
                // URL, such as scrolling back to a row, show without animation.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
