/*
 * Exposes one SQLite key-value table, reached through the KeyValueDbHelper singleton, to other
 * components as a ContentProvider. Every operation first maps the incoming Uri through the shared
 * UriMatcher. The bare table Uri addresses the whole table, and a numeric last segment addresses
 * one row by _id. Writes use the writable database and then notify observers registered on the
 * Uri, while queries run through SQLiteQueryBuilder restricted to the four known columns.
 */
package com.soltara.yuyinshipinyulebox.home.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

import app.api.KeyValueDbHelper;

public class ParamContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.soltara.provider";
    public static final String TABLE_NAME = "tb_key_value";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.sxh.key";
    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.sxh.key";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_UID = "uid";

    public static final String COLUMN_KEY = "k";
    public static final String COLUMN_VALUE = "v";

    /**
     * Shared by every operation; a Uri that matches neither registered pattern yields NO_MATCH.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int CODE_DIR = 1;
    private static final int CODE_ITEM = 2;

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME, CODE_DIR);
        // The "#" wildcard accepts only digits, so tb_key_value/7 matches CODE_ITEM while
        // tb_key_value/abc matches nothing.
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME + "/#", CODE_ITEM);
    }

    /**
     * Maps each allowed column to itself; with it set, SQLiteQueryBuilder rejects any requested
     * column not listed here and expands a null projection to these four.
     */
    private static HashMap<String, String> sProjectionMap = new HashMap<>();

    static {
        sProjectionMap.put(COLUMN_ID, COLUMN_ID);
        sProjectionMap.put(COLUMN_UID, COLUMN_UID);
        sProjectionMap.put(COLUMN_KEY, COLUMN_KEY);
        sProjectionMap.put(COLUMN_VALUE, COLUMN_VALUE);
    }

    /**
     * Assigned in onCreate and used by every other method.
     */
    KeyValueDbHelper mDbHelper = null;

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
            case CODE_DIR:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case CODE_ITEM:
                // The path segments of tb_key_value/7 are [tb_key_value, 7], so index 1 is the row
                // id; any caller selection is ignored for single-row Uris.
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{id});
                break;
            default:
                throw new IllegalArgumentException("Unknow URI :" + uri);
        }
        // Observers of the Uri are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case CODE_DIR:
                return CONTENT_TYPE_DIR;
            case CODE_ITEM:
                return CONTENT_TYPE_ITEM;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        if (sUriMatcher.match(uri) != CODE_DIR) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // SQLite returns -1 on failure and row ids start at 1, so a positive id means the row was
        // written.
        long rowId = db.insert(TABLE_NAME, null, values);

        if (rowId > 0) {
            Uri insertedUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(insertedUri, null);
            return insertedUri;
        }
        // A failed insert returns null and notifies nobody.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only fetches the shared helper instance; no database access happens here.
        mDbHelper = KeyValueDbHelper.getInstance();
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (sUriMatcher.match(uri)) {
            case CODE_DIR:
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(sProjectionMap);
                break;
            case CODE_ITEM:
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(sProjectionMap);
                // For tb_key_value/7 this adds _id='7' as a quoted literal, which the builder ANDs
                // with any caller selection.
                qb.appendWhere(COLUMN_ID + "=");
                qb.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // No grouping or having clause is applied, and the caller's sort order passes through
        // unchanged.
        Cursor c = qb.query(
                db, projection, selection, selectionArgs, null, null, sortOrder
        );
        return c;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
            case CODE_DIR:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case CODE_ITEM:
                String id = uri.getPathSegments().get(1);
                // Same single-row rule as delete: the id from the Uri replaces any caller
                // selection.
                count = db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
                break;
            default:
                // Unlike delete and query, an unmatched Uri does not throw here; it updates the
                // table with the caller's selection, exactly as the table Uri does.
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
