/*
 * Lets the user pick a receipt date and hands it back to the calling activity as a Date under the
 * "date" extra with RESULT_OK, then closes.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import java.util.Date;
import java.util.GregorianCalendar;

public class ReceiptDateActivity extends Activity {

    Date date = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_date);
    }

    public void saveDate(View view) {
        DatePicker datePicker = (DatePicker) findViewById(R.id.receiptDatePicker);

        Intent returnIntent = new Intent();
        // DatePicker months start at 0, like GregorianCalendar's, so March is 2 in both and passes
        // through unchanged; the time is midnight in the default time zone.
        returnIntent.putExtra("date", new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime());
        setResult(RESULT_OK, returnIntent);
        finish();

    }
}
