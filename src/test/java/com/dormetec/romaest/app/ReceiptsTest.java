/*
 * Exercises the receipt screens end to end under Robolectric: the list, the detail screen and the
 * picker screens the detail starts for a result. Rows are inserted and read through the
 * application's ContentResolver with the generated values, selection and cursor helpers, so each
 * test checks what the screens actually stored. pick() links the detail to a picker: it takes the
 * intent the detail started, builds that picker with it, lets a lambda act as the user, and hands
 * the picker's result code and intent back to the detail. takePhoto() does the same for the camera
 * by delivering a bitmap thumbnail directly.
 */
package com.dormetec.romaest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dormetec.romaest.app.provider.receipts.ReceiptsContentValues;
import com.dormetec.romaest.app.provider.receipts.ReceiptsCursor;
import com.dormetec.romaest.app.provider.receipts.ReceiptsSelection;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import mall.MallServer;
import mall.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {
    /**
     * The helpers and the checks share this resolver, so rows inserted here are the ones the
     * activities see.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private long receipt(String store, String product, int warranty) {
        // The month argument 4 is zero-based in GregorianCalendar. The insert returns the new
        // row's URI, and parseId takes the id from its last segment.
        return ContentUris.parseId(new ReceiptsContentValues().putStore(store).putProductname(product)
                .putWarrantyyers(warranty).putDate(new GregorianCalendar(2024, 4, 10).getTime()).insert(resolver));
    }

    private static ReceiptDetailActivity open(long id) {
        // The detail screen is told which row to load through the receiptID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptDetailActivity.class).putExtra("receiptID", id);
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class, intent).setup().get();
        // Idling 50 ms of main-looper time lets work the screen posted while loading run before
        // its fields are read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return detail;
    }

    /** Taps the control, runs the picker it starts as the user would, and hands its result back. */
    private static <T extends Activity> void pick(Activity detail, int control, Class<T> picker, PickerUse<T> use) throws Exception {
        detail.findViewById(control).performClick();
        // The detail must have started the picker for a result; a plain startActivity leaves
        // nothing here and the test fails.
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The picker is built from the very intent the detail sent, so any extras it passed reach
        // the picker.
        T screen = Robolectric.buildActivity(picker, started).setup().get();
        use.run(screen);
        // The result is only read after the picker has finished itself.
        assertTrue(screen.isFinishing());
        // receiveResult routes the result to the detail's onActivityResult, matched by the
        // original intent.
        shadowOf(detail).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the photo button and hands back the picture that the device's camera takes. */
    private static void takePhoto(ReceiptDetailActivity detail) {
        // An activity for the capture action is registered before the tap, so the camera intent
        // has somewhere to go.
        DeviceApps.install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.android.camera", "com.android.camera.Camera");
        detail.findViewById(R.id.receiptPhotoButton).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        shadowOf(detail).receiveResult(photo, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    interface PickerUse<T> {
        /**
         * Lets the lambdas that drive a picker throw checked exceptions.
         */
        void run(T screen) throws Exception;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsReceiptsWithWarrantyYearsOffersThePopupAndOpensThem() {
        ActivityController<ReceiptsListActivity> controller = Robolectric.buildActivity(ReceiptsListActivity.class).setup();
        ReceiptsListActivity list = controller.get();
        // Starting the list also starts a screen whose title extra is checked here.
        assertEquals("Salvascontrino", shadowOf(list).getNextStartedActivity().getStringExtra("title"));
        list.findViewById(R.id.rightButton).performClick();
        assertEquals(ReceiptDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        receipt("Moda Italia", "Giacca", 1);
        long second = receipt("Elettronica Casa", "Radio", 2);
        receipt("Sport Center", "Pallone", 0);
        // Rows are added after the list is up, so pausing and resuming is what makes it show them.
        controller.pause().resume();
        ListView listView = (ListView) list.findViewById(R.id.receiptListView);
        // One warranty year reads ANNO, two read ANNI, and zero years leave only the date.
        String[] dates = { "10 May 2024 - 1 ANNO", "10 May 2024 - 2 ANNI", "10 May 2024" };
        for (int i = 0; i < dates.length; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            assertEquals(dates[i], ((TextView) row.findViewById(R.id.receiptDateTextview)).getText().toString());
        }
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Elettronica Casa", ((TextView) row.findViewById(R.id.receiptStoreNameTextView)).getText().toString());
        assertEquals("Radio", ((TextView) row.findViewById(R.id.receiptProductNameTextview)).getText().toString());

        // The clicked row's id must be passed on as the receiptID extra.
        listView.performItemClick(row, 1, second);
        assertEquals(second, shadowOf(list).getNextStartedActivity().getLongExtra("receiptID", 0));
    }

    @Test
    public void newReceiptTakesEveryPickerAndThePhotoAndShowsThemAgain() throws Exception {
        // Started before the store picker, whose suggestions the test waits for.
        MallServer.ensureRunning();
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class).setup().get();

        pick(detail, R.id.receiptProductButton, ReceiptProductnameActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.productEditText)).setText("Scarpe");
            screen.saveProductName(null);
        });
        pick(detail, R.id.receiptStoreButton, ReceiptStoreNameActivity.class, screen -> {
            AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(R.id.autocompleteTextView);
            // The test polls until the adapter exists and until the filter leaves one match,
            // instead of assuming either is ready at once.
            assertTrue(StartApp.idleUntil(() -> field.getAdapter() != null));
            ((AutocompleteStoreAdapter) field.getAdapter()).getFilter().filter("SPORT");
            assertTrue(StartApp.idleUntil(() -> field.getAdapter().getCount() == 1));
            // Selecting the single suggestion is what must finish the store picker with that
            // store.
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        });
        // DatePicker months are zero-based like GregorianCalendar's, so the value set here is the
        // same day the saved Date is compared with later.
        pick(detail, R.id.receiptDateButton, ReceiptDateActivity.class, screen -> {
            ((DatePicker) screen.findViewById(R.id.receiptDatePicker)).updateDate(2024, 4, 10);
            screen.saveDate(null);
        });
        pick(detail, R.id.receiptWarrantyYears, ReceiptWarrantyActivity.class, screen -> {
            ((NumberPicker) screen.findViewById(R.id.receiptWarrantyPicker)).setValue(2);
            screen.saveWarranty(null);
        });
        takePhoto(detail);

        assertEquals("Scarpe", text(detail, R.id.receiptProductButton));
        assertEquals("Sport Center", text(detail, R.id.receiptStoreButton));
        assertEquals("10/05/2024", text(detail, R.id.receiptDateButton));
        assertEquals("2", text(detail, R.id.receiptWarrantyYears));
        // Called directly with a null view, as if its button had been tapped.
        detail.saveReceipt(null);
        assertTrue(detail.isFinishing());

        ReceiptsCursor saved = new ReceiptsSelection().query(resolver);
        assertTrue(saved.moveToFirst());
        assertEquals("Sport Center", saved.getStore());
        assertEquals(new GregorianCalendar(2024, 4, 10).getTime(), saved.getDate());
        // The photo is stored as a path to a non-empty .jpg file rather than in the row itself.
        assertTrue(saved.getPhoto().endsWith(".jpg"));
        assertTrue(new File(saved.getPhoto()).length() > 0);

        // Reopening by the saved id checks the loading path against the same values.
        ReceiptDetailActivity opened = open(saved.getId());
        assertEquals("Scarpe", text(opened, R.id.receiptProductButton));
        assertEquals("Sport Center", text(opened, R.id.receiptStoreButton));
        assertEquals("10/05/2024", text(opened, R.id.receiptDateButton));
        assertEquals("2", text(opened, R.id.receiptWarrantyYears));
        // The stored photo must be loaded back as a bitmap on the button.
        assertTrue(((ImageButton) opened.findViewById(R.id.receiptPhotoButton)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void openedReceiptIsUpdatedNotDuplicated() throws Exception {
        long id = receipt("Moda Italia", "Giacca", 1);
        ReceiptDetailActivity opened = open(id);
        pick(opened, R.id.receiptWarrantyYears, ReceiptWarrantyActivity.class, screen -> {
            ((NumberPicker) screen.findViewById(R.id.receiptWarrantyPicker)).setValue(3);
            screen.saveWarranty(null);
        });
        opened.saveReceipt(null);

        ReceiptsCursor saved = new ReceiptsSelection().query(resolver);
        // A single row proves the save updated the opened receipt instead of inserting a copy.
        assertEquals(1, saved.getCount());
        assertTrue(saved.moveToFirst());
        assertEquals(Integer.valueOf(3), saved.getWarrantyyers());
        // Fields no picker touched keep their stored values.
        assertEquals("Giacca", saved.getProductname());
    }

    @Test
    public void photoThatCannotBeWrittenIsReportedAndNoPathIsStored() throws Exception {
        // Storage is broken before the screen opens, so writing the photo fails on save.
        DeviceApps.breakExternalStorage();
        ReceiptDetailActivity opened = open(receipt("Moda Italia", "Giacca", 1));
        takePhoto(opened);
        opened.saveReceipt(null);

        assertEquals("Impossibile salvare la foto", ShadowToast.getTextOfLatestToast());
        ReceiptsCursor saved = new ReceiptsSelection().query(resolver);
        assertTrue(saved.moveToFirst());
        // The receipt row itself is still saved, just without a photo path.
        assertNull(saved.getPhoto());
    }

    @Test
    public void receiptWithoutStoreIsNotSaved() throws Exception {
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class).setup().get();
        pick(detail, R.id.receiptProductButton, ReceiptProductnameActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.productEditText)).setText("Scarpe");
            screen.saveProductName(null);
        });
        detail.saveReceipt(null);

        // The screen still closes, but nothing is inserted when no store was chosen.
        assertTrue(detail.isFinishing());
        assertEquals(0, new ReceiptsSelection().query(resolver).getCount());
    }

    @Test
    public void deleteRemovesTheOpenedReceiptAndClosesTheScreen() {
        long kept = receipt("Moda Italia", "Giacca", 1);
        ReceiptDetailActivity opened = open(receipt("Sport Center", "Pallone", 0));
        opened.deleteReceipt(null);

        assertTrue(opened.isFinishing());
        ReceiptsCursor left = new ReceiptsSelection().query(resolver);
        // Only the opened receipt is deleted, and the other row remains.
        assertEquals(1, left.getCount());
        assertTrue(left.moveToFirst());
        assertEquals(kept, left.getId());
    }
}
