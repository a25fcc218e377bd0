/*
 * Chains column filters on the favorites table through the base class, then queries the favorites
 * URI and wraps a non-null result in a FavoritesCursor. Its sel() and args() also serve as the
 * where clause for a FavoritesContentValues update.
 */
package com.dormetec.romaest.app.provider.favorites;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dormetec.romaest.app.provider.base.AbstractSelection;

public class FavoritesSelection extends AbstractSelection<FavoritesSelection> {
    @Override
    public Uri uri() {
        return FavoritesColumns.CONTENT_URI;
    }

    public FavoritesCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is returned as null, so callers must check it before
        // reading rows.
        return cursor == null ? null : new FavoritesCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public FavoritesCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public FavoritesCursor query(ContentResolver contentResolver) {
        // A null projection and sort order request all columns in the provider's default order.
        return query(contentResolver, null, null);
    }

    public FavoritesSelection id(long... value) {
        // The ids go through toObjectArray before addEquals, while the logo and url filters pass
        // their String arrays unchanged.
        addEquals(FavoritesColumns._ID, toObjectArray(value));
        return this;
    }

    public FavoritesSelection logo(String... value) {
        addEquals(FavoritesColumns.LOGO, value);
        return this;
    }

    public FavoritesSelection logoNot(String... value) {
        addNotEquals(FavoritesColumns.LOGO, value);
        return this;
    }

    public FavoritesSelection logoLike(String... value) {
        addLike(FavoritesColumns.LOGO, value);
        return this;
    }

    public FavoritesSelection url(String... value) {
        addEquals(FavoritesColumns.URL, value);
        return this;
    }

    public FavoritesSelection urlNot(String... value) {
        addNotEquals(FavoritesColumns.URL, value);
        return this;
    }

    public FavoritesSelection urlLike(String... value) {
        addLike(FavoritesColumns.URL, value);
        return this;
    }
}
