/*
 * Gathers logo and url values for a favorites row through chained put calls into the inherited
 * mContentValues, tied to the favorites URI.
 */
package com.dormetec.romaest.app.provider.favorites;

import android.content.ContentResolver;
import android.net.Uri;

import com.dormetec.romaest.app.provider.base.AbstractContentValues;

public class FavoritesContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return FavoritesColumns.CONTENT_URI;
    }

    /**
     * With a null where, both selection and arguments go to ContentResolver.update as null, so no
     * filter is applied. The result is the reported row count.
     */
    public int update(ContentResolver contentResolver, FavoritesSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public FavoritesContentValues putLogo(String value) {
        mContentValues.put(FavoritesColumns.LOGO, value);
        return this;
    }

    public FavoritesContentValues putLogoNull() {
        mContentValues.putNull(FavoritesColumns.LOGO);
        return this;
    }

    public FavoritesContentValues putUrl(String value) {
        mContentValues.put(FavoritesColumns.URL, value);
        return this;
    }

    public FavoritesContentValues putUrlNull() {
        mContentValues.putNull(FavoritesColumns.URL);
        return this;
    }
}
