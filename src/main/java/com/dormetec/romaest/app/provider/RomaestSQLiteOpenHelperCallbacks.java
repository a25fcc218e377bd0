/*
 * Receives the create, open and upgrade notifications that RomaestSQLiteOpenHelper forwards. Every
 * method body is empty, so those calls change nothing in the database.
 */
package com.dormetec.romaest.app.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RomaestSQLiteOpenHelperCallbacks {
    private static final String TAG = RomaestSQLiteOpenHelperCallbacks.class.getSimpleName();

    public void onPreCreate(Context context, SQLiteDatabase db) {
    }

    public void onPostCreate(Context context, SQLiteDatabase db) {
    }

    public void onOpen(final Context context, final SQLiteDatabase db) {
    }

    public void onUpgrade(final Context context, final SQLiteDatabase db, int oldVersion, final int newVersion) {
    }
}
