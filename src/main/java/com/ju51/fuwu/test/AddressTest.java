/*
 * Instrumentation tests that call the static CityQuery lookups and log the result size or area id;
 * nothing is asserted, so a test fails only when a call throws.
 */
package com.ju51.fuwu.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.ju51.fuwu.bean.AreaBean;
import com.ju51.fuwu.bean.CityBean;
import com.ju51.fuwu.db.dao.CityQuery;

import java.util.List;

public class AddressTest extends AndroidTestCase {
	String tag = AddressTest.class.getSimpleName();
	
	public void testAllCities() {
		List<CityBean> cities = CityQuery.getAllCities();
		Log.i(tag, String.valueOf(cities.size()));
	}
	
	public void testCitiesByPrefix() {
		List<CityBean> cities = CityQuery.searchCities("北");
		Log.i(tag, String.valueOf(cities.size()));
	}
	
	public void testHotCities() {
		List<CityBean> cities = CityQuery.getHotCities();
		Log.i(tag, String.valueOf(cities.size()));
	}
	
	public void testAreaByName() {
		AreaBean area = CityQuery.findCityAreaByTitle("北京市");
		// Throws, and so fails the test, if no area matches the title and null comes back.
		Log.i(tag, area.id);
	}
}
