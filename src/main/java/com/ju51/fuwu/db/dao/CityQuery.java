/*
 * Reads city and area rows from a prebuilt SQLite file at a fixed absolute path under the
 * com.ju51.jwy data directory. Each static method opens the file read-write, runs one query,
 * copies the rows into new beans, and closes the cursor and database at the end, so no connection
 * outlives a call.
 */
package com.ju51.fuwu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ju51.fuwu.bean.AreaBean;
import com.ju51.fuwu.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityQuery {
	public static List<CityBean> getAllCities() {
		List<CityBean> cities = new ArrayList<CityBean>();
        CityBean city;
		// Without the CREATE_IF_NECESSARY flag, openDatabase throws an SQLiteException if the file
		// does not exist.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + "com.ju51.jwy" + "/files/" + "dataDB.db", null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.rawQuery("select name,capletter,dirname,pinyin,hot from city ORDER BY capletter",null);

        while (cursor.moveToNext()) {
            city = new CityBean();
            // Indexes 0 to 4 follow the order of the select list, not of the table.
            city.name = cursor.getString(0);
            city.capletter = cursor.getString(1);
            city.dirname = cursor.getString(2);
            city.pinyin = cursor.getString(3);
            city.hot = cursor.getString(4);
            cities.add(city);
        }
        cursor.close();
        db.close();
        return cities;
	}


    public static List<CityBean> searchCities(String condition) {
        List<CityBean> cities = new ArrayList<CityBean>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + "com.ju51.jwy" + "/files/" + "dataDB.db", null, SQLiteDatabase.OPEN_READWRITE);
        // name may contain condition anywhere, while pinyin and dirname must start with it, so
        // "sh" matches pinyin "shanghai". With no ORDER BY, the result order is left to SQLite.
        Cursor cursor = db.rawQuery("select name,capletter,dirname,pinyin,hot from city where name like ? or pinyin like ? or dirname like ? ", new String[]{"%"+condition+"%", condition+"%",condition+"%"});
        while (cursor.moveToNext()) {
            CityBean city = new CityBean();
            city.name = cursor.getString(0);
            city.capletter = cursor.getString(1);
            city.dirname = cursor.getString(2);
            city.pinyin = cursor.getString(3);
            city.hot = cursor.getString(4);
            cities.add(city);
        }
        cursor.close();
        db.close();
        return cities;
    }


    public static List<CityBean> getHotCities() {
        List<CityBean> hotcities = new ArrayList<CityBean>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + "com.ju51.jwy" + "/files/" + "dataDB.db", null, SQLiteDatabase.OPEN_READWRITE);
        // Keeps rows whose hot is not "0", sorted by hot ascending. A row with null hot is dropped
        // because NULL != '0' is never true.
        Cursor cursor = db.rawQuery("select name,capletter,dirname,pinyin,hot from city where hot != ? order by hot", new String[]{String.valueOf(0)});
        while (cursor.moveToNext()) {
            CityBean city = new CityBean();
            city.name = cursor.getString(0);
            city.capletter = cursor.getString(1);
            city.dirname = cursor.getString(2);
            city.pinyin = cursor.getString(3);
            city.hot = cursor.getString(4);
            hotcities.add(city);
        }
        cursor.close();
        db.close();
        return hotcities;
    }




    /**
     * Returns a bean even when no CITY row has that title, with its fields left unset.
     */
    public static AreaBean findCityAreaByTitle(String title) {
        AreaBean city = new AreaBean();
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + "com.ju51.jwy" + "/files/" + "dataDB.db", null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery("select id,title,createAt,updateAt from xbs_area where areaType=? and title=?",
                                     new String[]{"CITY",title});
        // If several rows match, each pass overwrites the same bean, so the last row read wins.
        while (cursor.moveToNext()) {

            city.id = cursor.getString(0);
            city.title = cursor.getString(1);
            city.createAt = cursor.getString(2);
            city.updateAt = cursor.getString(3);

        }
        cursor.close();
        db.close();
        return city;
    }

}
