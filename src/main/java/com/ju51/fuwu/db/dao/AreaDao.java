/*
 * Stores and reads area rows in the xbs_area table that AreaDbHelper creates, turning each
 * Ju51AreaListBean.Ju51Bean into a row and back. insertAreas writes a list of beans and then sets
 * the "isJu51" preference flag, and clearAreas empties the table. The three read methods each run
 * one query sorted by capletter and copy every row into a new bean. Every method takes its
 * database from the same helper and closes it at the end, so the next call reopens it.
 */
package com.ju51.fuwu.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.database.AreaDbHelper;
import com.ju51.fuwu.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaDao {
    private static final String TAG = "CityDBDao";
    /**
     * Kept only for the PrefsUtils call in insertAreas.
     */
    private Context context;


    /**
     * Each AreaDao builds its own helper in the constructor and never replaces it.
     */
    private AreaDbHelper dbHelper ;//获得帮助类对象

    public AreaDao(Context context){
        dbHelper = new AreaDbHelper(context);
        this.context = context;
    }

    /**
     * Inserts one row per bean, in list order. Each insert stands alone, so a failure partway
     * through keeps the rows already written, and an exception also skips the flag and the close
     * below.
     */
    public void insertAreas(List<Ju51AreaListBean.Ju51Bean> areas){
        //得到我们操作数据库的对象
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null list throws at areas.size(); an empty list inserts nothing but still sets the
        // flag.
        for (int i=0;i<areas.size();i++){
            ContentValues values = new ContentValues();
            values.put("id",areas.get(i).id);
            values.put("createAt",areas.get(i).createAt);
            values.put("updateAt",areas.get(i).updateAt);
            values.put("status",areas.get(i).status);
            values.put("nodeId",areas.get(i).nodeId);
            values.put("logo",areas.get(i).logo);
            values.put("title",areas.get(i).title);
            values.put("keywords",areas.get(i).keywords);
            values.put("description",areas.get(i).description);
            values.put("pinyin",areas.get(i).pinyin);
            values.put("code",areas.get(i).code);
            values.put("parentIds",areas.get(i).parentIds);
            values.put("parentTitles",areas.get(i).parentTitles);
            values.put("indexArea",areas.get(i).indexArea);
            values.put("priority",areas.get(i).priority);
            values.put("areaType",areas.get(i).areaType);
            values.put("sort",areas.get(i).sort);
            values.put("isopen",areas.get(i).isopen);
            // capletter is derived from code, not pinyin: code "beijing" gives "B". A null code
            // throws NullPointerException and an empty code throws
            // StringIndexOutOfBoundsException, ending the loop.
            values.put("capletter",areas.get(i).code.substring(0,1).toUpperCase());//首拼
            values.put("hotCity",areas.get(i).hotCity);
            // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a constraint,
            // so a bean whose id is already stored is dropped and the loop goes on; the return
            // value is not checked.
            db.insert("xbs_area", null, values);
        }
        Log.i(TAG, "添加成功");
        // Set once the loop finishes, whether or not every insert returned a row id.
        PrefsUtils.putBoolean(context, "isJu51", true);
        db.close();
    }

    public void clearAreas(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause removes every row; the "isJu51" preference is left as it was.
        db.delete("xbs_area",null,null);
        Log.i(TAG, "删除成功");
        db.close();
    }

    //得到所有区域,按首拼排序
    public List<Ju51AreaListBean.Ju51Bean> getAllAreas(){

        // Returns every row as a new bean; an empty table gives an empty list, never null.
        List<Ju51AreaListBean.Ju51Bean> cityUrlList = new ArrayList<Ju51AreaListBean.Ju51Bean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Null columns selects all of them. Rows are sorted only by capletter, so rows sharing a
        // letter come back in an order SQLite does not fix.
        Cursor cursor =db.query("xbs_area", null, null, null, null, null, "capletter");

        while(cursor.moveToNext()){
            Ju51AreaListBean.Ju51Bean  bene = new Ju51AreaListBean.Ju51Bean();

            // Columns are found by name, so their position in the table does not matter; updateAt
            // is not copied.
            bene.id  = cursor.getString(cursor.getColumnIndex("id"));
            bene.nodeId  = cursor.getString(cursor.getColumnIndex("nodeId"));
            bene.logo  = cursor.getString(cursor.getColumnIndex("logo"));
            bene.title  = cursor.getString(cursor.getColumnIndex("title"));
            bene.keywords = cursor.getString(cursor.getColumnIndex("keywords"));
            bene. description  = cursor.getString(cursor.getColumnIndex("description"));
            bene. pinyin   = cursor.getString(cursor.getColumnIndex("pinyin"));
            bene. code  = cursor.getString(cursor.getColumnIndex("code"));
            bene. parentIds  = cursor.getString(cursor.getColumnIndex("parentIds"));
            bene. parentTitles   = cursor.getString(cursor.getColumnIndex("parentTitles"));
            bene. indexArea  = cursor.getString(cursor.getColumnIndex("indexArea"));
            bene. priority  = cursor.getString(cursor.getColumnIndex("priority"));
            bene. status  = cursor.getString(cursor.getColumnIndex("status"));
            bene. areaType  = cursor.getString(cursor.getColumnIndex("areaType"));
            bene. createAt  = cursor.getString(cursor.getColumnIndex("createAt"));
            // sort is an INTEGER column read with getString, so SQLite returns its text form, e.g.
            // 3 becomes "3".
            bene. sort  = cursor.getString(cursor.getColumnIndex("sort"));
            bene. isopen  = cursor.getString(cursor.getColumnIndex("isopen"));
            bene. capletter  = cursor.getString(cursor.getColumnIndex("capletter"));
            bene. hotCity = cursor.getString(cursor.getColumnIndex("hotCity"));

            cityUrlList.add(bene);
        }
        // Closing the database ends the helper's open instance; the next call on this DAO opens it
        // again.
        cursor.close();
        db.close();
        return cityUrlList;
    }

    /**
     * Returns the rows whose hotCity text is exactly "TRUE", sorted by capletter. The = comparison
     * is case-sensitive under SQLite's default collation, so "true" or a null hotCity does not
     * match.
     */
    public List<Ju51AreaListBean.Ju51Bean> getHotAreas(){
        List<Ju51AreaListBean.Ju51Bean> hotCityUrlList = new ArrayList<Ju51AreaListBean.Ju51Bean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor =db.query("xbs_area", null,"hotCity=?", new String[] {"TRUE"},null, null,"capletter");
        while(cursor.moveToNext()){
            Ju51AreaListBean.Ju51Bean  bene = new Ju51AreaListBean.Ju51Bean();

            bene.id  = cursor.getString(cursor.getColumnIndex("id"));
            bene.nodeId  = cursor.getString(cursor.getColumnIndex("nodeId"));
            bene.logo  = cursor.getString(cursor.getColumnIndex("logo"));
            bene.title  = cursor.getString(cursor.getColumnIndex("title"));
            bene.keywords = cursor.getString(cursor.getColumnIndex("keywords"));
            bene. description  = cursor.getString(cursor.getColumnIndex("description"));
            bene. pinyin   = cursor.getString(cursor.getColumnIndex("pinyin"));
            bene. code  = cursor.getString(cursor.getColumnIndex("code"));
            bene. parentIds  = cursor.getString(cursor.getColumnIndex("parentIds"));
            bene. parentTitles   = cursor.getString(cursor.getColumnIndex("parentTitles"));
            bene. indexArea  = cursor.getString(cursor.getColumnIndex("indexArea"));
            bene. priority  = cursor.getString(cursor.getColumnIndex("priority"));
            bene. status  = cursor.getString(cursor.getColumnIndex("status"));
            bene. areaType  = cursor.getString(cursor.getColumnIndex("areaType"));
            bene. createAt  = cursor.getString(cursor.getColumnIndex("createAt"));
            bene. sort  = cursor.getString(cursor.getColumnIndex("sort"));
            bene. isopen  = cursor.getString(cursor.getColumnIndex("isopen"));
            bene. capletter  = cursor.getString(cursor.getColumnIndex("capletter"));
            bene. hotCity = cursor.getString(cursor.getColumnIndex("hotCity"));
            hotCityUrlList.add(bene);
        }
        cursor.close();
        db.close();
        return hotCityUrlList;
    }

    /**
     * Returns the rows whose title contains condition or whose code starts with it, sorted by
     * capletter.
     */
    public List<Ju51AreaListBean.Ju51Bean> searchAreas(String condition){
        List<Ju51AreaListBean.Ju51Bean> searchedAreaUrlList = new ArrayList<Ju51AreaListBean.Ju51Bean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Example: "bei" binds "%bei%" and "bei%", matching a title with "bei" anywhere or code
        // "beijing"; LIKE ignores ASCII case. The condition is not escaped, so % or _ in it act as
        // wildcards, an empty condition matches every row with a non-null title or code, and null
        // becomes the text "null".
        Cursor cursor =db.query("xbs_area", null,"title like ? or code like ?", new String[] {"%"+condition+"%",condition+"%"},null, null,"capletter");
        while(cursor.moveToNext()){
            Ju51AreaListBean.Ju51Bean  bene = new Ju51AreaListBean.Ju51Bean();

            bene.id  = cursor.getString(cursor.getColumnIndex("id"));
            bene.nodeId  = cursor.getString(cursor.getColumnIndex("nodeId"));
            bene.logo  = cursor.getString(cursor.getColumnIndex("logo"));
            bene.title  = cursor.getString(cursor.getColumnIndex("title"));
            bene.keywords = cursor.getString(cursor.getColumnIndex("keywords"));
            bene. description  = cursor.getString(cursor.getColumnIndex("description"));
            bene. pinyin   = cursor.getString(cursor.getColumnIndex("pinyin"));
            bene. code  = cursor.getString(cursor.getColumnIndex("code"));
            bene. parentIds  = cursor.getString(cursor.getColumnIndex("parentIds"));
            bene. parentTitles   = cursor.getString(cursor.getColumnIndex("parentTitles"));
            bene. indexArea  = cursor.getString(cursor.getColumnIndex("indexArea"));
            bene. priority  = cursor.getString(cursor.getColumnIndex("priority"));
            bene. status  = cursor.getString(cursor.getColumnIndex("status"));
            bene. areaType  = cursor.getString(cursor.getColumnIndex("areaType"));
            bene. createAt  = cursor.getString(cursor.getColumnIndex("createAt"));
            bene. sort  = cursor.getString(cursor.getColumnIndex("sort"));
            bene. isopen  = cursor.getString(cursor.getColumnIndex("isopen"));
            bene. capletter  = cursor.getString(cursor.getColumnIndex("capletter"));
            // As in getAllAreas, updateAt is not read, so a picked row's JSON matches the other
            // paths' JSON for the same city.
            bene. hotCity = cursor.getString(cursor.getColumnIndex("hotCity"));
            searchedAreaUrlList.add(bene);
        }
        cursor.close();
        db.close();
        return searchedAreaUrlList;
    }
}
