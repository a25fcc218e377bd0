/*
 * Lets the user pick a whole number of warranty years and hands it back to the screen that started
 * this one for a result, then closes.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

public class ReceiptWarrantyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_warranty);

        NumberPicker warrantyPicker = (NumberPicker) findViewById(R.id.receiptWarrantyPicker);
        // Bounds 0 and 10 are inclusive, so the returned value always lies in that range.
        warrantyPicker.setMinValue(0);
        warrantyPicker.setMaxValue(10);
    }

    public void saveWarranty(View view) {
        NumberPicker warrantyPicker = (NumberPicker) findViewById(R.id.receiptWarrantyPicker);

        Intent returnIntent = new Intent();
        // Years of warranty as an int, read by ReceiptDetailActivity from "warranty".
        returnIntent.putExtra("warranty", warrantyPicker.getValue());
        // RESULT_OK tells the caller the extra is present; finish returns control to it.
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
