/* Stand-in for the Aliyun SLS Android log client (served by no registry): only the members this project calls. Not the vendor's code. */
package com.aliyun.sls.android.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Local SQLite cache ("sls_log.db") for log groups that could not be posted. */
public class SLSDatabaseManager {
    private static final String DB_NAME = "sls_log.db";
    private static final String TABLE = "sls_log";
    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();

    private SQLiteOpenHelper helper;

    private SLSDatabaseManager() {
    }

    public static SLSDatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setupDB(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "endpoint TEXT, project TEXT, store TEXT, json TEXT, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        helper.getWritableDatabase();
    }

    /** Inserts the entity and sets its id; does nothing before setupDB. */
    public synchronized void insertRecordIntoDB(LogEntity entity) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("endpoint", entity.getEndPoint());
        values.put("project", entity.getProject());
        values.put("store", entity.getStore());
        values.put("json", entity.getJsonString());
        values.put("timestamp", entity.getTimestamp());
        long rowId = helper.getWritableDatabase().insert(TABLE, null, values);
        if (rowId != -1) {
            entity.setId(rowId);
        }
    }
}
