/*
 * Drives the loyalty card screens under Robolectric: the card list, the card detail screen with
 * its scanned barcode and chosen store logo, and the store logo picker. Cards are written and read
 * directly through the provider's generated builders. Scanning and picking are simulated by
 * answering the intents the screens start for a result, with a scanner activity registered so the
 * scan intent resolves. Drawn barcodes are checked by decoding the button's bitmap with ZXing.
 */
package com.dormetec.romaest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormetec.romaest.app.provider.cards.CardsContentValues;
import com.dormetec.romaest.app.provider.cards.CardsCursor;
import com.dormetec.romaest.app.provider.cards.CardsSelection;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.TimeUnit;

import mall.MallServer;
import mall.StartApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * One logo url serves both as the logo of stored cards and as the picker's answer.
     */
    static final String LOGO = "http://stores.example/images/loghi/moda.png";

    @Before
    public void startMall() throws Exception {
        // The tests wait for logos and the store list to load, so the server has to be up before
        // each one.
        MallServer.ensureRunning();
        // the barcode app is installed on the device
        DeviceApps.install(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT),
                "com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
    }

    /**
     * A selection with no conditions, so the cursor holds every stored card.
     */
    private static CardsCursor cards() {
        return new CardsSelection().query(RuntimeEnvironment.getApplication().getContentResolver());
    }

    private static Result barcode(CardDetailActivity detail) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageButton) detail.findViewById(R.id.barCodeImageButton)).getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills rows one after another with a stride of width, so the array needs width
        // times height entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // Any decode failure means no readable barcode was drawn and is turned into an
            // assertion failure.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            throw new AssertionError("no barcode drawn", e);
        }
    }

    /**
     * The barcode button has to start the SCAN intent for a result; the test answers with
     * SCAN_RESULT and SCAN_RESULT_FORMAT, as the scanner app would.
     */
    private static void scan(CardDetailActivity detail, String contents, String format) {
        detail.findViewById(R.id.barCodeImageButton).performClick();
        Intent scan = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(detail).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", format));
    }

    private static void logoShows(CardDetailActivity detail) throws Exception {
        ImageButton logo = (ImageButton) detail.findViewById(R.id.storeLogoButton);
        // idleUntil reports whether the condition came true, so a logo that never loads fails the
        // assertion.
        assertTrue(StartApp.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void listShowsCardsByLogoOffersThePopupWhenEmptyAndOpensCards() throws Exception {
        ActivityController<CardsListActivity> controller = Robolectric.buildActivity(CardsListActivity.class).setup();
        CardsListActivity list = controller.get();
        // With no cards stored, the list starts a popup titled "Portacard" as soon as it opens.
        assertEquals("Portacard", shadowOf(list).getNextStartedActivity().getStringExtra("title"));
        // The right button opens a blank detail screen for a new card.
        list.findViewById(R.id.rightButton).performClick();
        assertEquals(CardDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        long id = ContentUris.parseId(new CardsContentValues().putUrllogo(LOGO).putBarcode("1").putType("CODE_128")
                .insert(list.getContentResolver()));
        // The list shows the new row only after a pause and resume, which makes it read the
        // provider again.
        controller.pause().resume();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(1, listView.getCount());
        ImageView logo = (ImageView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.cardLogo);
        assertTrue(StartApp.idleUntil(() -> logo.getDrawable() != null));

        // Clicking the row passes its database id on to the detail screen as "cardID".
        listView.performItemClick(logo, 0, id);
        assertEquals(id, shadowOf(list).getNextStartedActivity().getLongExtra("cardID", 0));
    }

    @Test
    public void scannedCardGetsItsBarcodeAndChosenLogoAndIsSaved() throws Exception {
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        scan(detail, "CARD-0001", "CODE_128");
        // The drawn barcode is decoded back and must match both the text and the format of the
        // scan.
        Result drawn = barcode(detail);
        assertEquals("CARD-0001", drawn.getText());
        assertEquals("CODE_128", drawn.getBarcodeFormat().name());

        detail.findViewById(R.id.storeLogoButton).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CardStoreLogoActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer carries the chosen logo as "url".
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("url", LOGO));
        logoShows(detail);

        // saveCard is called directly with a null view, in place of the save button.
        detail.saveCard(null);
        assertTrue(detail.isFinishing());
        CardsCursor saved = cards();
        assertTrue(saved.moveToFirst());
        assertEquals("CARD-0001", saved.getBarcode());
        assertEquals("CODE_128", saved.getType());
        assertEquals(LOGO, saved.getUrllogo());
    }

    @Test
    public void openedCardShowsItsLogoAndBarcodeAgainAndIsUpdated() throws Exception {
        long id = ContentUris.parseId(new CardsContentValues().putUrllogo(LOGO).putBarcode("5901234123457").putType("EAN_13")
                .insert(RuntimeEnvironment.getApplication().getContentResolver()));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("cardID", id);
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, open).setup().get();
        // Runs posted main-looper work for 50 ms so the stored card has loaded before its barcode
        // is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("5901234123457", barcode(detail).getText());
        logoShows(detail);

        // a cancelled scan keeps the card's barcode
        detail.findViewById(R.id.barCodeImageButton).performClick();
        // A cancelled result arrives with no data intent.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        detail.saveCard(null);
        CardsCursor kept = cards();
        assertTrue(kept.moveToFirst());
        assertEquals("5901234123457", kept.getBarcode());
        assertEquals("EAN_13", kept.getType());

        scan(detail, "QR-77", "QR_CODE");
        assertEquals("QR_CODE", barcode(detail).getBarcodeFormat().name());
        detail.saveCard(null);
        CardsCursor saved = cards();
        // A count of one shows the second save updated the card rather than adding another row.
        assertEquals(1, saved.getCount());
        assertTrue(saved.moveToFirst());
        assertEquals("QR-77", saved.getBarcode());
    }

    @Test
    public void cardWithoutLogoIsNotSaved() {
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        scan(detail, "CARD-0002", "CODE_128");
        // The scan alone is not enough: the screen closes without a logo but stores nothing.
        detail.saveCard(null);

        assertTrue(detail.isFinishing());
        assertEquals(0, cards().getCount());
    }

    @Test
    public void logoPickerFiltersStoresByNameAndReturnsTheLogo() throws Exception {
        CardStoreLogoActivity picker = Robolectric.buildActivity(CardStoreLogoActivity.class).setup().get();
        AutoCompleteTextView field = (AutoCompleteTextView) picker.findViewById(R.id.storeLogoAutocomplete);
        assertTrue(StartApp.idleUntil(() -> field.getAdapter() != null));
        AutocompleteStoreAdapter stores = (AutocompleteStoreAdapter) field.getAdapter();

        // Each pair is the typed text and the one store name expected, or null when all four
        // stores should show; "CENTER" and "ital" show matching ignores case and finds text inside
        // the name.
        String[][] queries = { { "CENTER", "Sport Center" }, { "ital", "Moda Italia" }, { "", null } };
        for (String[] query : queries) {
            stores.getFilter().filter(query[0]);
            // Empty text lifts the filter, leaving the four stores the server lists.
            int expected = query[1] == null ? 4 : 1;
            assertTrue(StartApp.idleUntil(() -> stores.getCount() == expected));
            if (query[1] != null) {
                assertEquals(query[1], ((JSONObject) stores.getItem(0)).getString("nome"));
            }
        }
        // Text that matches no store empties the list.
        stores.getFilter().filter("xyz");
        assertTrue(StartApp.idleUntil(() -> stores.getCount() == 0));

        stores.getFilter().filter("sport");
        assertTrue(StartApp.idleUntil(() -> stores.getCount() == 1));
        // The item listener is called directly for position 0; the picker returns that store's
        // logo url and closes with RESULT_OK.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNotNull(shadowOf(picker).getResultIntent());
        assertEquals("http://stores.example/images/loghi/sport.png", shadowOf(picker).getResultIntent().getStringExtra("url"));
    }
}
