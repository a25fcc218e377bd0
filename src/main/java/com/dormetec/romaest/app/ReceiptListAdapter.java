/*
 * Binds each row of a receipts cursor to one list item showing the date with the warranty, the
 * store and the product. newView only inflates the layout and bindView fills it, so one inflated
 * view can be filled again for other rows.
 */
package com.dormetec.romaest.app;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dormetec.romaest.app.provider.receipts.ReceiptsCursor;

import java.text.SimpleDateFormat;

public class ReceiptListAdapter extends CursorAdapter {

    public ReceiptListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View retView = LayoutInflater.from(parent.getContext()).inflate(R.layout.receipt_item, parent, false);
        return retView;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView dateTV = (TextView)view.findViewById(R.id.receiptDateTextview);
        TextView storeTV = (TextView)view.findViewById(R.id.receiptStoreNameTextView);
        TextView productTv = (TextView)view.findViewById(R.id.receiptProductNameTextview);

        // The list screen passes a ReceiptsCursor, so the cast gives its typed getters.
        ReceiptsCursor receipt = (ReceiptsCursor)cursor;

        String warrantyYear = "";

        // A warranty of 0 adds nothing; 1 gives " - 1 ANNO" and 3 gives " - 3 ANNI", appended
        // after the date.
        if (receipt.getWarrantyyers().intValue() > 0) {
            warrantyYear = " - " + receipt.getWarrantyyers()+" ";

            //singolare o plurale
            warrantyYear += (receipt.getWarrantyyers().intValue() == 1) ? "ANNO" : "ANNI";
        }

        // A missing date or store shows as empty text, so the warranty part may appear on its own.
        String date = "";
        if (receipt.getDate() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("d LLLL yyyy");
            date = dateFormat.format(receipt.getDate());
        }

        String store = "";
        if (receipt.getStore() != null) {
            store = receipt.getStore();
        }

        dateTV.setText(date+warrantyYear);
        storeTV.setText(store);
        productTv.setText(receipt.getProductname());


    }


}
