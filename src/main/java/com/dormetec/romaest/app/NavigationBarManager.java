/*
 * Wires the shared top bar in an activity's layout: every type gets a back button that finishes
 * the activity, and every type other than NORMAL also shows the right button with a role. CARDS
 * and RECEIPTS make it an add button that opens the matching detail screen, while the two
 * FAVORITES types make it a star toggle that calls into the activity. It must be called after
 * setContentView, since it looks up backButton and rightButton among the activity's views.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

public class NavigationBarManager {
    public static final int NAVIGATION_BAR_NORMAL = 0;
    public static final int NAVIGATION_BAR_CARDS = 1;
    public static final int NAVIGATION_BAR_RECEIPTS = 2;
    public static final int NAVIGATION_BAR_FAVORITES_OFF = 3;
    public static final int NAVIGATION_BAR_FAVORITES_ON = 4;

    static void attachToActivity(final Activity activity, int type) {
        Button back = (Button)activity.findViewById(R.id.backButton);
        back.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Unknown type values fall to default and, like NORMAL, leave the right button as the
        // layout defines it.
        switch (type) {
            case NAVIGATION_BAR_NORMAL:
            default:
                break;

            case NAVIGATION_BAR_CARDS:
                final Button plus = (Button) activity.findViewById(R.id.rightButton);
                plus.setVisibility(View.VISIBLE);
                plus.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, CardDetailActivity.class);
                        activity.startActivity(intent);
                    }
                });

                break;

            case NAVIGATION_BAR_RECEIPTS:
                final Button plusReceipt = (Button) activity.findViewById(R.id.rightButton);
                plusReceipt.setVisibility(View.VISIBLE);
                plusReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ReceiptDetailActivity.class);
                        activity.startActivity(intent);
                    }
                });
                break;

            case NAVIGATION_BAR_FAVORITES_OFF:
                final Button fav = (Button) activity.findViewById(R.id.rightButton);
                // The label, spaces included, must match the strings compared in the click handler
                // exactly; otherwise the else branch runs on every click and the star never
                // returns to outlined.
                fav.setText(" \u2606  ");
                fav.setVisibility(View.VISIBLE);
                // The click casts the activity to WebViewActivity, so the FAVORITES types suit
                // only that activity; after the call the label flips, e.g. an outlined star
                // becomes a filled one.
                fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((WebViewActivity) activity).addOrRemoveToFavorite();
                        if (fav.getText().equals(" \u2605  "))  {
                            fav.setText(" \u2606  ");
                        } else {
                            fav.setText(" \u2605  ");
                        }
                    }
                });
                break;


            case NAVIGATION_BAR_FAVORITES_ON:
                final Button favOff = (Button) activity.findViewById(R.id.rightButton);
                // Starts from the filled star; after that it behaves like FAVORITES_OFF, because
                // each flip reads the current label.
                favOff.setText(" \u2605  ");
                favOff.setVisibility(View.VISIBLE);
                favOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((WebViewActivity) activity).addOrRemoveToFavorite();
                        if (favOff.getText().equals(" \u2605  "))  {
                            favOff.setText(" \u2606  ");
                        } else {
                            favOff.setText(" \u2605  ");
                        }
                    }
                });
                break;


        }
    }
}
