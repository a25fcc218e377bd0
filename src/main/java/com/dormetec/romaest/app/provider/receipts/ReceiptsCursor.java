package com.dormetec.romaest.app.provider.receipts;

import android.database.Cursor;

import com.dormetec.romaest.app.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Lista AbstractColumns contiene i seguenti campi
 * id del Recibo..
 * campi comuni:
 * - fotografia dello scontrino
 * - data di acquisto
 * - nome del prodotto
 * - negozio di acquisto
 * - e, eventualmente, anni di garanzia
 */
public class ReceiptsCursor extends AbstractCursor {
    public ReceiptsCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code date} value.
     * Can be {@code null}.
     */
    public Date getDate() {
        // The column holds the epoch milliseconds written by ReceiptsContentValues.putDate.
        return getDate(ReceiptsColumns.DATE);
    }

    /**
     * Get the {@code photo} value.
     * Can be {@code null}.
     */
    public String getPhoto() {
        // PHOTO must be in the query's projection for this index lookup. The same holds for the
        // other string getters.
        Integer index = getCachedColumnIndexOrThrow(ReceiptsColumns.PHOTO);
        return getString(index);
    }

    /**
     * Get the {@code productname} value.
     * Can be {@code null}.
     */
    public String getProductname() {
        Integer index = getCachedColumnIndexOrThrow(ReceiptsColumns.PRODUCTNAME);
        return getString(index);
    }

    /**
     * Get the {@code store} value.
     * Can be {@code null}.
     */
    public String getStore() {
        Integer index = getCachedColumnIndexOrThrow(ReceiptsColumns.STORE);
        return getString(index);
    }

    /**
     * Get the {@code warrantyyers} value.
     * Can be {@code null}.
     */
    public Integer getWarrantyyers() {
        // Returned as Integer, not int, so a missing warranty stays null instead of reading as 0.
        return getIntegerOrNull(ReceiptsColumns.WARRANTYYERS);
    }
}
