package com.dormetec.romaest.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

/**
 * The side menu: one entry per MenuClickListner index, labels from R.array.menu_items. The static
 * loaders open a screen from wherever they are called, through the application's context.
 */
public class REMenu {
    /**
     * Set where the app starts (REApplication), so the loaders work before any menu was opened.
     */
    static Context context;

    private final Activity activity;

    private REMenu(Activity activity) {
        this.activity = activity;
    }

    public static REMenu menuController(Activity activity) {
        return new REMenu(activity);
    }

    /**
     * Shows the menu on the left with the item at index checked. A choice closes the menu and runs
     * that entry's MenuClickListner.
     */
    public void openMenu(int index) {
        AlertDialog menu = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(R.array.menu_items, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new MenuClickListner(which).onClick(((AlertDialog) dialog).getListView());
                    }
                })
                .create();
        menu.getWindow().setGravity(Gravity.LEFT);
        menu.show();
    }

    public static void loadWebviewActivity(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        start(intent);
    }

    public static void loadActivityByClass(Class activityClass) {
        start(new Intent(context, activityClass));
    }

    private static void start(Intent intent) {
        // started from the application's context, so the screen needs a task of its own
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
