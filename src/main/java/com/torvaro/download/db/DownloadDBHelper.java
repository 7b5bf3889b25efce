/*
 * Persists DownloadInfo records in SQLite: save writes each stored field, delete drops a row by
 * id, and findAll rebuilds objects through DownloadInfo.Builder, then restores status, progress
 * and size with setters. Speed, the selected flag and the listener are not stored, so a reloaded
 * record has speed 0 and no listener. The data methods are synchronized on the helper, so calls
 * from several threads run one at a time.
 */
package com.torvaro.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvaro.download.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the download records in a table of their own, so the finished and unfinished lists
 * survive a restart. One row per task, keyed by the task id (the URL's hashCode).
 */
public class DownloadDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "torvaro_download.db";
    /**
     * Raising it makes SQLiteOpenHelper call onUpgrade on databases created at an older version;
     * onCreate only runs when no database exists yet.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE = "download_info";
    private static final String C_ID = "_id";
    private static final String C_URI = "uri";
    private static final String C_PATH = "path";
    private static final String C_NAME = "name";
    private static final String C_TYPE = "type";
    private static final String C_STATUS = "status";
    private static final String C_PROGRESS = "progress";
    private static final String C_SIZE = "size";
    private static final String C_CREATE_AT = "create_at";

    public DownloadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + C_ID + " INTEGER PRIMARY KEY, "
                + C_URI + " TEXT NOT NULL, "
                + C_PATH + " TEXT NOT NULL, "
                + C_NAME + " TEXT, "
                + C_TYPE + " TEXT, "
                + C_STATUS + " INTEGER NOT NULL, "
                + C_PROGRESS + " INTEGER NOT NULL, "
                + C_SIZE + " INTEGER NOT NULL, "
                + C_CREATE_AT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /** Inserts or replaces the row of this task. */
    public synchronized void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        // The id is stored as given, so saving a task again for the same URL replaces its row, and
        // two URLs with equal hashCode share one row.
        values.put(C_ID, info.getId());
        values.put(C_URI, info.getUri());
        values.put(C_PATH, info.getPath());
        values.put(C_NAME, info.getName());
        values.put(C_TYPE, info.getType());
        values.put(C_STATUS, info.getStatus());
        values.put(C_PROGRESS, info.getProgress());
        values.put(C_SIZE, info.getSize());
        values.put(C_CREATE_AT, info.getCreateAt());
        // CONFLICT_REPLACE deletes a row with the same _id before inserting, so one call covers
        // both the first save and each later update.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(int id) {
        getWritableDatabase().delete(TABLE, C_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** Every stored task, oldest first. */
    public synchronized List<DownloadInfo> findAll() {
        List<DownloadInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null,
                C_CREATE_AT + " ASC");
        try {
            while (cursor.moveToNext()) {
                // The stored _id is not read back, because the Builder recomputes it from the URI.
                // A null name becomes the URL's last segment, so a row for .../files/book.pdf
                // reads back named book.pdf.
                DownloadInfo info = new DownloadInfo.Builder()
                        .setUrl(cursor.getString(cursor.getColumnIndexOrThrow(C_URI)))
                        .setPath(cursor.getString(cursor.getColumnIndexOrThrow(C_PATH)))
                        .setName(cursor.getString(cursor.getColumnIndexOrThrow(C_NAME)))
                        .setType(cursor.getString(cursor.getColumnIndexOrThrow(C_TYPE)))
                        .setCreateAt(cursor.getLong(cursor.getColumnIndexOrThrow(C_CREATE_AT)))
                        .build();
                // Status, progress and size are not Builder fields, so they are set after build.
                info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(C_STATUS)));
                info.setProgress(cursor.getLong(cursor.getColumnIndexOrThrow(C_PROGRESS)));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(C_SIZE)));
                list.add(info);
            }
        } finally {
            // Closed in finally, so a column missing for getColumnIndexOrThrow does not leave the
            // cursor open.
            cursor.close();
        }
        return list;
    }
}
