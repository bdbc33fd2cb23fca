/*
 * Renders saved listings with a title, a type name, the rent joined to its unit, an address, a
 * level badge and a remote picture. Pictures go through the shared image loader with placeholders
 * and the first-time fade-in. Rows reuse inflated views through a holder kept in each view's tag.
 * The constructor also builds an HttpUtils client and routes it through a proxy when
 * Proxy.getAddress() reports one.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.CollectionInfoListBean;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.mato.sdk.proxy.Proxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.HttpHost;

public class CollectionInfoAdapter extends BaseListAdapter<CollectionInfoListBean.CollectionInfoBean, ListView> {

    /**
     * This is one listener per adapter, but the set of URLs it has seen is static and shared with
     * the other adapters.
     */
    private ImageLoadingListener imageListener = new FadeInImageListener();
    /**
     * The same placeholder drawable is used while loading, for an empty URI and on failure. Memory
     * and disk caching are on, and EXIF orientation is applied. RGB_565 uses 2 bytes per pixel
     * instead of the 4 that ARGB_8888 uses.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shangjialogo)
            .showImageForEmptyUri(R.drawable.shangjialogo).showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private HttpUtils httpUtils = new HttpUtils();

    public CollectionInfoAdapter(Context context, List<CollectionInfoListBean.CollectionInfoBean> list
    ) {
        super(context, list);
        // Only when an address is reported does the client get a default route; otherwise it keeps
        // its normal connection setup.
        if (Proxy.getAddress() != null) {
            HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            // "http.route.default-proxy" is the Apache HttpClient parameter key for the default
            // proxy host.
            httpUtils.getHttpClient().getParams().setParameter("http.route.default-proxy", httpHost);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CollectionInfoViewHolder viewHolder;
        // A view is inflated only when there is no recycled one, and the holder in its tag saves
        // repeated findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collection_info, null);
            viewHolder = new CollectionInfoViewHolder();
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.iv_shops_img);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_shops_title);
            viewHolder.subCategory = (TextView) convertView
                    .findViewById(R.id.tv_shops_subCategoryTitle_s);
            viewHolder.rent = (TextView) convertView
                    .findViewById(R.id.tv_shops_rent_s);
            viewHolder.levelIcon = (ImageView) convertView
                    .findViewById(R.id.iv_shops_level_i);
            viewHolder.address = (TextView) convertView
                    .findViewById(R.id.tv_shops_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectionInfoViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(items.get(position).title);
        viewHolder.subCategory.setText(items.get(position).typeName);
        // Plain string concatenation: for example, rent_s "1500" and units_s "/month" give
        // "1500/month", and a null part prints as "null".
        viewHolder.rent.setText(items.get(position).rent_s + items.get(position).units_s);
        // Both branches set the badge's visibility, so a recycled row never keeps the badge from a
        // previous item.
        if (items.get(position).level_i == 1) {
            viewHolder.levelIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.levelIcon.setVisibility(View.GONE);
        }
        viewHolder.address.setText(items.get(position).addr_s);
        // The relative picture path is appended to the image base URL, and the ImageView is passed
        // so the loader ties the request to this row's view.
        imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + items.get(position).picPath01_s, viewHolder.image,
                displayOptions, imageListener);
        return convertView;
    }

    static class CollectionInfoViewHolder {
        private ImageView image;
        private TextView title;
        private TextView subCategory;
        private TextView rent;
        private TextView extraLabel;
        private ImageView levelIcon;
        private TextView address;
    }
}
