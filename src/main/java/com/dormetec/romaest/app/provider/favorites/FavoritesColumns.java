package com.dormetec.romaest.app.provider.favorites;

import android.net.Uri;
import android.provider.BaseColumns;

public interface FavoritesColumns extends BaseColumns {
    String TABLE_NAME = "favorites";
    String _ID = "_id";
    String LOGO = "logo";
    String URL = "url";
    String DEFAULT_ORDER = _ID;
    /**
     * The path segment is the table name, so renaming TABLE_NAME also changes this URI.
     */
    Uri CONTENT_URI = Uri.parse("content://com.dormetec.romaest.app.provider/" + TABLE_NAME);
    String[] FULL_PROJECTION = { _ID, LOGO, URL };
}
