package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.dormetec.romaest.app.provider.cards.CardsCursor;
import com.dormetec.romaest.app.provider.cards.CardsSelection;

/**
 * Lists stored cards. Tapping one opens CardDetailActivity with that card's id.
 */
public class CardsListActivity extends Activity {
ListView listView;

// toggled on each resume so the popup is not shown again right after it closes
boolean isShowedPopup = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_list);

        NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_CARDS);

// get the ListView item
        listView = (ListView) findViewById(R.id.listView);
        }

@Override
protected void onResume() {
        super.onResume();

// adapter for item
        CardsSelection select = new CardsSelection();
        // Queried on every resume, so cards saved in CardDetailActivity appear on return.
        final CardsCursor cursor = select.query(getContentResolver());

        Log.i("CARD", "cards count = " + cursor.getCount());
        CardListAdapter adapter = new CardListAdapter(getApplicationContext(), cursor);

// use template (see CardListAdapter); the cursor of the adapter it replaces is closed
        if (listView.getAdapter() != null) {
        ((CursorAdapter) listView.getAdapter()).getCursor().close();
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

// get the clicked item
        Intent intent = new Intent(getApplicationContext(), CardDetailActivity.class);

// ID of the card
        cursor.moveToPosition(position);
        intent.putExtra("cardID", cursor.getId());

        startActivity(intent);

        }
        });

// show the popup only on every other resume
        if (isShowedPopup == false) {
        isShowedPopup = true;

// if card table is empty -> show a popup
        if (cursor.getCount() == 0) {
        Intent i = new Intent(this, PopupActivity.class);
        i.putExtra("title", "Portacard");
        i.putExtra("message", "Clicca sul pulsante \"+\" in alto a destra per aggiungere una card da salvare per averla sempre con te.");
        this.startActivity(i);
        }
        } else {
        isShowedPopup = false;
        }


        }
}
