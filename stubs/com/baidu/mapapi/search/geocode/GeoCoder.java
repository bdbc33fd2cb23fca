// Stand-in for Baidu's GeoCoder (an outside service, not rebuilt). It answers from its input: a point near the
// LocationClient stand-in's position gets that position's address, any other point the text of its coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		final String address = Math.abs(point.latitude - LocationClient.latitude) < 0.01
				&& Math.abs(point.longitude - LocationClient.longitude) < 0.01 ? LocationClient.address
						: point.latitude + "," + point.longitude;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, address));
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
