// Stand-in for Baidu's LocationClient (a device: no GPS or network location here). It reports the position and
// address in the static fields below, which default to System properties baidu.location.latitude / .longitude /
// .city / .address, else to the centre of Guangzhou (bd09ll). A test may set the fields.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static double latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "23.135003"));
	public static double longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "113.271431"));
	public static String city = System.getProperty("baidu.location.city", "广州市");
	public static String address = System.getProperty("baidu.location.address", "广东省广州市越秀区府前路1号");

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** One fix follows on the main thread (a requestLocation before it comes adds none). */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (!pending) {
			pending = true;
			mainHandler.post(() -> {
				pending = false;
				if (started) {
					BDLocation location = new BDLocation(latitude, longitude, option.isNeedAddress ? city : null,
							option.isNeedAddress ? address : null);
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			});
		}
		return 0;
	}
}
