/*
 * Exercises AreaDao against a SQLite file in the Robolectric app: inserting area beans, reading
 * them back ordered by capital letter, filtering hot cities, searching, clearing, and reopening a
 * version-1 database so the DAO's upgrade runs. Each test builds beans with area and compares
 * title lists made by titles, so order matters as well as content.
 */
package com.ju51.fuwu.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ju51.fuwu.bean.Ju51AreaListBean.Ju51Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The runner supplies an Android Context, so the DAO opens a real database file under the test
 * app's data directory.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * pinyin is set equal to code, so search and capital-letter checks see the same string in
	 * either field; every other bean field keeps its default.
	 */
	private static Ju51Bean area(String id, String title, String code, String hotCity) {
		Ju51Bean bean = new Ju51Bean();
		bean.id = id;
		bean.title = title;
		bean.code = code;
		bean.pinyin = code;
		bean.hotCity = hotCity;
		return bean;
	}

	/**
	 * Keeps list order, so equality against Arrays.asList also checks ordering.
	 */
	private static List<String> titles(List<Ju51Bean> areas) {
		List<String> titles = new ArrayList<String>();
		for (Ju51Bean area : areas) {
			titles.add(area.title);
		}
		return titles;
	}

	@Test
	public void storesAreasByCapitalLetterAndFindsHotCitiesAndSearches() {
		AreaDao dao = new AreaDao(context);
		// the second "1" is a duplicate id: skipped, and the rows after it still go in
		dao.insertAreas(Arrays.asList(area("1", "上海市", "shanghai", "TRUE"),
				area("2", "北京市", "beijing", "TRUE"), area("1", "重复", "chongfu", "FALSE"),
				area("3", "广州市", "guangzhou", "true"), area("4", "北海市", "beihai", null)));

		// Four rows, not five, because the repeated id is dropped. The first row has letter B and
		// the fourth S, so rows come back ordered by capital letter: beijing and beihai (B), then
		// guangzhou (G), then shanghai (S).
		List<Ju51Bean> all = dao.getAllAreas();
		assertEquals(4, all.size());
		assertEquals("B", all.get(0).capletter);
		assertEquals("S", all.get(3).capletter);
		assertEquals("上海市", all.get(3).title);

		// hotCity must be exactly "TRUE"
		assertEquals(Arrays.asList("北京市", "上海市"), titles(dao.getHotAreas()));

		// title anywhere, code only as a prefix
		assertEquals(2, dao.searchAreas("北").size());
		// "北" matched both 北京市 and 北海市 by title. "guang" is a prefix of the code guangzhou, so
		// that row matches.
		assertEquals(Arrays.asList("广州市"), titles(dao.searchAreas("guang")));
		// "zhou" occurs inside guangzhou but not at its start, so nothing matches.
		assertEquals(0, dao.searchAreas("zhou").size());

		// After clearing, getAllAreas returns an empty list, not null, since size() is called on
		// it.
		dao.clearAreas();
		assertEquals(0, dao.getAllAreas().size());
	}

	@Test
	public void anEmptyCodeStopsTheInsertAfterTheEarlierRows() {
		AreaDao dao = new AreaDao(context);
		try {
			dao.insertAreas(Arrays.asList(area("1", "上海市", "shanghai", "TRUE"),
					area("2", "无码市", "", "FALSE"), area("3", "广州市", "guangzhou", "FALSE")));
			// Reached only if the insert returns normally; the empty code must instead raise
			// StringIndexOutOfBoundsException while its first letter is taken.
			fail("an empty code has no capital letter");
		} catch (StringIndexOutOfBoundsException expected) {
		}
		// The row before the bad one stays stored and the one after is not inserted, so the batch
		// is not rolled back as a whole.
		assertEquals(Arrays.asList("上海市"), titles(dao.getAllAreas()));
	}

	@Test
	public void upgradesAVersion1DatabaseByAddingHotCity() {
		// The version-1 schema has no hotCity column and is written at the DAO's own file name
		// before any AreaDao opens it.
		File file = context.getDatabasePath("Ju51.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table xbs_area (id varchar(40) PRIMARY KEY not null, nodeId TEXT,"
				+ "logo TEXT,title TEXT ,keywords TEXT,description TEXT,pinyin TEXT,code TEXT ,parentIds TEXT ,"
				+ "parentTitles TEXT,indexArea TEXT ,priority TEXT ,status TEXT,areaType TEXT,createAt TEXT,"
				+ "updateAt TEXT,sort INTEGER,isopen TEXT,capletter TEXT)");
		old.execSQL("insert into xbs_area (id, title, code, capletter) values ('9', '天津市', 'tianjin', 'T')");
		// Marking the file as version 1 is what makes the DAO's open run its upgrade instead of
		// its create.
		old.setVersion(1);
		old.close();

		AreaDao dao = new AreaDao(context);
		List<Ju51Bean> all = dao.getAllAreas();
		assertEquals(Arrays.asList("天津市"), titles(all));
		// The existing row survives the upgrade and reads its new hotCity as null.
		assertNull(all.get(0).hotCity);

		// A later insert can set hotCity and getHotAreas finds it, so the added column is both
		// written and queried.
		dao.insertAreas(Arrays.asList(area("1", "上海市", "shanghai", "TRUE")));
		assertEquals(Arrays.asList("上海市"), titles(dao.getHotAreas()));
	}
}
