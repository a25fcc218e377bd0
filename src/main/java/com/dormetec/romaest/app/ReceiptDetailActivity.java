/*
 * Shows one receipt for viewing or editing and writes it back through the receipts content
 * provider. onCreate loads the row named by the "receiptID" extra, or leaves every field empty
 * when that extra is missing or 0, which marks a new receipt. Each button opens a picker screen
 * for a result, and onActivityResult stores the picked value in a field and refreshes that value's
 * button. saveReceipt then inserts or updates the row from those fields, first writing a newly
 * taken photo to external storage, while deleteReceipt removes the row.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dormetec.romaest.app.provider.receipts.ReceiptsContentValues;
import com.dormetec.romaest.app.provider.receipts.ReceiptsCursor;
import com.dormetec.romaest.app.provider.receipts.ReceiptsSelection;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptDetailActivity extends Activity {


    /**
     * onActivityResult tells the pickers' answers apart by these codes, so each must stay
     * distinct.
     */
    static final int SELECT_PRODUCT_REQUEST = 1;  // The request code
    static final int SELECT_STORE_REQUEST = 2;  // The request code
    static final int SELECT_DATE_REQUEST = 3;  // The request code
    static final int SELECT_WARRANTY_REQUEST = 4;  // The request code
    static final int TAKE_PHOTO_REQUEST = 5;  // The request code

    /**
     * Row id of the receipt being edited; 0 means a new receipt, which saveReceipt inserts instead
     * of updating and deleteReceipt skips.
     */
    long receiptID;
    String storeName;
    String productName;
    Date purchaseDate;
    int warrantyYears;
    /**
     * Path of the photo's file; null while the current photo, if any, exists only in memory, which
     * is the case where saveReceipt writes it to disk.
     */
    String photoPath;
    /**
     * Photo shown on the button: decoded from photoPath on load, or the camera's bitmap after a
     * new shot.
     */
    Bitmap receiptPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail);

        NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_NORMAL);
        //get the receipt
        if (getIntent().getExtras() != null) {
            // A missing extra also yields 0, so such a screen is treated as a new receipt.
            receiptID = getIntent().getLongExtra("receiptID", 0);

            if (receiptID != 0) {
                //fetch data from database
                ReceiptsSelection receiptSelection = new ReceiptsSelection();
                receiptSelection.id(receiptID);
                ReceiptsCursor receipt = receiptSelection.query(getContentResolver());
                // The selection is by id, so the fields are read from the cursor's first row.
                receipt.moveToFirst();
                storeName = receipt.getStore();
                productName = receipt.getProductname();
                purchaseDate = receipt.getDate();
                warrantyYears = receipt.getWarrantyyers();

                //check if there is and existing photo for this receipts
                photoPath = receipt.getPhoto();
                if (photoPath != null) {
                    receiptPhoto = BitmapFactory.decodeFile(photoPath);
                }
                // Every value has been copied into fields, so the cursor is closed before the UI
                // uses them.
                receipt.close();


                //refresh the UI after 50 milliseconds
                Handler handler = new Handler();
                // For a new receipt these setters never run here, so the buttons keep their layout
                // text until a picker answers.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ReceiptDetailActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                //refresh UI
                                setReceiptPhotoButton();
                                setProductName();
                                setPurchaseDate();
                                setStoreName();
                                setWarrantyYears();
                            }
                        });
                    }
                }, 50);
            }
        }
    }

    /**
     * Each select method opens its picker for a result; the value comes back in onActivityResult
     * under that picker's request code.
     */
    public void selectProductName(View v) {
        Intent intent = new Intent(this, ReceiptProductnameActivity.class);
        startActivityForResult(intent, SELECT_PRODUCT_REQUEST);

    }

    public void selectStoreName(View v) {
        Intent intent = new Intent(this, ReceiptStoreNameActivity.class);
        startActivityForResult(intent, SELECT_STORE_REQUEST);

    }

    public void selectDatePurchase(View v) {
        Intent intent = new Intent(this, ReceiptDateActivity.class);
        startActivityForResult(intent, SELECT_DATE_REQUEST);

    }

    public void selectWarrantyYear(View v) {
        Intent intent = new Intent(this, ReceiptWarrantyActivity.class);
        startActivityForResult(intent, SELECT_WARRANTY_REQUEST);

    }

    /**
     * The camera starts only if some app can handle the capture intent; otherwise the tap does
     * nothing. With no output file given, the camera returns a small bitmap in the "data" extra,
     * read in onActivityResult.
     */
    public void takePhoto(View v) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST);
        }
    }

    /**
     * A new receipt has no row yet, so only the screen closes.
     */
    public void deleteReceipt(View v) {
        if (receiptID != 0) {
            ReceiptsSelection receiptsSelection = new ReceiptsSelection();
            receiptsSelection.id(receiptID);
            receiptsSelection.delete(getContentResolver());
        }
        finish();
    }

    /**
     * Saves only when a store name was picked; with none, the screen closes and nothing is
     * written. Unpicked product, date and warranty are stored as they are, null or 0.
     */
    public void saveReceipt(View v) {
        //check at least we selected the store name
        if (storeName != null) {
            ReceiptsContentValues receipt = new ReceiptsContentValues();
            receipt.putDate(purchaseDate);
            receipt.putProductname(productName);
            receipt.putStore(storeName);
            receipt.putWarrantyyers(warrantyYears);


            //salviamo la foto se è stata scattata
            if (photoPath == null && receiptPhoto != null) {
                // The name uses whole seconds; e.g. 12345678 ms gives "receipt-12345.jpg" in the
                // external storage root.
                Long tsLong = System.currentTimeMillis()/1000;
                String ts = tsLong.toString();
                photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
                photoPath = photoPath + "receipt-"+ts+".jpg";
                try {
                    FileOutputStream out = new FileOutputStream(photoPath);
                    // JPEG at quality 80; the stream is closed only on success, since a failure
                    // jumps straight to the catch.
                    receiptPhoto.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // no file was written, so the receipt keeps no path to it
                    photoPath = null;
                    Toast.makeText(this, "Impossibile salvare la foto", Toast.LENGTH_LONG).show();
                }
            }

            receipt.putPhoto(photoPath);

            //check if update or insert a new one
            if (receiptID != 0) {
                ReceiptsSelection receiptsSelection = new ReceiptsSelection();
                receiptsSelection.id(receiptID);
                receipt.update(getContentResolver(), receiptsSelection);
            } else {
                receipt.insert(getContentResolver());
            }
        }
        // The screen closes whether or not anything was saved.
        finish();
    }

    /**
     * Any result other than RESULT_OK, such as backing out of a picker, leaves every field
     * unchanged. Each case reads the extra key its picker sets and refreshes only that value's
     * button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Make sure the request was successful
        if (resultCode == RESULT_OK) {
            // Check which request we're responding to
            switch (requestCode) {
                case SELECT_PRODUCT_REQUEST:
                    productName = data.getStringExtra("product");
                    setProductName();
                    break;
                case SELECT_STORE_REQUEST:
                    storeName = data.getStringExtra("nome");
                    setStoreName();
                    break;
                case SELECT_DATE_REQUEST:
                    purchaseDate = (Date) data.getSerializableExtra("date");
                    setPurchaseDate();
                    break;
                case SELECT_WARRANTY_REQUEST:
                    // 0 is used when the extra is absent.
                    warrantyYears = data.getIntExtra("warranty", 0);
                    setWarrantyYears();
                    break;
                case TAKE_PHOTO_REQUEST:
                    // The camera's bitmap arrives in the "data" extra of the result.
                    receiptPhoto = (Bitmap) data.getExtras().get("data");
                    //photo is changed, reset it
                    photoPath = null;
                    setReceiptPhotoButton();
                    break;
            }
        }



    }

    /**
     * A null bitmap clears the button's image.
     */
    private void setReceiptPhotoButton() {
        ImageButton receiptPhotoButton = (ImageButton) findViewById(R.id.receiptPhotoButton);
        receiptPhotoButton.setImageBitmap(receiptPhoto);

    }

    private void setStoreName() {
        Button storeNameButton = (Button) findViewById(R.id.receiptStoreButton);
        storeNameButton.setText(storeName);
        Log.i("RECEIPT", "StoreName: "+storeName);
    }

    private void setProductName() {
        Button productNameButton = (Button) findViewById(R.id.receiptProductButton);
        productNameButton.setText(productName);

    }

    private void setPurchaseDate() {
        //a receipt may have been saved without a date
        if (purchaseDate == null) {
            return;
        }
        Button purchaseDateButton = (Button) findViewById(R.id.receiptDateButton);
        // Day and month are padded to two digits and the year has four, separated by slashes.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = dateFormatter.format(purchaseDate);
        purchaseDateButton.setText(dateString);
        Log.i("RECEIPT", "dateString: "+dateString);
    }

    private void setWarrantyYears() {
        Button warrantyYearsButton = (Button) findViewById(R.id.receiptWarrantyYears);
        // Shows the bare number, so 0 appears for a receipt with no warranty set.
        warrantyYearsButton.setText(Integer.valueOf(warrantyYears).toString());
    }
}
