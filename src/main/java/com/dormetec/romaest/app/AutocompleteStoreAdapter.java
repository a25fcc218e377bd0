/*
 * Supplies store entries, each a JSON object with a "nome" field, to an autocomplete view and
 * filters them by typed text. Two lists are kept: mOriginalValues is the snapshot taken at
 * construction, and fullList is what getCount, getItem and getView currently show. The inner
 * filter builds a matching list from the snapshot in performFiltering, which Android runs off the
 * UI thread. publishResults then swaps that list into fullList and notifies the view.
 */
package com.dormetec.romaest.app;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutocompleteStoreAdapter extends ArrayAdapter<JSONObject> implements Filterable {
private Context mContext;
/**
 * The list currently shown; each filter result replaces it wholesale, so positions passed to
 * getItem refer to the latest result.
 */
private ArrayList<JSONObject> fullList;
private ArrayList<JSONObject> mOriginalValues;
private ArrayFilter mFilter;


/**
 * Overridden so count and items come from fullList rather than the superclass's own copy, which
 * the filter never touches.
 */
@Override
public int getCount() {
return fullList.size();
}

@Override
public JSONObject getItem(int position) {
return fullList.get(position);
}

public AutocompleteStoreAdapter(Context context, int resource, int textViewResourceId, List<JSONObject> objects) {
        super(context, resource, textViewResourceId, objects);
        mContext = context;
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        fullList = (ArrayList<JSONObject>)objects;
        // Copied, so later swaps of fullList never change the base that every filter pass
        // searches.
        mOriginalValues = new ArrayList<JSONObject>(fullList);
        }


        /**
         * A fresh row is inflated on every call, ignoring convertView; an entry without "nome"
         * leaves the row with the layout's own text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.store_name_item, parent, false);

        JSONObject store = fullList.get(position);

        TextView storeNameTextView = (TextView) rowView.findViewById(R.id.storeNameTextView);
        try {
        storeNameTextView.setText(store.getString("nome"));
        } catch (JSONException exc) {
        Log.i("Autocompletamento", "son cazzi");
        }

        return rowView;
        }

        public Filter getFilter() {
        if (mFilter == null) {
        mFilter = new ArrayFilter();
        }
        return mFilter;
        }

private class ArrayFilter extends Filter {
@Override
protected FilterResults performFiltering(CharSequence prefix) {
FilterResults results = new FilterResults();

        if (mOriginalValues == null) {
        mOriginalValues = new ArrayList<JSONObject>(fullList);
        }

        // A null or empty constraint yields a copy of every original entry.
        if (prefix == null || prefix.length() == 0) {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>(mOriginalValues);
        results.values = list;
        results.count = list.size();
        } else {
        String prefixString = prefix.toString().toLowerCase();

        final ArrayList<JSONObject> values = mOriginalValues;
        final int count = values.size();

        final ArrayList<JSONObject> newValues = new ArrayList<JSONObject>(count);

        for (int i = 0; i < count; i++) {
                JSONObject store = values.get(i);
                try {
                        String storeName = store.getString("nome");
         // Matching is a case-insensitive substring test, not a prefix test: typing "co" keeps
         // both "Coop" and "Eurocoop". Entries without "nome" are skipped.
         if (storeName.toLowerCase().contains(prefixString)) {
                newValues.add(values.get(i));
        }
        } catch (JSONException exc) {
                Log.i("Autocompletamento", "son cazzi");
        }
        }

        results.values = newValues;
        results.count = newValues.size();
        }

        return results;
        }

@Override
protected void publishResults(CharSequence constraint, FilterResults results) {
        //noinspection unchecked
        if (results.values != null) {
        // fullList is replaced before notifying, so the view reads the new count and items on its
        // next pass.
        fullList = (ArrayList<JSONObject>) results.values;
        } else {
        fullList = new ArrayList<JSONObject>();
        }
        if (results.count > 0) {
        notifyDataSetChanged();
        } else {
        notifyDataSetInvalidated();
        }
        }
        }
        }
