/*
 * Shows a screen that dims what lies behind it, with its title and message taken from the "title"
 * and "message" intent extras, and closes itself when dismissPopup is called.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        // Without extras, the layout's own title and text stay.
        if (getIntent().getExtras() != null) {
            TextView messageTextView = (TextView) findViewById(R.id.popupMessage);
            setTitle(getIntent().getStringExtra("title") );
            messageTextView.setText(getIntent().getStringExtra("message"));
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    public void dismissPopup(View view) {
        finish();
    }
}
