/*
 * Wraps a cursor from a cards query and reads each text column of the current row by name,
 * resolving the index through the base class's getCachedColumnIndexOrThrow.
 */
package com.dormetec.romaest.app.provider.cards;

import android.database.Cursor;

import com.dormetec.romaest.app.provider.base.AbstractCursor;

public class CardsCursor extends AbstractCursor {
    public CardsCursor(Cursor cursor) {
        super(cursor);
    }

    public String getBarcode() {
        Integer index = getCachedColumnIndexOrThrow(CardsColumns.BARCODE);
        return getString(index);
    }

    public String getType() {
        Integer index = getCachedColumnIndexOrThrow(CardsColumns.TYPE);
        return getString(index);
    }

    public String getUrllogo() {
        Integer index = getCachedColumnIndexOrThrow(CardsColumns.URLLOGO);
        return getString(index);
    }
}
