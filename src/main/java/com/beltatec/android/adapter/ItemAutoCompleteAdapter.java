/*
 * Suggests card names for typed text, searching a CardNameLookup index at each word boundary until
 * one yields matches. The filter both applies results directly and feeds them into an RxJava
 * stream debounced by 200 ms on the main thread, whose latest list replaces the adapter items.
 * Items go straight in when the popup is closed; while it shows, only the debounced list lands, so
 * rapid edits don't flicker the list. The prefix of words before the match is kept so choosing a
 * suggestion rebuilds the full text.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.beltatec.android.R;
import com.beltatec.android.creditcard.CardNameLookup;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.model2.CardEntry;
import com.beltatec.android.views.BeltatecItemIcon;
import com.beltatec.android.views.BeltatecItemListViewRow;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ItemAutoCompleteAdapter extends AutoCompleteAdapter<CardEntry> {


    /**
     * Lookup index queried with each candidate token.
     */
    private CardNameLookup searchIndex = new CardNameLookup();

    private Filter filter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Example: typing "visa gold" matched on "gold" gives prefix "visa ", so choosing
            // "Gold" fills in "visa Gold".
            return prefix + ((CardEntry) resultValue).getCardName();
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence e) {
            // Null or empty input returns an empty result with no values and a count of 0.
            if (!StringUtils.isNullOrEmpty(e)) {
                int currentFocusIndex = 0;
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // Example with multiWord on and "visa gold": i=0 tries "visa gold"; if that finds
                // nothing, i=5 follows the space at index 4 and tries "gold", and a hit sets the
                // prefix to "visa ". With multiWord off only the whole text is tried.
                for (int i = 0; i < e.length(); i++) {
                    if (i == 0 || e.charAt(i - 1) == ' ') {
                        String token = e.toString().substring(i);
                        if (multiWord) {
                            // Normalize token
                            token = StringUtils.normalizeName(token);
                        }
                        // Stored in the field, not a local, so between word boundaries the loop
                        // keeps testing the last lookup.
                        results = searchIndex.lookupEntries(token);
                        currentFocusIndex = i;
                    }
                    // The first non-empty lookup wins and stops the scan.
                    if (results.size() > 0) {
                        // Set prefix for this chunk so we can assemble the corresponding part of the full text when a token is selected
                        prefix = e.toString().substring(0, currentFocusIndex);
                        break;
                    }
                    if (!multiWord) {
                        break;
                    }
                }
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;
            }
            return new Filter.FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List<CardEntry> updatedValues = null;
            // No matches gives a null list, which replaceItems turns into an empty adapter.
            if (results != null && results.count > 0) {
                @SuppressWarnings("unchecked")
                List<CardEntry> suggestions = (List<CardEntry>) results.values;
                updatedValues = suggestions;
            }

            // Applied at once when the popup is closed or before the stream is connected.
            if (!textView.isPopupShowing() || subscriber == null) {
                // Just set items if the popup isn't showing, or we're not batching with RX
                // This avoids a transient dim of items while we're batching subsequent updates (like when we delete a char)
                replaceItems(updatedValues);
            }
            // Each result is also pushed into the debounced stream, which applies only the last
            // one after 200 ms without a new result.
            if (subscriber != null) {
                subscriber.onNext(updatedValues);
            }
        }
    };
    private List<CardEntry> results;

    public ItemAutoCompleteAdapter(Context context, AutoCompleteTextView textView) {
        super(context, textView);

        // Subscribing below runs this callback right away, so the subscriber field is set before
        // the constructor returns.
        Observable.create(new Observable.OnSubscribe<List<CardEntry>>() {
            @Override
            public void call(Subscriber<? super List<CardEntry>> lSubscriber) {
                bindSubscriber(lSubscriber);
            }

            public void bindSubscriber(Subscriber<? super List<CardEntry>> lSubscriber) {
                subscriber = lSubscriber;
            }
        })
                .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CardEntry>>() {
                    @Override
                    public void call(List<CardEntry> matches) {
                        accept(matches);
                    }

                    public void accept(List<CardEntry> matches) {
                        replaceItems(matches);
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CardEntry entry = getItem(position);

        BeltatecItemListViewRow itemRowView = view.findViewById(R.id.item_listview_row);
        // Every row uses the credit card icon and passes the card name in both text slots, with
        // the last two arguments null.
        BeltatecItemIcon.IconType iconType = BeltatecItemIcon.IconType.CREDIT_CARD;
        itemRowView.setItemData(iconType, entry.getCardName(), entry.getCardName(), null, null);

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Set by the stream built in the constructor; publishResults checks it for null.
     */
    private Subscriber<? super List<CardEntry>> subscriber;


}
