/*
 * Instrumentation tests that query AreaDao with the test context and log what they find; they
 * assert nothing and fail only on an exception.
 */
package com.ju51.fuwu.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.ju51.fuwu.bean.Ju51AreaListBean.Ju51Bean;
import com.ju51.fuwu.db.dao.AreaDao;

import java.util.List;

public class AreaTest extends AndroidTestCase {
	String tag = "Ju51Test";
	
	public void testAreaList() {
		AreaDao areaDao = new AreaDao(getContext());
		List<Ju51Bean> areas = areaDao.getAllAreas();
		// get(0) throws when the area table is empty, which is the only way this test can fail
		// besides a DAO error.
		Log.i(tag, areas.get(0).capletter);
	}
	
	public void testAreaByKeyword() {
		AreaDao areaDao = new AreaDao(getContext());
		List<Ju51Bean> areas = areaDao.searchAreas("a");
		Log.i(tag, String.valueOf(areas.size()));
	}
	
	public void testAllAreas() {
		AreaDao areaDao = new AreaDao(getContext());
		List<Ju51Bean> areas = areaDao.getHotAreas();
		Log.i(tag, String.valueOf(areas.size()));
	}
}
