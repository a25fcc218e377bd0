/*
 * Asks for a product name and returns it to the caller under the "product" extra with RESULT_OK.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class ReceiptProductnameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_productname);
    }

    public void saveProductName(View v) {
        //save product name
        EditText productEditText = (EditText) findViewById(R.id.productEditText);
        // An empty field still returns RESULT_OK, with an empty string as the name.
        String productName = "";

        if (productEditText.getText() != null) {
            productName = productEditText.getText().toString();
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("product",productName);
        setResult(RESULT_OK,returnIntent);
        finish();

    }


}
