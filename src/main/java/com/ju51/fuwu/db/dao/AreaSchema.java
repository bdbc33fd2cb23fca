/*
 * Holds a second xbs_area schema for a database file named "Ju51Db" at version 1, apart from
 * AreaDbHelper's "Ju51.db", and a nested helper that runs that schema the first time the file is
 * created.
 */
package com.ju51.fuwu.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This table has no capletter or hotCity column, so queries that sort or filter on those columns,
 * as AreaDao's do, work only against AreaDbHelper's table.
 */
public class AreaSchema {
    //数据库版本
    static final int DATABASE_VERSION = 1;

    //数据库名字
    static final String DATABASE_NAME = "Ju51Db";

    //区域表的建表语句
    static final String CREATE_TABLE_SQL =
            "create table xbs_area ("
                    + "id varchar(32) NOT NULL DEFAULT '99',"
                    + "nodeId varchar(32) DEFAULT NULL,"
                    + "logo varchar(256) DEFAULT NULL,"
                    + "title varchar(32) DEFAULT NULL,"
                    + "keywords varchar(256) DEFAULT NULL,"
                    + "description varchar(256) DEFAULT NULL,"
                    + "pinyin varchar(32) DEFAULT NULL,"
                    + "code varchar(32) DEFAULT NULL,"
                    + "parentIds varchar(256) DEFAULT NULL,"
                    + "parentTitles varchar(256) DEFAULT NULL,"
                    + "indexArea bit(1) DEFAULT NULL,"
                    + "priority tinyint(2) DEFAULT NULL,"
                    + "status varchar(16) DEFAULT NULL,"
                    + "areaType varchar(16) DEFAULT NULL,"
                    + "createAt bigint(20) DEFAULT '99',"
                    + "updateAt bigint(20) DEFAULT NULL ,"
                    + " sort varchar(20) NOT NULL DEFAULT '99',"
                    + "isopen varchar(16) NOT NULL DEFAULT 'TRUE',"
                    + "PRIMARY KEY (id)"
                    + ") ";

    /**
     * SQLite treats type names such as varchar(32), bit(1) and bigint(20) only as affinities and
     * does not enforce their lengths. Defaults apply to columns an insert leaves out: a row
     * without id gets '99', so a second such row conflicts on the primary key.
     */
    private static class AreaSchemaHelper extends SQLiteOpenHelper {

        public AreaSchemaHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        //首次创建数据库时被调用
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
        }

        //数据库升级时候被调用
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        }

    }

}
