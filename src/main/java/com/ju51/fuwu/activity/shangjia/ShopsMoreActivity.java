/*
 * Loads the extra detail text for one info item and lays it out as images and paragraphs.
 * initViews reads the "infoId" extra, and loadMoreInfo sends an authorized GET for it. On success,
 * the reply's content_s markup goes through parseContent, which splits it into image URLs and text
 * paragraphs. renderContent then inflates one view per entry into the detail_content container,
 * and a failed request leaves that container empty. downloadBitmap is a static helper that fetches
 * and decodes one image, going through a proxy when one is reported.
 */
package com.ju51.fuwu.activity.shangjia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.InfoDetailContent;
import com.ju51.fuwu.bean.ShopMoreBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.HttpInstrumentation;
import com.mato.sdk.proxy.Proxy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ShopsMoreActivity extends BaseActivity {

	protected static final String TAG = "ShopsMoreActivity";

	@ViewInject(R.id.title_shops_more)
	private RelativeLayout titleLayout;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_shops_more);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("更多信息", View.VISIBLE, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		String infoId = getIntent().getStringExtra("infoId");
		loadMoreInfo(infoId);
	}

	@Override
	protected void onViewClick(View v) {

	} 

	/**
	 * 请求网络获取
	 * 
	 * @param infoId
	 */
	private void loadMoreInfo(String infoId) {

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);

		sendRequest(HttpMethod.GET, AppConstants.SEARCH_DETAIL_CONTENT_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.i(TAG, responseInfo.result);
					 
						ShopMoreBean shopInfoBean = CacheUtils
								.parseCachedBean(responseInfo.result,
										ShopMoreBean.class);
						String contentString = shopInfoBean.data.content_s;

						InfoDetailContent parseContent = parseContent(contentString);

						renderContent(parseContent);
						Log.i(TAG, contentString);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	public static InfoDetailContent parseContent(String contentString) {
		// Upper-casing the p tags lets both cases be split on "</P>". Every space and "&nbsp;" is
		// removed, including spaces inside paragraph text and image URLs.
		contentString = contentString.replace("<p>", "<P>").replace("</p>",
				"</P>")
				.replace(" ", "").replace("&nbsp;", "");
		// 解析内容集合

		List<String> imgUrlList = new ArrayList<String>();
		List<String> paragraphList = new ArrayList<String>();
		// Example: "<P>Hi</P><P>[img]a.jpg[/img][img]b.jpg[/img]</P>" splits into "<P>Hi" and
		// "<P>[img]a.jpg[/img][img]b.jpg[/img]". That gives paragraph "Hi" and image URLs "a.jpg"
		// and "b.jpg"; String.split drops trailing empty pieces.
		String[] split = contentString.split("</P>");
		for (String text : split) {
			// If a piece has no "<P>", the whole piece is taken as the paragraph.
			int paragraphIndex = text.indexOf("<P>");
			String paragraph = paragraphIndex < 0 ? text : text.substring(paragraphIndex
					+ "<P>".length());

			// Only a paragraph that starts with "[img]" is read as images; one with an image tag
			// later in its text is kept whole as plain text.
			if (paragraph.startsWith("[img]")) {
				// Each piece before a "[/img]" contributes the text after its "[img]" as one URL,
				// so consecutive tags in one paragraph yield several URLs.
				String[] imgsplit = paragraph.split("\\[/img\\]");
				for (String string : imgsplit) {
					int imgindex = string.indexOf("[img]");
					String imgUrl = string
							.substring(imgindex + "[img]".length());
					imgUrlList.add(imgUrl);
					System.out.println("imgUrl:" + imgUrl);
				}
			} else {
				// Empty or whitespace-only paragraphs are dropped, so markup like "<P></P>" adds
				// nothing.
				if (!"".equals(paragraph.trim())) {
					paragraphList.add(paragraph);
					System.out.println("paragraph:" + paragraph);
				}
			}
		}

		InfoDetailContent content = new InfoDetailContent();
		content.setImgUrlList(imgUrlList);
		content.setParagraphList(paragraphList);
		return content;
	}

	/**
	 * 渲染布局
	 * 
	 * @param content
	 */
	void renderContent(InfoDetailContent content) {

		LinearLayout layout = (LinearLayout) findViewById(R.id.detail_content);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// All images are added before all paragraphs, so text and images are not interleaved in
		// their source order.
		for (String imgUrl : content.getImgUrlList()) {

			// 加载图片
			ImageView iv = (ImageView) mInflater.inflate(
					R.layout.detail_content_image, null);
			// Image URLs in the content are relative and are prefixed with API_BASE_URL before the
			// inherited imageLoader shows them.
			imageLoader.displayImage(AppConstants.API_BASE_URL + imgUrl, iv);
			layout.addView(iv);
		}

		for (String paragraph : content.getParagraphList()) {
			// 加载文本
			TextView tv = (TextView) mInflater.inflate(
					R.layout.detail_content_text, null);

			tv.setText(paragraph);
			layout.addView(tv);
		}
	}

	public static Bitmap downloadBitmap(String url) {
		// Returns null when the URL is malformed, the connection fails or the stream cannot be
		// decoded; every exception is caught and printed.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL aURL = new URL(url);
			// When the proxy SDK reports an address, the connection goes through it as an HTTP
			// proxy; otherwise it is opened through the instrumentation wrapper.
			if (null != Proxy.getAddress()) {
				String proxyHost = Proxy.getAddress().getHost();
				int proxyPort = Proxy.getAddress().getPort();
				conn = (HttpURLConnection) aURL
						.openConnection(new java.net.Proxy(
								java.net.Proxy.Type.HTTP, new InetSocketAddress(
										proxyHost, proxyPort)));
			} else {

				if (aURL instanceof URL) {
					final HttpURLConnection httpURLConnection = HttpInstrumentation
							.openConnection(aURL);
					conn = httpURLConnection;
				} else {
					final URLConnection openConnection = aURL.openConnection();
					conn = (HttpURLConnection) openConnection;
				}
			}
			// The connect timeout is 6000 ms, and caching is off so each call reads fresh bytes.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each resource is null-checked because a failure before it is opened leaves it unset;
			// the stream is closed before the connection is disconnected.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}
}
