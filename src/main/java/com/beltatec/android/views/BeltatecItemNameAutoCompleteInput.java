/*
 * A base input inflated from an auto-complete layout, whose edit_text is an AutoCompleteTextView
 * held in input. setSuggestionType must run before the other suggestion methods: it picks an
 * adapter by vault item type and sends item clicks to the ItemSelectionListener. showSuggestions
 * and hideSuggestions attach and detach that adapter, and enableSuggestions and disableSuggestions
 * switch it to multi-word mode or back.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.adapter.AutoCompleteAdapter;
import com.beltatec.android.adapter.ItemAutoCompleteAdapter;
import com.beltatec.android.adapter.SourceAutoCompleteAdapter;
import com.beltatec.android.vaultItem.VaultItemType;

public class BeltatecItemNameAutoCompleteInput extends BeltatecBaseInput {

    /**
     * The same view as the base editText, held with its AutoCompleteTextView type.
     */
    AutoCompleteTextView input;
    AutoCompleteAdapter suggestionAdapter;
    ItemSelectionListener listener2;

    /**
     * Requires an adapter from setSuggestionType, since suggestionAdapter is used directly.
     */
    public void enableSuggestions() {
        suggestionAdapter.setMultiWord(true);
    }

    public void disableSuggestions() {
        suggestionAdapter.setMultiWord(false);
    }

    /**
     * Types other than LOGIN and CREDIT_CARD leave the previous adapter in place, which is null if
     * none was set.
     */
    public void setSuggestionType(ItemSelectionListener listener, VaultItemType type) {
        this.listener2 = listener;
        switch (type) {
            case LOGIN:
                suggestionAdapter = new SourceAutoCompleteAdapter(getContext(), input);
                break;
            case CREDIT_CARD:
                suggestionAdapter = new ItemAutoCompleteAdapter(getContext(), input);
                break;
        }
        // listener2 is checked at click time, so clicks are ignored while it is null.
        input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener2 != null)
                    listener2.onItemSelected(adapterView.getItemAtPosition(i));
            }
        });
    }

    public void showSuggestions() {
        input.setAdapter(suggestionAdapter);
    }

    public void hideSuggestions() {
        input.setAdapter(null);
    }

    public BeltatecItemNameAutoCompleteInput(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.beltatec_auto_complete_input);

        input = findViewById(R.id.edit_text);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BeltatecBaseInput, 0, 0);

        try {
            // The placeholder is set on the field itself but drawn in a transparent color, so it
            // stays invisible there; the base constructor already gave the same text to the
            // TextInputLayout.
            input.setHint(a.getString(R.styleable.BeltatecBaseInput_inputPlaceholder));
            input.setHintTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        } catch (Exception e) {
        }

        a.recycle();
    }

    public interface ItemSelectionListener {
        void onItemSelected(Object item);
    }
}
