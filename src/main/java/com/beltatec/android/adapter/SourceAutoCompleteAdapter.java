/*
 * Suggests source items for typed text, searching an injected IconLoader at each word boundary.
 * The filter does no search itself: each call records the query and time and schedules one task on
 * a handler, which waits until 200 ms pass without a new request, runs the search and swaps the
 * adapter items directly when the list changed. performFiltering hands back the previous run's
 * cached results and publishResults is empty, so adapter items change only through that task.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.source.SourceItem;
import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.views.BeltatecItemListViewRow;

import java.util.ArrayList;
import java.util.List;

public class SourceAutoCompleteAdapter extends AutoCompleteAdapter<SourceItem> {

    /**
     * Built at field initialisation, so the handler belongs to the thread that constructs the
     * adapter.
     */
    private Filter filter = new Filter() {

        private Runnable refreshTask;
        // True when no refresh task is pending; performFiltering schedules a new task only then.
        private volatile boolean ready = true;
        private final long debounceMillis = 200;
        // Updated on every request; the task measures quiet time against it.
        private volatile long lastRequestTime = 0;
        private volatile CharSequence query;
        // A Handler made without a looper uses the constructing thread's looper, so the task runs
        // on that thread.
        private Handler handler = new Handler();
        // Results of the last finished search, returned for the next query; null until the first
        // search finishes.
        private volatile Filter.FilterResults cachedResults;
        // Last list given to the adapter, compared with each new search result.
        private List<SourceItem> cachedItems;

        {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // Despite its name this is the time since the last request. Example: request
                    // at 1000, task at 1050 gives 50, so the task reposts itself for 150 ms; at
                    // 1250 it gives 250 and the search runs.
                    long remaining = time - lastRequestTime;
                    if (remaining > debounceMillis) {
                        // Cleared first so a keystroke during the search schedules a fresh task.
                        ready = true;
                        lastRequestTime = time;
                        Filter.FilterResults filterResults = new Filter.FilterResults();
                        List<SourceItem> newItems = new ArrayList<>();
                        // A null or empty query leaves an empty list and a result count of 0.
                        if (!StringUtils.isNullOrEmpty(query)) {
                            int currentFocusIndex = 0;
                            for (int i = 0; i < query.length(); i++) {
                                // Same word-boundary scan as the card name filter, without name
                                // normalisation: the first token with matches wins and sets the
                                // prefix.
                                if (i == 0 || query.charAt(i - 1) == ' ') {
                                    String token = query.toString().substring(i);
                                    newItems = source.searchSources(token);
                                    currentFocusIndex = i;
                                }
                                if (newItems.size() > 0) {
                                    // Set prefix for this chunk so we can assemble the corresponding part of the full text when a token is selected
                                    prefix = query.toString().substring(0, currentFocusIndex);
                                    break;
                                }
                                if (!multiWord) {
                                    break;
                                }
                            }
                            filterResults.values = newItems;
                            filterResults.count = newItems.size();
                        }

                        cachedResults = filterResults;
                        // List equality compares elements, so an unchanged result list skips the
                        // replace and its notification.
                        if (!newItems.equals(cachedItems)) {
                            cachedItems = newItems;
                            replaceItems(cachedItems);
                        }
                    } else {
                        // Not quiet long enough yet, so the task waits out the rest of the 200 ms
                        // window.
                        handler.postDelayed(this, debounceMillis - remaining);
                    }

                }
            };
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return prefix + ((SourceItem) resultValue).name;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence e) {
            // Called on the Filter's worker thread; it only records the request and schedules the
            // task once per quiet period.
            query = e;
            lastRequestTime = System.currentTimeMillis();
            if (ready) {
                ready = false;
                handler.post(refreshTask);
            }
            // Returns the previous search's results, possibly null.
            return cachedResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {}
    };

    /**
     * Injected through SourceAutoCompleteAdapterInjector; searchSources on it supplies the
     * matches.
     */
    IconLoader source;

    public SourceAutoCompleteAdapter(Context context, AutoCompleteTextView textView) {
        super(context, textView);
        BaseApplication.getComponent().inject(this);




    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        SourceItem entry = getItem(position);

        BeltatecItemListViewRow itemRowView = view.findViewById(R.id.item_listview_row);

        // Each row shows the source name and category and gets the item itself.
        itemRowView.setData(entry.name, entry.category, entry);

        return view;

    }

    @Override
    public Filter getFilter() {
        return filter;
    }


}
