/*
 * Creates and upgrades the local SQLite file that holds the xbs_area table, whose rows are keyed
 * by id. Opening it through this helper runs onCreate on a fresh install and onUpgrade when the
 * stored version is older than DATABASE_VERSION.
 */
package com.ju51.fuwu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 这里是SqlLite数据库的创建及版本升级的管理类
 */
public class AreaDbHelper extends SQLiteOpenHelper {
    //数据库版本
    static final int DATABASE_VERSION = 2;

    //数据库名字
    static final String DATABASE_NAME = "Ju51.db";

    //区域表的建表语句
    static final String CREATE_TABLE_SQL = "create table xbs_area (id varchar(40) PRIMARY KEY not null, nodeId TEXT," +
            "logo TEXT,title TEXT ,keywords TEXT,description TEXT,pinyin TEXT,code TEXT ,parentIds TEXT ,parentTitles TEXT," +
            "indexArea TEXT ,priority TEXT ,status TEXT,areaType TEXT,createAt TEXT,updateAt TEXT,sort INTEGER,isopen TEXT," +
            "capletter TEXT,hotCity TEXT) ";

    //从版本1升级时添加hotCity列
    static final String ADD_HOT_CITY_COLUMN_SQL = "alter table xbs_area add column hotCity TEXT";

    public AreaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //首次创建数据库时被调用
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    //数据库升级时候被调用
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only a version-1 file is migrated, by adding the hotCity column; a file created at
        // version 2 needs nothing, since CREATE_TABLE_SQL already has hotCity.
        if(oldVersion == 1){
            sqLiteDatabase.execSQL(ADD_HOT_CITY_COLUMN_SQL);
        }
    }
}
