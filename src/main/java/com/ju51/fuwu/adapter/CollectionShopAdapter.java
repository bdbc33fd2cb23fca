/*
 * Renders saved shops with a logo, a shop name, a main-business line and a service phone, reusing
 * row views through a holder kept in each view's tag. It also carries a removal request that shows
 * a "Deleting" (正在删除) loading dialog and sends a GET with the collection type, id and removal
 * type. On a 200 response it drops the row at the given position and refreshes the list. As in the
 * listing adapter, the HttpUtils client is routed through a proxy when one is reported at
 * construction time.
 */
package com.ju51.fuwu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.CollectionShopListBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.DialogFactory;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mato.sdk.proxy.Proxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.HttpHost;

public class CollectionShopAdapter extends BaseListAdapter<CollectionShopListBean.CollectionShopBean, ListView> {
    private ImageLoadingListener imageListener = new FadeInImageListener();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shangjialogo)
            .showImageForEmptyUri(R.drawable.shangjialogo).showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Created once in the constructor and reused for every removal: it is shown before the request
     * and dismissed in both outcomes of onSuccess.
     */
    private Dialog progressDialog;

    public CollectionShopAdapter(Context context, List<CollectionShopListBean.CollectionShopBean> list
    ) {
        super(context, list);
        if (Proxy.getAddress() != null) {
            HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().setParameter("http.route.default-proxy", httpHost);
        }
        // The label reads "Deleting".
        progressDialog = DialogFactory.createLoadingDialog(context, "正在删除");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CollectionShopViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collection_shops, null);
            viewHolder = new CollectionShopViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.operating = (TextView) convertView.findViewById(R.id.tv_operating);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectionShopViewHolder) convertView.getTag();
        }

        // A null logo skips the network. Any load still bound to this recycled view is cancelled
        // first, so it cannot later replace the placeholder that is then set directly.
        if (items.get(position).logo != null) {
            imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + items.get(position).logo, viewHolder.image,
                    displayOptions, imageListener);
        } else {
            imageLoader.cancelDisplayTask(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.shangjialogo);
        }
        viewHolder.title.setText(items.get(position).shopName);
        // The prefixes read "Main business:" and "Service phone:"; a null field prints as "null".
        viewHolder.operating.setText("主营：" + items.get(position).typeName);
        viewHolder.phone.setText("服务电话:" + items.get(position).shopPhone);

        return convertView;
    }

    /**
     * The three strings go into the query string unchanged. position is captured when the call is
     * made, so the list must not change before the response arrives if the intended row is to be
     * removed.
     */
    private void removeCollection(String collectionType, String collectionId, String removeType, final int position) {
        RequestParams params = new RequestParams();
        // The Authorization header carries the value of AppConstants.currentEnvironment.
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("collectionType", collectionType);
        params.addQueryStringParameter("collectionId", collectionId);
        params.addQueryStringParameter("removeType", removeType);
        progressDialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, AppConstants.COLLECTION_REMOVE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is parsed into BaseBean, whose code 200 is treated as success.
                BaseBean baseBean = CacheUtils
                        .parseCachedBean(responseInfo.result, BaseBean.class);
                if (baseBean.code == 200) {
                    CommonUtils.showToast(context.getApplicationContext(), baseBean.msg);
                    progressDialog.dismiss();
                    // The item is removed first and then notifyDataSetChanged is called, so
                    // getCount and the views agree on the shorter list.
                    items.remove(position);
                    notifyDataSetChanged();
                } else {
                    // On failure the toast shows the code followed directly by the message, for
                    // example 500 and "error" give "500error", and the list is left unchanged.
                    CommonUtils.showToast(context.getApplicationContext(), baseBean.code + baseBean.msg);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

        });
    }

    static class CollectionShopViewHolder {
        private ImageView image;
        private TextView title;
        private TextView operating;
        private TextView phone;
    }
}
