/*
 * Manual checks that send two asynchronous GET requests through xUtils, optionally via the Proxy
 * address, and log the response text or the failure. Neither test asserts anything, so results can
 * only be seen in the log output.
 */
package com.ju51.fuwu.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.ju51.fuwu.utils.AppConstants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class ShopsTest extends AndroidTestCase {
	
	/**
	 * Used as the log tag by both tests and by their callbacks.
	 */
	protected static final String tag = ShopsTest.class.getSimpleName();
	
	/**
	 * Searches shops with the Authorization header from AppConstants.currentEnvironment and no
	 * other parameters.
	 */
	public void testSearchShops() {
		HttpUtils httpUtils = new HttpUtils();
		
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		// An expiry of 0 makes every run go to the server instead of xUtils' HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpMethod.GET, "http://203.0.113.10:10450//api/shop/searchShop", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(tag, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(tag, msg);
			}
		});
	}
	
	/**
	 * Requests an OAuth token by putting every parameter in the query string of a GET.
	 */
	public void testAccessToken() {
		RequestParams params = new RequestParams();
		
		HttpUtils httpUtils = new HttpUtils();
		
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		// With a 1000 ms expiry, a repeat of the same URL within a second may be answered from
		// xUtils' cache.
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		String url = "http://203.0.113.10:10460/oauth/token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password&scope=read,write&username=YOUR_USERNAME&password=YOUR_PASSWORD";
		// Params are null here, so unlike the shop search no Authorization header is sent.
		httpUtils.send(HttpMethod.GET, url, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(tag, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i(tag, "失败");
			}
		});
	}
}
