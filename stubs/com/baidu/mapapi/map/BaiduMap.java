// Stand-in for Baidu's BaiduMap (the map renderer is not rebuilt): keeps the overlays, centre, zoom and click
// listener it is given, in public fields a test can read (or call, to tap the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	public LatLng center;
	public float zoom = 12;
	public OnMapClickListener mapClickListener;
	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		view.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.invalidate();
	}

	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public interface OnMapClickListener {

		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}
}
