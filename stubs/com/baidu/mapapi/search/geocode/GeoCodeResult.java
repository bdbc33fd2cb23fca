// Stand-in for Baidu's GeoCodeResult (address to point); the stand-in GeoCoder never produces one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	public LatLng getLocation() {
		return null;
	}
}
