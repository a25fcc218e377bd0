/*
 * Shows one stored card's store logo and barcode, and creates or updates that card in the content
 * provider. A non-zero cardID extra loads an existing row in onCreate, while zero means a new
 * card. The logo URL comes back from CardStoreLogoActivity and the barcode from a ZXing scan, both
 * through onActivityResult, which updates the fields and redraws. showBarcode renders the barcode
 * through encodeAsBitmap at a size taken from the button. saveCard writes urlLogo, barcode and
 * type back before closing.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.applidium.shutterbug.utils.ShutterbugManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dormetec.romaest.app.provider.cards.CardsContentValues;
import com.dormetec.romaest.app.provider.cards.CardsCursor;
import com.dormetec.romaest.app.provider.cards.CardsSelection;

import java.util.EnumMap;
import java.util.Map;

public class CardDetailActivity extends Activity {
/**
 * Request code for the logo picker, checked in onActivityResult to tell its result apart from a
 * scan.
 */
public static final int REQUEST_LOGO_URL = 0x10000;
/**
 * Row id of the card being edited; 0 means a new card, which saveCard inserts instead of updating.
 */
long cardID;
/**
 * Format name such as QR_CODE; showBarcode converts it with BarcodeFormat.valueOf, so it must
 * match an enum constant exactly or valueOf throws IllegalArgumentException.
 */
String type;
String barcode;
String urlLogo;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_NORMAL);

// if you are editing a card you need cardID
        cardID = getIntent().getLongExtra("cardID", 0);

// load values
        if (cardID != 0) {
        Log.i("CARD", "cardID: " + cardID);
        CardsSelection select = new CardsSelection();
        select.id(cardID);
        CardsCursor cursor = select.query(getContentResolver());
        // Reads the row selected by the id, and the cursor is closed as soon as the three fields
        // are copied out.
        cursor.moveToFirst();
        urlLogo = cursor.getUrllogo();
        barcode = cursor.getBarcode();
        type = cursor.getType();
        cursor.close();

// wait for the views to be laid out before drawing into them
        Handler handler = new Handler();
        Runnable r = new Runnable() {
public void run() {
        CardDetailActivity.this.runOnUiThread(new Runnable() {

@Override
public void run() {
// load appropriate data
        loadStoreLogo();

        showBarcode();
        }
        });
        }
        };
        // The 50 ms delay matters because showBarcode sizes the bitmap from the button's measured
        // width and height, which are 0 until the first layout pass.
        handler.postDelayed(r, 50);

        }


        }

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that are not from the scanner, and a result
        // without contents for a cancelled scan, which keeps the card's barcode. Only a result that
        // is not from the scanner can be the logo's.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null && scanResult.getContents() != null) {
        // handle scan result
        barcode = scanResult.getContents();
        // The format name from the scan is what showBarcode later passes to BarcodeFormat.valueOf.
        type = scanResult.getFormatName();

        Log.i("SCAN", "Contents: " + barcode + " format: " + type);

        showBarcode();

        }

// url of the logo
        else if (requestCode == REQUEST_LOGO_URL && resultCode == RESULT_OK) {
        // A missing intent leaves urlLogo as it was.
        if (intent != null) {
        urlLogo = intent.getStringExtra("url");
        Log.i("URL", "url: " + urlLogo);

// load url of the logo
        loadStoreLogo();
        }
        }

        }

private void loadStoreLogo() {
        // The shared manager downloads asynchronously; on failure the button keeps its current
        // image, and on success the listener sets the bitmap.
        ShutterbugManager.getSharedImageManager(this).download(urlLogo, new ShutterbugManager.ShutterbugManagerListener() {

        @Override
public void onImageFailure(ShutterbugManager shutterbugManager, String url) {
        }

        @Override
public void onImageSuccess(ShutterbugManager shutterbugManager, Bitmap bitmap, String url) {
        ImageButton storeLogoButton = (ImageButton) findViewById(R.id.storeLogoButton);
        storeLogoButton.setImageBitmap(bitmap);
        }
        });
        }

private void showBarcode() {
        // Nothing is drawn until both a format and contents exist, as with a new card before its
        // first scan.
        if (type != null && barcode != null) {
        Log.i("Card", "type & barcode: " + type + " " + barcode);
        BarcodeFormat code = BarcodeFormat.valueOf(type);
        ImageButton barCodeImageButton = (ImageButton) findViewById(R.id.barCodeImageButton);

        try {
        // Each side is 90% of the button, truncated: a 400 by 200 button gives a 360 by 180
        // request.
        int width = (int) (barCodeImageButton.getWidth() * 0.9);
        int height = (int) (barCodeImageButton.getHeight() * 0.9);
        Log.i("CARD", "width & height:" + width + " " + height);
        // encodeAsBitmap returns null for an unsupported format, which clears the button's image;
        // a WriterException leaves the old image in place.
        Bitmap bitmap = encodeAsBitmap(barcode, code, width, height);
        barCodeImageButton.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }
        }
        }


Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {

        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        if (contents == null) {
        return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character set hint is passed only when the text needs one; otherwise hints stay null
        // and the writer uses its default.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
        hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
        result = writer.encode(contents, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
// Unsupported format
        return null;
        }
        // Pixels are filled row by row, so point (x, y) goes to index y * width + x; with width
        // 360, point (5, 2) lands at 725.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
        int offset = y * width;
        for (int x = 0; x < width; x++) {
        pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
        }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
        }

/**
 * Returns UTF-8 as soon as any character lies above 0xFF, else null: "café" gives null, while
 * "€5", with € at 0x20AC, gives UTF-8.
 */
private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
        if (contents.charAt(i) > 0xFF) {
        return "UTF-8";
        }
        }
        return null;
        }

public void selectStoreLogo(View v) {
        Intent intent = new Intent(this, CardStoreLogoActivity.class);
        // The picker's reply comes back in onActivityResult under REQUEST_LOGO_URL.
        startActivityForResult(intent, REQUEST_LOGO_URL);
        }

public void scanCard(View v) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        // The scanner's reply is decoded by IntentIntegrator.parseActivityResult in
        // onActivityResult.
        integrator.initiateScan();
        }

public void saveCard(View v) {
// if url logo not present, no save
        if (urlLogo != null) {
        CardsContentValues card = new CardsContentValues();
        card.putUrllogo(urlLogo);
        card.putBarcode(barcode);
        card.putType(type);
        // An existing card is updated by its id, otherwise a new row is inserted; barcode and type
        // may still be null if no scan was made.
        if (cardID != 0) {
        CardsSelection cardSelect = new CardsSelection();
        cardSelect.id(cardID);
        card.update(getContentResolver(), cardSelect);
        } else {
        card.insert(getContentResolver());
        }
        }
// back to caller
        finish();
        }

}
