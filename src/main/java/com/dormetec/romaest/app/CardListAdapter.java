package com.dormetec.romaest.app;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.applidium.shutterbug.FetchableImageView;
import com.applidium.shutterbug.utils.ShutterbugManager;
import com.dormetec.romaest.app.provider.cards.CardsCursor;

/**
 * Shows each card as its logo only, fetched from its urllogo.
 */
public class CardListAdapter extends CursorAdapter {

public CardListAdapter(Context context, Cursor c) {
        super(context, c);
        }

        @Override
public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // when the view will be created for first time,
        // we need to tell the adapters, how each item will look
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View retView = inflater.inflate(R.layout.card_item, parent, false);
        return retView;
        }

        @Override
public void bindView(View view, Context context, Cursor cursor) {
        // here we are setting our data
        // that means, take the data from the cursor and put it in views
        FetchableImageView cardLogoIV = (FetchableImageView) view.findViewById(R.id.cardLogo);

        // The cast requires the cursor to be a CardsCursor, like the one CardsListActivity gets
        // from CardsSelection.query.
        CardsCursor card = (CardsCursor) cursor;

        // The logo is fetched by URL through the shared manager and set on this row's
        // FetchableImageView.
        ShutterbugManager.getSharedImageManager(context).download(card.getUrllogo(), cardLogoIV);

        }
}
