/*
 * Routes a side menu item's click to a screen chosen by the index fixed at construction. Most
 * items open a web page through REMenu.loadWebviewActivity, and the others start an activity
 * through REMenu.loadActivityByClass.
 */
package com.dormetec.romaest.app;

import android.util.Log;
import android.view.View;

/**
 * Menu Item Click Listener
 */

public class MenuClickListner implements View.OnClickListener {
    /**
     * Set once in the constructor and matched against the constants below in onClick.
     */
    int index;
    static final int HOME_INDEX = 0;
    static final int STORE_INDEX = 1;
    static final int HOURS_INDEX = 2;
    static final int OFFERS_INDEX = 3;
    static final int EVENTS_INDEX = 4;
    static final int PARKS_INDEX = 5;
    static final int RECEIPTS_INDEX = 6;
    static final int CARDS_INDEX = 7;
    static final int MAPS_INDEX = 8;
    static final int FINDUS_INDEX = 9;
    static final int CONTACTS_INDEX = 10;

    public MenuClickListner (int index) {
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Log.i("MENU", "onClick index: "+ index);

        // HOME_INDEX and any value outside 1 to 10 match no case, so such a click only writes the
        // log line.
        switch (index) {
            case STORE_INDEX:
                REMenu.loadWebviewActivity("http://www.mall.example/app/stores.php");
                break;
            case HOURS_INDEX:
                REMenu.loadWebviewActivity("http://www.mall.example/app/hours.php");
                break;
            case OFFERS_INDEX:
                REMenu.loadWebviewActivity("http://www.mall.example/app/offers.php");
                break;
            case EVENTS_INDEX:
                REMenu.loadWebviewActivity("http://www.mall.example/app/events.php");
                break;
            case PARKS_INDEX:
                REMenu.loadActivityByClass(ParkActivity.class);
                break;
            case RECEIPTS_INDEX:
                REMenu.loadActivityByClass(ReceiptsListActivity.class);
                break;
            case CARDS_INDEX:
                REMenu.loadActivityByClass(CardsListActivity.class);
                break;
            case MAPS_INDEX:
                REMenu.loadActivityByClass(MapActivity.class);
                break;
            case FINDUS_INDEX:
                REMenu.loadWebviewActivity("http://www.mall.example/app/location.php");
                break;
            case CONTACTS_INDEX:
                REMenu.loadWebviewActivity("http://www.mall.example/app/contacts.php");
                break;
        }
    }
}
