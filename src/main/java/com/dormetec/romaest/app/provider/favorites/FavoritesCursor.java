/*
 * Wraps a cursor from a favorites query and returns the logo and url text of the current row,
 * looking each column up by name through the base class.
 */
package com.dormetec.romaest.app.provider.favorites;

import android.database.Cursor;

import com.dormetec.romaest.app.provider.base.AbstractCursor;

public class FavoritesCursor extends AbstractCursor {
    public FavoritesCursor(Cursor cursor) {
        super(cursor);
    }

    public String getLogo() {
        Integer index = getCachedColumnIndexOrThrow(FavoritesColumns.LOGO);
        return getString(index);
    }

    public String getUrl() {
        Integer index = getCachedColumnIndexOrThrow(FavoritesColumns.URL);
        return getString(index);
    }
}
