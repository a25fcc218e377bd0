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

/*
 * Autocomplete <EditText> on stores
 */
public class CardStoreLogoActivity extends Activity {
RequestQueue queue;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_store_logo);

// load the store list
        queue = Volley.newRequestQueue(this);

// request real stores
        getStoreList();
        }

private void getStoreList() {
        // The URL comes from a string resource. The response must be a JSON array of store objects
        // with "nome" and "logo" fields.
        JsonArrayRequest storeListRequest = new JsonArrayRequest(getString(R.string.autocompleteURL), new Response.Listener<JSONArray>() {
@Override
public void onResponse(JSONArray storeList) {
        // convert to List<JSONOBject>
        final List<JSONObject> stores = new ArrayList<JSONObject>();
        Log.i("STORES","storeList.length "+storeList.length());
        for (int index=0; index<storeList.length(); ++index) {
        try {
        // Array entries that are not JSON objects are skipped.
        stores.add(storeList.getJSONObject(index));
        } catch (Exception exp) {
        }
        }

// autocomplete
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.storeLogoAutocomplete);

// stores is an ArrayList, which the adapter constructor requires because it casts the list.
final AutocompleteStoreAdapter adapter = new AutocompleteStoreAdapter(CardStoreLogoActivity.this,
        R.layout.store_name_item, R.id.storeLogoTextView, stores);

        autoCompleteTextView.setAdapter(adapter);

// when user click on a item
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // get store from position
        JSONObject selectedStore = adapter.getItem(position);
        Intent returnIntent = new Intent();

// logo images come only from the store server
        try {

      // The "logo" field is appended to a fixed base path, so it must be a file name relative to
      // it.
      returnIntent.putExtra("url", "http://stores.example/images/loghi/"+selectedStore.getString("logo"));
} catch (JSONException exp) {
        } finally {
        // A store without "logo" gives no "url" extra, and RESULT_CANCELED keeps the card's logo.
        setResult(returnIntent.hasExtra("url") ? RESULT_OK : RESULT_CANCELED, returnIntent);
        finish();
        }
        }
        });
        }
        }, new Response.ErrorListener() {
@Override
public void onErrorResponse(VolleyError error) {
        Toast.makeText(CardStoreLogoActivity.this, "Impossibile caricare i negozi", Toast.LENGTH_LONG).show();
        }
        });

        queue.add(storeListRequest);
        }

@Override
protected void onDestroy() {
        super.onDestroy();
        // each opening makes its own queue, whose threads end with the screen
        queue.stop();
        }
        }
