/*
 * Tests CacheDbHelper's getFileName, which derives a database file name from a URL key, and checks
 * that the helper's table keeps KEY and VALUE rows across reopenings. The tests run under
 * Robolectric so SQLite and the database path resolve.
 */
package com.ju51.fuwu.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDbHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void namesTheFileAfterTheLastPathSegmentWithoutTheQuery() {
		// The query after ? is dropped, then the text after the last slash is kept: the first
		// example gives searchShop.
		assertEquals("searchShop",
				CacheDbHelper.getFileName("http://127.0.0.1:10450//api/shop/searchShop?[title=a/b, page=1]"));
		assertEquals("c.png", CacheDbHelper.getFileName("a/b/c.png?x=1"));
		assertEquals("token", CacheDbHelper.getFileName("token"));
		// a "?" at index 0 does not start a query
		assertEquals("b", CacheDbHelper.getFileName("?a/b"));
	}

	/**
	 * Returns the first VALUE stored for the key, or null when there is no row, and always closes
	 * the cursor.
	 */
	private static String read(SQLiteDatabase db, String key) {
		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?",
				new String[] { key }, null, null, null);
		try {
			return cursor.moveToNext() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void storesAndUpdatesValuesByKeyInADatabaseOpenedAtVersion1() {
		String key = "http://127.0.0.1/api/area/queryAreaList?[areaType=city, isOpen=true]";
		String fileName = CacheDbHelper.getFileName(key);
		// Version 7 is requested, yet the opened database reports version 1.
		CacheDbHelper helper = new CacheDbHelper(context, fileName, null, 7);
		SQLiteDatabase db = helper.getWritableDatabase();
		assertEquals(1, db.getVersion());
		// The database file is named after the key's last path segment, queryAreaList.
		assertTrue(context.getDatabasePath("queryAreaList").exists());

		ContentValues values = new ContentValues();
		values.put("KEY", key);
		values.put("VALUE", "{\"code\":200}");
		db.insert(CacheDbHelper.TABLE_NAME, null, values);
		assertEquals("{\"code\":200}", read(db, key));
		// An unknown key reads as null.
		assertNull(read(db, key + "x"));

		ContentValues update = new ContentValues();
		update.put("VALUE", "{\"code\":201}");
		// The row is updated by its key before both the database and the helper are closed.
		db.update(CacheDbHelper.TABLE_NAME, update, "KEY = ?", new String[] { key });
		db.close();
		helper.close();

		// reopening keeps the rows: the table is created only if it does not exist
		SQLiteDatabase reopened = new CacheDbHelper(context, fileName, null, 1).getReadableDatabase();
		assertEquals("{\"code\":201}", read(reopened, key));
		reopened.close();
	}
}
