package com.dormetec.romaest.app.provider.receipts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dormetec.romaest.app.provider.base.AbstractSelection;

import java.util.Date;

/**
 *
 * Lista AbstractColumns contiene i seguenti campi
 * id del Recibo..
 * campi comuni:
 *
 * - fotografia dello scontrino
 * - data di acquisto
 * - nome del prodotto
 * - negozio di acquisto
 * - e, eventualmente, anni di garanzia
 */
public class ReceiptsSelection extends AbstractSelection<ReceiptsSelection> {
    @Override
    public Uri uri() {
        return ReceiptsColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ReceiptsCursor} object, which is positioned before the first entry, or null.
     */
    public ReceiptsCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The where clause and its arguments come from sel() and args(), which the filter methods
        // called before this have built up.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is returned as null, so callers must check before
        // reading rows.
        return cursor == null ? null : new ReceiptsCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ReceiptsCursor} object, which is positioned before the first entry, or null.
     */
    public ReceiptsCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves row order to the provider.
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ReceiptsCursor} object, which is positioned before the first entry, or null.
     */
    public ReceiptsCursor query(ContentResolver contentResolver) {
        // With a null projection and sort order, all columns come back in the provider's own
        // order.
        return query(contentResolver, null, null);
    }


    /**
     * Each filter returns this so calls chain, and each call adds its condition to the same
     * selection.
     */
    public ReceiptsSelection id(long... value) {
        // long[] is not an Object[], so the primitives are boxed before being passed on. The other
        // filters pass their arrays directly.
        addEquals(ReceiptsColumns._ID, toObjectArray(value));
        return this;
    }


    public ReceiptsSelection date(Date... value) {
        addEquals(ReceiptsColumns.DATE, value);
        return this;
    }

    public ReceiptsSelection dateNot(Date... value) {
        addNotEquals(ReceiptsColumns.DATE, value);
        return this;
    }

    public ReceiptsSelection date(Long... value) {
        // Matches raw millisecond values, the form putDate stores.
        addEquals(ReceiptsColumns.DATE, value);
        return this;
    }

    /**
     * Strictly later than the given date. dateAfterEq also includes rows equal to it.
     */
    public ReceiptsSelection dateAfter(Date value) {
        addGreaterThan(ReceiptsColumns.DATE, value);
        return this;
    }

    public ReceiptsSelection dateAfterEq(Date value) {
        addGreaterThanOrEquals(ReceiptsColumns.DATE, value);
        return this;
    }

    /**
     * Strictly earlier. dateBeforeEq also includes equal rows.
     */
    public ReceiptsSelection dateBefore(Date value) {
        addLessThan(ReceiptsColumns.DATE, value);
        return this;
    }

    public ReceiptsSelection dateBeforeEq(Date value) {
        addLessThanOrEquals(ReceiptsColumns.DATE, value);
        return this;
    }

    public ReceiptsSelection photo(String... value) {
        addEquals(ReceiptsColumns.PHOTO, value);
        return this;
    }

    public ReceiptsSelection photoNot(String... value) {
        addNotEquals(ReceiptsColumns.PHOTO, value);
        return this;
    }

    /**
     * Pattern match on the stored photo string. The values are passed to addLike as given.
     */
    public ReceiptsSelection photoLike(String... value) {
        addLike(ReceiptsColumns.PHOTO, value);
        return this;
    }

    public ReceiptsSelection productname(String... value) {
        addEquals(ReceiptsColumns.PRODUCTNAME, value);
        return this;
    }

    public ReceiptsSelection productnameNot(String... value) {
        addNotEquals(ReceiptsColumns.PRODUCTNAME, value);
        return this;
    }

    public ReceiptsSelection productnameLike(String... value) {
        addLike(ReceiptsColumns.PRODUCTNAME, value);
        return this;
    }

    public ReceiptsSelection store(String... value) {
        addEquals(ReceiptsColumns.STORE, value);
        return this;
    }

    public ReceiptsSelection storeNot(String... value) {
        addNotEquals(ReceiptsColumns.STORE, value);
        return this;
    }

    public ReceiptsSelection storeLike(String... value) {
        addLike(ReceiptsColumns.STORE, value);
        return this;
    }

    public ReceiptsSelection warrantyyers(Integer... value) {
        addEquals(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }

    public ReceiptsSelection warrantyyersNot(Integer... value) {
        addNotEquals(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }

    /**
     * Takes a primitive int, so a null bound cannot be passed. Gt is strict and GtEq is inclusive.
     */
    public ReceiptsSelection warrantyyersGt(int value) {
        addGreaterThan(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }

    public ReceiptsSelection warrantyyersGtEq(int value) {
        addGreaterThanOrEquals(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }

    /**
     * Lt is strict and LtEq is inclusive.
     */
    public ReceiptsSelection warrantyyersLt(int value) {
        addLessThan(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }

    public ReceiptsSelection warrantyyersLtEq(int value) {
        addLessThanOrEquals(ReceiptsColumns.WARRANTYYERS, value);
        return this;
    }
}
