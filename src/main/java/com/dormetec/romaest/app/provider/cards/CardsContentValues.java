/*
 * Collects column values for a cards row through chained put calls into the inherited
 * mContentValues, then sends them to the cards URI.
 */
package com.dormetec.romaest.app.provider.cards;

import android.content.ContentResolver;
import android.net.Uri;

import com.dormetec.romaest.app.provider.base.AbstractContentValues;

public class CardsContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return CardsColumns.CONTENT_URI;
    }

    /**
     * A null where passes null selection and arguments to ContentResolver.update, so the provider
     * gets no filter. Otherwise sel() supplies the WHERE text and args() its bound values. Returns
     * the row count the resolver reports.
     */
    public int update(ContentResolver contentResolver, CardsSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public CardsContentValues putBarcode(String value) {
        mContentValues.put(CardsColumns.BARCODE, value);
        return this;
    }

    /**
     * Stores an explicit null, so the update writes NULL into barcode instead of leaving the
     * column out.
     */
    public CardsContentValues putBarcodeNull() {
        mContentValues.putNull(CardsColumns.BARCODE);
        return this;
    }

    public CardsContentValues putType(String value) {
        mContentValues.put(CardsColumns.TYPE, value);
        return this;
    }

    public CardsContentValues putTypeNull() {
        mContentValues.putNull(CardsColumns.TYPE);
        return this;
    }

    public CardsContentValues putUrllogo(String value) {
        mContentValues.put(CardsColumns.URLLOGO, value);
        return this;
    }

    public CardsContentValues putUrllogoNull() {
        mContentValues.putNull(CardsColumns.URLLOGO);
        return this;
    }
}
