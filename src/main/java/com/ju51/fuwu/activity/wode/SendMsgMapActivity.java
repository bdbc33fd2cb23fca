/*
 * Lets the user pick a point on a Baidu map and returns its coordinates and address. initData
 * initialises the SDK before inflating the layout, then centres and marks the coordinate passed in
 * "baidu_map", else the application's cached position, else a fixed default. Each map tap stores
 * "longitude|latitude" in location and starts a reverse geocode; that callback redraws the marker,
 * fills the text field and sets markAddress. finish runs saveResult first, so location and
 * markAddress go back with RESULT_OK whenever the screen closes, even if the user never tapped.
 */
package com.ju51.fuwu.activity.wode;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.view.other.EditView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SendMsgMapActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {

	@ViewInject(R.id.mapView)
	private MapView mapView;

	@ViewInject(R.id.map_title)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.btn_ok)
	private Button okButton;
	
	@ViewInject(R.id.edt_location)
	private EditView locationEdit;

	private BaiduMap baiduMap; // 百度地图

	/**
	 * Last tapped point; null until the first tap.
	 */
	private LatLng selectedLatLng;

	/**
	 * Text in "longitude|latitude" order, the reverse of LatLng's constructor order; starts as the
	 * incoming extra and may be null.
	 */
	private String location;
	
	/**
	 * Null until a reverse geocode succeeds; set only in onGetReverseGeoCodeResult.
	 */
	private String markAddress;

	GeoCoder geoCoder = null;

	/**
	 * 默认坐标
	 */
	private LatLng defaultLatLng = new LatLng(40.083869, 116.432376);

	protected String className = getClass().getName();

	@Override
	protected void initData() {
		// 在setContentView()之前初始化地图SDK
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.activity_wode_map);
		// Injection must come after setContentView so mapView and the other fields resolve.
		ViewUtils.inject(this);

		initTitleBar(titleLayout);
		backButton.setVisibility(View.VISIBLE);
		
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		baiduMap = mapView.getMap();

		// Zoom is set before showMarker, whose centring update changes only the map centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(msu);

		// 显示地点
		location = getIntent().getStringExtra("baidu_map");

		showMarker(location);

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// 地图点击监听
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				selectedLatLng = latLng;

				// Stored before the geocode returns, so the tapped coordinate is returned even if
				// the address lookup fails.
				location = selectedLatLng.longitude + "|"
						+ selectedLatLng.latitude;

				showLoadingDialog("正在获取地址中...");
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(selectedLatLng));
			}
		});
	}

	/**
	 * 在地图上显示标注点
	 * 
	 * @param location 格式为"经度|纬度"，为空时使用当前定位
	 */
	private void showMarker(String location) {
		if (location != null) {
			// split takes a regex, so the pipe is escaped; "116.43|40.08" gives longitude 116.43
			// and latitude 40.08.
			String[] split = location.split("\\|");

			String longitude = split[0];
			String latitude = split[1];

			try {
				defaultLatLng = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			// 使用当前定位的坐标
			if (((MyApplacation) getApplication()).getLatitude() != 0
					&& ((MyApplacation) getApplication()).getLongitude() != 0) {
				defaultLatLng = new LatLng(
						((MyApplacation) getApplication()).getLatitude(),
						((MyApplacation) getApplication()).getLongitude());
			}
		}

		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_bmap_shops);

		MarkerOptions options = new MarkerOptions().position(defaultLatLng)
				.icon(descriptor);

		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(defaultLatLng);
		baiduMap.setMapStatus(msu);

		baiduMap.addOverlay(options);
	}

	@Override
	protected void initViews() {
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		saveResult();

		super.finish();
	}

	private void saveResult() {
		// 得到返回结果
		Intent result = new Intent();
		
		Log.i("SendMsgMapActivity", "location:"+location);
		result.putExtra("location", location);
		result.putExtra("markAddress", markAddress);
		
		Log.i("SendMsgMapActivity", "markAddress:"+markAddress);

		setResult(RESULT_OK, result);
	}

	// 地理编码，地址到地图
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On error the loading dialog is closed and a toast shown; the existing marker is left as
		// it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 没有找到结果
			dismissLoadingDialog();
			CommonUtils.showToast(context, "抱歉，未能找到结果");
			return;
		}

		// 刷新显示地图标志
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_bmap_shops)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));

	}

	// 反地理编码，坐标到地址
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On error location still holds the tapped coordinates while markAddress keeps any earlier
		// address, and the old marker remains.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 没有找到结果
			dismissLoadingDialog();
			CommonUtils.showToast(context, "抱歉，未能找到结果");
			return;
		}
		
		// 刷新显示地图标志
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_bmap_shops)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));

		dismissLoadingDialog();

		markAddress = result.getAddress();
		
		// The text field shows the same address that saveResult returns.
		locationEdit.setText(markAddress);
	}

	@Override
	protected void onDestroy() {
		if(mapView!=null){
			mapView.onDestroy();
		}
		
		// geoCoder is created in initData and released here together with the map.
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(mapView!=null){
			// The MapView is paused and resumed along with the activity.
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(mapView!=null){
			mapView.onResume();
		}
		
		super.onResume();
	}
}
