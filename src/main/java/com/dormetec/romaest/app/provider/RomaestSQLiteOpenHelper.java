/*
 * Creates and opens the app's SQLite database file through Android's SQLiteOpenHelper, and builds
 * the cards, favorites and receipts tables when the file is first created. The static newInstance
 * factory picks one of two private constructors by platform level. Both constructors store the
 * context and a fresh RomaestSQLiteOpenHelperCallbacks. The framework then calls onCreate, onOpen
 * and onUpgrade, and each one forwards the context and database to the matching callback.
 */
package com.dormetec.romaest.app.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.dormetec.romaest.app.provider.cards.CardsColumns;
import com.dormetec.romaest.app.provider.favorites.FavoritesColumns;

public class RomaestSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = RomaestSQLiteOpenHelper.class.getSimpleName();

    public static final String DATABASE_FILE_NAME = "romaest.db";
    /**
     * Raising this above the version stored in an existing file makes the framework call
     * onUpgrade; at 1, a fresh file only triggers onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context mContext;
    private final RomaestSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    // @formatter:off
    private static final String SQL_CREATE_TABLE_CARDS = "CREATE TABLE IF NOT EXISTS "
            + CardsColumns.TABLE_NAME + " ( "
            + CardsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CardsColumns.BARCODE + " TEXT, "
            + CardsColumns.TYPE + " TEXT, "
            + CardsColumns.URLLOGO + " TEXT "
            + " );";

    /**
     * With the column constants this expands to CREATE TABLE IF NOT EXISTS favorites ( _id INTEGER
     * PRIMARY KEY AUTOINCREMENT, logo TEXT, url TEXT  ); the IF NOT EXISTS clause keeps a rerun
     * from failing on an existing table.
     */
    private static final String SQL_CREATE_TABLE_FAVORITES = "CREATE TABLE IF NOT EXISTS "
            + FavoritesColumns.TABLE_NAME + " ( "
            + FavoritesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FavoritesColumns.LOGO + " TEXT, "
            + FavoritesColumns.URL + " TEXT "
            + " );";

    /**
     * The receipts column names are literal strings rather than constants from a column interface,
     * so renaming one means editing this text.
     */
    private static final String SQL_CREATE_TABLE_RECEIPTS = "CREATE TABLE IF NOT EXISTS "
            + "receipts ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "date INTEGER, "
            + "photo TEXT, "
            + "productname TEXT, "
            + "store TEXT, "
            + "warrantyyers INTEGER "
            + " );";

    // @formatter:on

    public static RomaestSQLiteOpenHelper newInstance(Context context) {
        // The five-argument SQLiteOpenHelper constructor that takes a DatabaseErrorHandler exists
        // only from Honeycomb onward, so older devices get the four-argument constructor.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                ? newInstancePreHoneycomb(context)
                : newInstancePostHoneycomb(context);
    }

    private static RomaestSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
        return new RomaestSQLiteOpenHelper(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }

    /*
     * Pre Honeycomb.
     */
    private RomaestSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
        mOpenHelperCallbacks = new RomaestSQLiteOpenHelperCallbacks();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static RomaestSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
        return new RomaestSQLiteOpenHelper(context, DATABASE_FILE_NAME, null, DATABASE_VERSION,
                new DefaultDatabaseErrorHandler());
    }

    /*
     * Post Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private RomaestSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
        mContext = context;
        mOpenHelperCallbacks = new RomaestSQLiteOpenHelperCallbacks();
    }

    /**
     * The framework calls this when the file is first created, before onOpen. The three tables are
     * created between the two callbacks, so onPostCreate can rely on them existing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_CARDS);
        db.execSQL(SQL_CREATE_TABLE_FAVORITES);
        db.execSQL(SQL_CREATE_TABLE_RECEIPTS);
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema change on a version bump is left entirely to the callbacks object.
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
