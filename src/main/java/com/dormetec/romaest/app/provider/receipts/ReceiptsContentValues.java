/*
 * Collects column values for one row of the receipts table through chained put calls, each writing
 * a single key into the inherited mContentValues and returning this. The collected values are then
 * handed to the content resolver by update, aimed at the same receipts URI that uri() returns. An
 * optional ReceiptsSelection narrows which rows are changed.
 */
package com.dormetec.romaest.app.provider.receipts;

import android.content.ContentResolver;
import android.net.Uri;

import com.dormetec.romaest.app.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Content values wrapper for the {@code receipts} table.
 */
public class ReceiptsContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return ReceiptsColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ReceiptsSelection where) {
        // A null where passes null for both the selection and its arguments instead of
        // dereferencing it. The row count the resolver returns is passed back unchanged.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }


    public ReceiptsContentValues putDate(Date value) {
        // A Date is stored as its epoch milliseconds from getTime, so it lands in the same long
        // form that putDate(Long) writes. A null Date stores null.
        mContentValues.put(ReceiptsColumns.DATE, value == null ? null : value.getTime());
        return this;
    }

    public ReceiptsContentValues putDateNull() {
        mContentValues.putNull(ReceiptsColumns.DATE);
        return this;
    }

    public ReceiptsContentValues putDate(Long value) {
        mContentValues.put(ReceiptsColumns.DATE, value);
        return this;
    }


    public ReceiptsContentValues putPhoto(String value) {
        mContentValues.put(ReceiptsColumns.PHOTO, value);
        return this;
    }

    /**
     * putNull writes the key with a null value, so an update clears the column, whereas never
     * calling putPhoto leaves the column out of the update.
     */
    public ReceiptsContentValues putPhotoNull() {
        mContentValues.putNull(ReceiptsColumns.PHOTO);
        return this;
    }

    public ReceiptsContentValues putProductname(String value) {
        mContentValues.put(ReceiptsColumns.PRODUCTNAME, value);
        return this;
    }

    public ReceiptsContentValues putProductnameNull() {
        mContentValues.putNull(ReceiptsColumns.PRODUCTNAME);
        return this;
    }

    public ReceiptsContentValues putStore(String value) {
        mContentValues.put(ReceiptsColumns.STORE, value);
        return this;
    }

    public ReceiptsContentValues putStoreNull() {
        mContentValues.putNull(ReceiptsColumns.STORE);
        return this;
    }

    public ReceiptsContentValues putWarrantyyers(Integer value) {
        mContentValues.put(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }

    public ReceiptsContentValues putWarrantyyersNull() {
        mContentValues.putNull(ReceiptsColumns.WARRANTYYERS);
        return this;
    }
}
