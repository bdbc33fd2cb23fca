/*
 * Runs a short-lived background service that finds the device's city and resolves it to a
 * server-side area. On creation it restores the area saved under the preference key "ju51Area"
 * into the application object as the selected province, starts a high-accuracy Baidu location
 * request and schedules its own stop 10 seconds later. Each location fix stores city, latitude and
 * longitude on the application object and, when a network is present, queries the geocoder
 * endpoint. A successful lookup becomes the selected city and is then either saved to preferences
 * or reported to the AreaCallback, which a bound client sets through BaiduLocalBinder.
 */
package com.ju51.fuwu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ju51.fuwu.bean.Ju51AreaBean;
import com.ju51.fuwu.bean.Ju51AreaListBean.Ju51Bean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class BaiduService extends Service {
	private static final String logTag = "BaiduService";
	
	// 百度定位
	private LocationClient locationClient;
	/**
	 * Handed out by onBind; getService lets a bound client reach this instance, for example to
	 * call setAreaListener.
	 */
	private BaiduLocalBinder binder = new BaiduLocalBinder();
	/**
	 * Holds the 10-second self-stop; onDestroy clears its pending callbacks and then drops the
	 * reference.
	 */
	private Handler handler = new Handler();
	
	/**
	 * JSON of the area most recently returned by the geocoder lookup.
	 */
	private String areaJson;
	
	/**
	 * Snapshot of the saved "ju51Area" value taken once in onCreate and never reassigned, so
	 * during one run every successful lookup takes the same branch: save when it was null, notify
	 * the listener otherwise.
	 */
	private String cachedAreaJson;
	/**
	 * Called only when an area had already been saved before this run started.
	 */
	private AreaCallback areaListener;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		cachedAreaJson = PrefsUtils.getString(getApplicationContext(), "ju51Area", null);
		if (cachedAreaJson != null) {
			Ju51Bean cachedAreaBean = JsonUtils.fromJson2(cachedAreaJson, Ju51Bean.class);
			((MyApplacation)getApplication()).setSelectedProvince(cachedAreaBean);
		}
		startLocation();
		
		// Stops the service 10000 ms after creation whether or not a location or lookup result has
		// arrived; onDestroy then stops the location client.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(getApplicationContext(), BaiduService.class);
				stopService(intent);
			}
		}, 10000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocation();
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	
	public void setAreaListener(AreaCallback areaCallback) {
		this.areaListener = areaCallback;
	}
	
	/**
	 * Receives each Baidu fix, publishes it to the application object and starts the area lookup.
	 */
	class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation == null)
				return;
			
			if (bdLocation.getAddrStr() == null) {
				
			}
			
			// The city name is passed through unchanged as the third argument of onAreaChanged.
			String areaName = bdLocation.getCity();
			
			((MyApplacation) getApplicationContext()).setAddress(bdLocation.getCity());
			((MyApplacation) getApplicationContext()).setLatitude(bdLocation.getLatitude());
			((MyApplacation) getApplicationContext()).setLongitude(bdLocation.getLongitude());
			
			// 有网络时按坐标查询所在区域
			if (CommonUtils.getNetworkType(getApplicationContext()) != 0) {
				fetchAreaByLocation(bdLocation.getLatitude(),
						bdLocation.getLongitude(), areaName);
			}
		}

	}

	public class BaiduLocalBinder extends Binder {
		public BaiduService getService() {
			return BaiduService.this;
		}
	}
	
	/**
	 * Builds a new client on each call, asks for bd09ll coordinates with address and direction
	 * data, then requests a fix.
	 */
	public void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new LocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息

		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向

		locationClient.setLocOption(option);
		locationClient.start();
		// A fix is requested only if start() has left the client in the started state; otherwise
		// the failure is only logged.
		if (locationClient != null && locationClient.isStarted())
			locationClient.requestLocation();
		else
			Log.d("LocSDK4", "locClient is null or not started");
	}
	
	/**
	 * The field is cleared only when the client was running; a client that never started stays
	 * referenced.
	 */
	public void stopLocation() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}
	
	/**
	 * Sends the coordinates to the geocoder endpoint and handles the JSON area result on the
	 * xUtils callback.
	 */
	private void fetchAreaByLocation(double lat, double lng, final String areaName) {
		HttpUtils httpUtils = new HttpUtils();
		
		// Routes the request through the proxy only when Proxy reports an address.
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		// An expiry of 0 keeps xUtils from answering a repeated lookup from its HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("latitude", String.valueOf(lat));
		params.addQueryStringParameter("longitude", String.valueOf(lng));
		httpUtils.send(HttpMethod.GET, AppConstants.GEOCODER_TO_CITY_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Ju51AreaBean cachedAreaBean = CacheUtils.parseCachedBean(responseInfo.result, Ju51AreaBean.class);
				// Only code 200 is acted on; other codes and onFailure leave the state unchanged.
				if (cachedAreaBean.code == 200) {
					final Ju51Bean selectedArea = cachedAreaBean.data;
					((MyApplacation) getApplication()).setSelectedCity(selectedArea);
					Log.i(logTag, JsonUtils.toJson2(cachedAreaBean.data));
					areaJson = JsonUtils.toJson2(cachedAreaBean.data);
					// With no area saved at startup, the first result is stored and also becomes
					// the selected province; otherwise the listener decides what to do with the
					// new area.
					if (cachedAreaJson == null) {
						PrefsUtils.putString2(getApplicationContext(), "ju51Area", areaJson);
						((MyApplacation) getApplication()).setSelectedProvince(selectedArea);
					} else {
						areaListener.onAreaChanged(areaJson, selectedArea, areaName);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Receives the new area as JSON, as a bean and as the located city name.
	 */
	public interface AreaCallback {
		public void onAreaChanged(String areaJson, Ju51Bean area, String areaName);
	}
}
