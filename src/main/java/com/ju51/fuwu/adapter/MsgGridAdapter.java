/*
 * Shows a grid of message images. Each item is a relative path appended to the image base URL and
 * loaded with the shared placeholder, caching and first-time fade-in settings. Image views are
 * reused through a holder kept in each cell's tag.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 消息gridview适配器
 */
public class MsgGridAdapter extends BaseListAdapter<String, GridView> {
    private ImageLoadingListener imageListener = new FadeInImageListener();
    /**
     * The same placeholder, caching and RGB_565 settings as the list adapters.
     */
    DisplayImageOptions displayOptions =  new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shangjialogo)
            .showImageForEmptyUri(R.drawable.shangjialogo).showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public MsgGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MsgViewHolder viewHolder;
        if (convertView == null) {
            // A cell is inflated only when no recycled one is given.
            convertView = View.inflate(context, R.layout.item_msg_gridview, null);
            viewHolder = new MsgViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgViewHolder) convertView.getTag();
        }
        // Every item goes to the loader as base URL plus path, for example the base URL followed
        // by "a/b.jpg".
        imageLoader.displayImage(AppConstants.IMAGE_BASE_URL  + items.get(position),viewHolder.image,displayOptions,imageListener);

        return convertView;
    }

    static class MsgViewHolder {
        private ImageView image;
    }
}
