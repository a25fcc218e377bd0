/*
 * Routes each content URI to a single SQLite table by matching its path against the table names.
 * It then runs the query, insert, update or delete on the database from the helper that onCreate
 * creates. Every write notifies observers of the URI, and query registers its cursor on that same
 * URI, so open cursors hear about later changes. Only whole-table paths are registered, so a URI
 * with a row id appended matches nothing and throws.
 */
package com.dormetec.romaest.app.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dormetec.romaest.app.provider.cards.CardsColumns;
import com.dormetec.romaest.app.provider.favorites.FavoritesColumns;
import com.dormetec.romaest.app.provider.receipts.ReceiptsColumns;

/**
 * Serves content://com.dormetec.romaest.app.provider/{cards,favorites,receipts} from
 * romaest.db, each URI on the table of the same name.
 */
public class RomaestProvider extends ContentProvider {
    public static final String AUTHORITY = "com.dormetec.romaest.app.provider";

    /**
     * The array order sets the match codes: table i is registered with code i, and table() indexes
     * back into this array with that code.
     */
    private static final String[] TABLES = { CardsColumns.TABLE_NAME, FavoritesColumns.TABLE_NAME, ReceiptsColumns.TABLE_NAME };
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // Example: ".../favorites" is registered with code 1 and resolves to TABLES[1].
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private RomaestSQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = RomaestSQLiteOpenHelper.newInstance(getContext());
        return true;
    }

    private static String table(Uri uri) {
        int match = URI_MATCHER.match(uri);
        // An unknown URI throws before any database work is done.
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports a directory type, since no single-row paths exist.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = mOpenHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // insertOrThrow raises SQLException instead of returning -1, so the URI built here always
        // carries a real row id, for example .../cards/5.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int res = mOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int res = mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return res;
    }
}
