package com.dormetec.romaest.app.provider.cards;

import android.net.Uri;
import android.provider.BaseColumns;

public interface CardsColumns extends BaseColumns {
    String TABLE_NAME = "cards";
    String _ID = "_id";
    String BARCODE = "barcode";
    String TYPE = "type";
    String URLLOGO = "urllogo";
    String DEFAULT_ORDER = _ID;
    /**
     * The path segment is the table name, so renaming TABLE_NAME also changes this content URI.
     */
    Uri CONTENT_URI = Uri.parse("content://com.dormetec.romaest.app.provider/" + TABLE_NAME);
    String[] FULL_PROJECTION = { _ID, BARCODE, TYPE, URLLOGO };
}
