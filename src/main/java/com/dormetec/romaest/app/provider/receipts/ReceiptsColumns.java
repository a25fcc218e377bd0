package com.dormetec.romaest.app.provider.receipts;

import android.net.Uri;
import android.provider.BaseColumns;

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
public interface ReceiptsColumns extends BaseColumns {

    String TABLE_NAME = "receipts";
    /**
     * Both ReceiptsSelection and ReceiptsContentValues return this URI from uri(), so changing it
     * redirects every read and write.
     */
    Uri CONTENT_URI = Uri.parse("content://com.dormetec.romaest.app.provider/" + TABLE_NAME);

    /**
     * Redeclares BaseColumns._ID with the same value, hiding the inherited constant.
     */
    String _ID = "_id";

    String DATE = "date";

    String PHOTO = "photo";

    String PRODUCTNAME = "productname";

    String STORE = "store";

    String WARRANTYYERS = "warrantyyers";

    String DEFAULT_ORDER = _ID;

    // @formatter:off
    String[] FULL_PROJECTION = new String[] {
            _ID,
            DATE,
            PHOTO,
            PRODUCTNAME,
            STORE,
            WARRANTYYERS
    };
    // @formatter:on
}
