// Stand-in for Baidu's MarkerOptions (the map renderer is not rebuilt): a marker BaiduMap keeps; its position,
// icon and z-index draw nothing here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}
}
