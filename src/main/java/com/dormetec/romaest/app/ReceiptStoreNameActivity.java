/*
 * Lets the user pick a store from a list downloaded as JSON and returns its "nome" field to the
 * caller. onCreate creates a Volley queue and sends one request; the response handler fills an
 * AutoCompleteTextView with the stores, and picking one ends the screen with the result. A failed
 * download only shows a toast, leaving the field without suggestions and the screen open.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptStoreNameActivity extends Activity {

    /**
     * Created in onCreate and stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_store_name);
        queue = Volley.newRequestQueue(this);
        getStoreList();

    }

    /**
     * The URL comes from a string resource; Volley calls both listeners on the main thread, so the
     * handlers can touch views directly.
     */
    private void getStoreList() {

        // Request the store list as a JSON array.
        JsonArrayRequest storeListRequest = new JsonArrayRequest(getString(R.string.autocompleteURL),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray storeList) {
                        final List<JSONObject> stores = new ArrayList<>();
                        Log.i("STORES", "storeList.length " + storeList.length());
                        // Entries that are not JSON objects are skipped, so the adapter only
                        // receives objects.
                        for (int i=0; i<storeList.length(); i++) {
                            try {
                                stores.add(storeList.getJSONObject(i));
                            } catch (Exception e) {
                                continue;
                            }
                        }

                        AutoCompleteTextView autoCompleteTextView =
                                (AutoCompleteTextView)findViewById(R.id.autocompleteTextView);
                        final AutocompleteStoreAdapter adapter = new AutocompleteStoreAdapter(ReceiptStoreNameActivity.this,
                                R.layout.store_name_item, R.id.storeNameTextView, stores);
                        autoCompleteTextView.setAdapter(adapter);

                        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The object is read from the adapter, whose items the click
                                // position indexes.
                                JSONObject selectedStore = adapter.getItem(i);
                                Intent returnIntent = new Intent();
                                // If the object lacks "nome", the return in the catch still runs
                                // the finally, so the screen closes with RESULT_OK and an intent
                                // without that extra, which the caller reads as a null store name.
                                try {
                                    returnIntent.putExtra("nome",selectedStore.getString("nome"));
                                } catch (JSONException e) {
                                    return;
                                } finally {
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }

                            }
                        });

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ReceiptStoreNameActivity.this, "Impossibile caricare i negozi", Toast.LENGTH_LONG).show();
            }
        });

// Add the request to the RequestQueue.
        queue.add(storeListRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // each opening makes its own queue, whose threads end with the screen
        queue.stop();
    }

}
