/*
 * Builds a filter on the cards table through chained calls, each handing a column name and its
 * values to the base class. It then runs the filter as a query and wraps the rows in a
 * CardsCursor. Because the filter text and arguments come from sel() and args(), the same object
 * can also narrow a CardsContentValues update.
 */
package com.dormetec.romaest.app.provider.cards;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dormetec.romaest.app.provider.base.AbstractSelection;

public class CardsSelection extends AbstractSelection<CardsSelection> {
    @Override
    public Uri uri() {
        return CardsColumns.CONTENT_URI;
    }

    public CardsCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, and that null is passed on unwrapped, so callers
        // must check it before reading rows.
        return cursor == null ? null : new CardsCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public CardsCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public CardsCursor query(ContentResolver contentResolver) {
        // A null projection asks the provider for all columns, and a null sort order leaves the
        // order to the provider.
        return query(contentResolver, null, null);
    }

    public CardsSelection id(long... value) {
        // The long ids are converted by toObjectArray before reaching addEquals, while the String
        // filters pass their arrays directly.
        addEquals(CardsColumns._ID, toObjectArray(value));
        return this;
    }

    public CardsSelection barcode(String... value) {
        addEquals(CardsColumns.BARCODE, value);
        return this;
    }

    public CardsSelection barcodeNot(String... value) {
        addNotEquals(CardsColumns.BARCODE, value);
        return this;
    }

    public CardsSelection barcodeLike(String... value) {
        addLike(CardsColumns.BARCODE, value);
        return this;
    }

    public CardsSelection type(String... value) {
        addEquals(CardsColumns.TYPE, value);
        return this;
    }

    public CardsSelection typeNot(String... value) {
        addNotEquals(CardsColumns.TYPE, value);
        return this;
    }

    public CardsSelection typeLike(String... value) {
        addLike(CardsColumns.TYPE, value);
        return this;
    }

    public CardsSelection urllogo(String... value) {
        addEquals(CardsColumns.URLLOGO, value);
        return this;
    }

    public CardsSelection urllogoNot(String... value) {
        addNotEquals(CardsColumns.URLLOGO, value);
        return this;
    }

    public CardsSelection urllogoLike(String... value) {
        addLike(CardsColumns.URLLOGO, value);
        return this;
    }
}
