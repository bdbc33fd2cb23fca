/*
 * Shows one shop as a marker on a Baidu map. initData initializes the map SDK, inflates the layout
 * and injects the annotated views, then sets up the title bar and fixes the zoom at level 14. It
 * hides the message bar and hands the intent's coordinate string to addShopMarker, which adds the
 * marker and centers the map on it. The lifecycle overrides forward pause, resume and destroy to
 * the MapView and report pause and resume to MobclickAgent.
 */
package com.ju51.fuwu.activity.shangjia;

import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ju51.fuwu.activity.BaseActivity;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class ShopsMapActivity extends BaseActivity {

	private BaiduMap baiduMap; // BaiduMap对象

	@ViewInject(R.id.mapView)
	private MapView mapView; // 百度地图视图

	@ViewInject(R.id.rl_msg_send)
	private RelativeLayout sendMsgLayout;

	@ViewInject(R.id.map_title)
	private RelativeLayout mapTitleLayout;

	@Override
	protected void initData() {
		// The SDK is initialized before setContentView because the inflated layout contains a
		// MapView, which needs an initialized SDK.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_wode_map); // 设置布局文件
		ViewUtils.inject(this);
		initTitleBar(mapTitleLayout);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("所在位置");
		baiduMap = mapView.getMap();
		// The zoom is set first; the later centering update changes only the center, so level 14
		// stays in effect.
		MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(zoom);
		sendMsgLayout.setVisibility(View.GONE);
		// The coordinate string comes from the "location" extra and the marker title from the
		// "markAddress" extra.
		String markAddress = getIntent().getStringExtra("location");
		String title = getIntent().getStringExtra("markAddress");
		addShopMarker(markAddress, title);// 添加店铺标记
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 
	 * @param markAddress
	 *            店铺坐标，格式为 经度|纬度
	 * @param title
	 *            店铺详细地址
	 */
	private void addShopMarker(String markAddress, String title) {
		// 经度
		double longitude = 116.432376;
		// 纬度
		double latitude = 40.083869;

		// Parsed values replace the defaults only when the split yields exactly two parts. For
		// example, "120.1|30.2" gives longitude 120.1 and latitude 30.2; any other part count
		// keeps the defaults, and a non-numeric part throws NumberFormatException.
		String[] locations = markAddress.split("\\|");
		if (locations != null && locations.length == 2) {
			longitude = Double.parseDouble(locations[0]);
			latitude = Double.parseDouble(locations[1]);
		}
		// LatLng takes latitude first, the reverse of the input string's order.
		LatLng point = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_bmap_shops);
		MarkerOptions option = new MarkerOptions().position(point)
				.icon(bitmap).zIndex(5);
		MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory
				.newLatLng(point);
		baiduMap.setMapStatus(mapstatusUpdate);
		baiduMap.addOverlay(option);

	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
