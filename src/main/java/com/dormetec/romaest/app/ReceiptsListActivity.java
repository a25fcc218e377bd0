/*
 * Lists every stored receipt and opens ReceiptDetailActivity for the tapped one. The list is
 * rebuilt from a fresh query on each onResume, so edits made in the detail screen show on return.
 * When the list is empty, a popup with a hint is started on alternate resumes only.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.dormetec.romaest.app.provider.receipts.ReceiptsCursor;
import com.dormetec.romaest.app.provider.receipts.ReceiptsSelection;

public class ReceiptsListActivity extends Activity {

    ListView listView;
    /**
     * Toggled on each onResume to decide whether the empty-list popup may show.
     */
    boolean isShowedPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts_list);

        listView = (ListView)findViewById(R.id.receiptListView);
        isShowedPopup = false;



        NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_RECEIPTS);

    }

    @Override
    protected void onResume() {
        super.onResume();

        //get all receipts
        ReceiptsSelection receiptsSelection = new ReceiptsSelection();
        // No filter is added to the selection before the query.
        final ReceiptsCursor cursor = receiptsSelection.query(getContentResolver());

        final ReceiptListAdapter adapter = new ReceiptListAdapter(this, cursor);

        // the cursor of the adapter this one replaces is closed
        if (listView.getAdapter() != null) {
            ((CursorAdapter) listView.getAdapter()).getCursor().close();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is also the row position in this cursor, which is moved there
                // before its id is passed as "receiptID".
                cursor.moveToPosition(i);
                Intent intent = new Intent(getApplicationContext(),ReceiptDetailActivity.class);
                intent.putExtra("receiptID",cursor.getId());
                startActivity(intent);
            }
        });

        Log.i("CARD", "isShowedPopup: "+isShowedPopup);
        // Trace: the first resume flips false to true and shows the popup if the list is empty;
        // returning from the popup resumes with true, which only flips back to false, so the popup
        // is not reopened at once.
        if (!isShowedPopup) {
            isShowedPopup = true;
            if (cursor.getCount() == 0) {
                Intent intent = new Intent(ReceiptsListActivity.this, PopupActivity.class);
                intent.putExtra("title","Salvascontrino");
                intent.putExtra("message","Clicca sul pulsante \"+\" in alto a destra per aggiungere uno scontrino da salvare.");
                startActivity(intent);
            }
        } else {
            isShowedPopup = false;
        }
    }
}
