/*
 * Renders info search results with a title and a price line, which is replaced by the activity
 * title for items taking part in an activity. A like icon and count appear only when the count is
 * not "0". The picture comes from the first non-blank of four paths, or a placeholder if none is
 * usable. Rows are recycled through a tagged holder, so every branch sets each view again.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class InfoSearchAdapter extends BaseListAdapter<QueryInfoListBean.QueryInfoBean, ListView> {
    private ImageLoadingListener imageListener = new FadeInImageListener();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shangjialogo)
            .showImageForEmptyUri(R.drawable.shangjialogo).showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public InfoSearchAdapter(Context context, List<QueryInfoListBean.QueryInfoBean> list
    ) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InfoSearchViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_infosearch_list, null);
            viewHolder = new InfoSearchViewHolder();
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.item_infosearch_list_img);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.item_infosearch_list_title);
            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.item_infosearch_list_price);
            viewHolder.likeIcon = (ImageView) convertView
                    .findViewById(R.id.item_infosearch_list_like);
            viewHolder.likeCount = (TextView) convertView
                    .findViewById(R.id.item_infosearch_list_likeamount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InfoSearchViewHolder) convertView.getTag();
        }
        // The item is fetched once so every field below reads the same object.
        QueryInfoListBean.QueryInfoBean cache = items.get(position);
        viewHolder.title.setText(cache.title_s);
        // Only the exact string "1" counts as joined, and a null value is checked first. Any other
        // value falls back to rent plus unit, for example "800" and "/day" give "800/day".
        if (cache.joinActivity != null && cache.joinActivity.equals("1"))
            viewHolder.price.setText(cache.activeTitle);
        else
            viewHolder.price.setText(cache.rent_s + cache.units_s);
        // Only the exact string "0" hides the icon, and infoFavoriteCount must be non-null here.
        if (!cache.infoFavoriteCount.equals("0")) {
            // a recycled row may have hidden the icon
            viewHolder.likeIcon.setVisibility(View.VISIBLE);
            viewHolder.likeCount.setText(cache.infoFavoriteCount);
        } else {
            viewHolder.likeIcon.setVisibility(View.GONE);
            // The text is cleared so a reused row does not keep an old number.
            viewHolder.likeCount.setText("");
        }
        String img = null;
        // Paths are tried in order 01 to 04, and a path is skipped when it is null, empty or only
        // whitespace. For example, 01 "  ", 02 null and 03 "a.jpg" give img "a.jpg".
        if (cache.picPath01_s != null && !"".equals(cache.picPath01_s.trim())) {
            img = cache.picPath01_s;
        } else if (cache.picPath02_s != null && !"".equals(cache.picPath02_s.trim())) {
            img = cache.picPath02_s;
        } else if (cache.picPath03_s != null && !"".equals(cache.picPath03_s.trim())) {
            img = cache.picPath03_s;
        } else if (cache.picPath04_s != null && !"".equals(cache.picPath04_s.trim())) {
            img = cache.picPath04_s;
        }
        // When no picture is usable, no image request is made and the placeholder is shown.
        if (img != null)
            imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + img, viewHolder.image, displayOptions, imageListener);
        else {
            // Cancelling any load still bound to this recycled view stops an earlier request from
            // replacing the placeholder.
            imageLoader.cancelDisplayTask(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.shangjialogo);
        }
        return convertView;
    }

    static class InfoSearchViewHolder {
        private ImageView image;
        private TextView title;
        private TextView price;
        private TextView likeCount;
        private ImageView likeIcon;
    }
}
