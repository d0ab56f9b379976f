/*
 * Drives the credit card form of a vault item, moving values between its views and a
 * CreditCardVaultItem. populateFields fills the views from the item, setupContent switches them
 * between edit and view mode, and applyFormToItem writes them back. The card type can come from
 * three places: a name suggestion, the digits of the card number, or the type spinner. Each of
 * these ends in selectCardType, which keeps the spinner, the item icon, the number input and the
 * cardType string in step.
 */
package com.beltatec.android.views;

import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatec.android.R;
import com.beltatec.android.adapter.HintSpinnerAdapter;
import com.beltatec.android.creditcard.CreditCardType;
import com.beltatec.android.model2.CardEntry;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.VaultItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CreditCardItemFragment extends VaultItemFragment implements BeltatecItemNameAutoCompleteInput.ItemSelectionListener {

    BeltatecBaseInput mCardholderInput;
    BeltatecCreditCardInput mCardNumberInput;
    LinearLayout mCardTypeContainer;
    Spinner mCardTypeSpinner;
    LinearLayout mExpiryDateContainer;
    LinearLayout mExpiryMonthContainer;
    Spinner mExpiryMonthSpinner;
    LinearLayout mExpiryYearContainer;
    Spinner mExpiryYearSpinner;
    View mExpiryDateSpacing;
    LinearLayout mCVVPinContainer;
    BeltatecPasswordInput mCVVInput;
    BeltatecPasswordInput mPinInput;
    View mCVVPinSpacing;
    BeltatecBaseInput mZipCodeInput;

    /**
     * Card type taken from the last chosen name suggestion. onTextChanged falls back to it when
     * the number alone gives NONE or OTHER. It is cleared once the name drops below three
     * characters.
     */
    private CreditCardType selectedCardType = null;
    protected CreditCardVaultItem cardItem;
    /**
     * String form of the current card type, which applyFormToItem writes to the item. It is loaded
     * from the item in populateFields and otherwise changed only in selectCardType.
     */
    private String cardType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        iconListener = BeltatecItemIcon.IconType.CREDIT_CARD;
        View v = createContentView(inflater, container, savedInstanceState, R.layout.vault_item_credit_card_layout);
        // The cast assumes the base class holds a CreditCardVaultItem in vaultItem; any other item
        // type throws ClassCastException here.
        cardItem = (CreditCardVaultItem) vaultItem;
        mCardholderInput = v.findViewById(R.id.credit_card_name_input);
        mCardNumberInput = v.findViewById(R.id.credit_card_number_input);
        mCardTypeContainer = v.findViewById(R.id.card_type_container);
        mCardTypeSpinner = v.findViewById(R.id.credit_card_type_spinner);
        mExpiryDateContainer = v.findViewById(R.id.expiry_date_container);
        mExpiryMonthContainer = v.findViewById(R.id.expiry_month_container);
        mExpiryMonthSpinner = v.findViewById(R.id.credit_card_expiry_month_spinner);
        mExpiryYearContainer = v.findViewById(R.id.expiry_year_container);
        mExpiryYearSpinner = v.findViewById(R.id.credit_card_expiry_year_spinner);
        mExpiryDateSpacing = v.findViewById(R.id.expiry_date_spacing);
        mCVVPinContainer = v.findViewById(R.id.cvv_pin_container);
        mCVVInput = v.findViewById(R.id.credit_card_cvv_input);
        mPinInput = v.findViewById(R.id.credit_card_pin_input);
        mCVVPinSpacing = v.findViewById(R.id.cvv_pin_spacing);
        mZipCodeInput = v.findViewById(R.id.credit_card_zip_code_input);

        mCardholderInput.setListener(this);
        mCardNumberInput.setListener(this);
        mCVVInput.setListener(this);
        mPinInput.setListener(this);
        mZipCodeInput.setListener(this);

        // Each of the five text inputs gets click and long-click handlers on both its outer layout
        // and its inner edit text. A tap or long press anywhere on the field then copies its text,
        // but only in view mode.
        for(final BeltatecBaseInput i : Arrays.asList(mCardholderInput, mCardNumberInput, mCVVInput, mPinInput, mZipCodeInput)) {
            for(final Integer id : Arrays.asList(R.id.edit_text_layout, R.id.edit_text)) {
                i.findViewById(id).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (isViewMode) {
                            vaultItemPresenter.copyToClipboard(i.getText());
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // Returning false in edit mode leaves the long press to the view's default
                        // handling.
                        return false;
                    }
                });
                i.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isViewMode) {
                            vaultItemPresenter.copyToClipboard(i.getText());
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // Spinner positions equal CreditCardType ordinals because this list follows values()
        // order. Every setSelection(ct.ordinal()) call in this class relies on that.
        List<String> cardTypeStrings = new ArrayList<>();
        for(CreditCardType ct : CreditCardType.values()) {
            cardTypeStrings.add(ct.toString());
        }
        ArrayAdapter<String> cardTypeAdapter = new HintSpinnerAdapter(getContext(), cardTypeStrings);
        cardTypeAdapter.setDropDownViewResource(R.layout.vault_sorting_spinner_dropdown_row);
        mCardTypeSpinner.setAdapter(cardTypeAdapter);

        mCardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectCardType(String.valueOf(parent.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first position instead of leaving the spinner with no
                // selection.
                mCardTypeSpinner.setSelection(0);
            }

        });

        mExpiryMonthSpinner.setAdapter(this.vaultItemPresenter.createMonthAdapter());
        mExpiryYearSpinner.setAdapter(this.vaultItemPresenter.createYearAdapter());

        nameInput.setSuggestionType(this, VaultItemType.CREDIT_CARD);

        setupInputs();

        // Suggestions are offered only while no suggested card type has been picked.
        if (selectedCardType == null) {
            nameInput.enableSuggestions();
        }

        return v;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        nameInput.hideSuggestions();
    }

    @Override
    public void onItemSelected(Object event) {
        CardEntry suggestion = (CardEntry)event;
        selectedCardType = suggestion.getCardType();
        nameInput.disableSuggestions();
        // An empty number field is seeded with the leading digits of the chosen network; for
        // example VISA gives "4" and UNIONPAY "62". Types without a case leave the field set to an
        // empty string, and a number already typed is left alone.
        if(StringUtils.isNullOrEmpty(mCardNumberInput.getText())) {
            String prefix = "";
            switch (suggestion.getCardType()) {
                case AMEX:
                    prefix = "3";
                    break;
                case DINERS_CLUB:
                    prefix = "3";
                    break;
                case DISCOVER:
                    prefix = "6";
                    break;
                case JCB:
                    prefix = "3";
                    break;
                case MASTERCARD:
                case MASTERCARD_MAESTRO:
                    prefix = "5";
                    break;
                case UNIONPAY:
                    prefix = "62";
                    break;
                case VISA:
                    prefix = "4";
                    break;
            }
            mCardNumberInput.setText(prefix);
        }
        // Selecting by card name updates the spinner, the icon, the number input and cardType
        // together.
        selectCardType(suggestion.getCardName());
    }

    @Override
    public void onTextChanged(int id) {
        super.onTextChanged(id);
        switch(id) {
            case R.id.item_name_input:
                // Shortening the name below three characters discards the suggested type and
                // reopens suggestions, so a new pick can be made.
                if (nameInput.getText().length() < 3) {
                    selectedCardType = null;
                    nameInput.enableSuggestions();
                }
                break;
            case R.id.credit_card_number_input:
                String cardNumber = mCardNumberInput.getText();
                // Detection from the digits wins. Only a NONE or OTHER result is replaced by the
                // type from the suggestion.
                CreditCardType ct = creditCardTypeMatcher.detectCardType(cardNumber);
                if (selectedCardType != null && (ct == CreditCardType.NONE || ct == CreditCardType.OTHER)) {
                    ct = selectedCardType;
                }
                // The spinner is moved only on a real change. A new position reaches
                // selectCardType through the spinner's selection listener.
                if (ct.ordinal() != mCardTypeSpinner.getSelectedItemPosition()) {
                    mCardTypeSpinner.setSelection(ct.ordinal());
                }
                break;
        }
    }

    @Override
    public void onEditorAction(int id) {
        // The keyboard action moves focus from the name to the card number, and from the CVV to
        // the PIN, the zip code and then the notes. The action on the notes saves the item. Other
        // ids, including the card number, do nothing.
        switch(id) {
            case R.id.item_name_input:
                mCardNumberInput.getFocus();
                break;
            case R.id.credit_card_cvv_input:
                mPinInput.getFocus();
                break;
            case R.id.credit_card_pin_input:
                mZipCodeInput.getFocus();
                break;
            case R.id.credit_card_zip_code_input:
                notesInput.getFocus();
                break;
            case R.id.notes_input:
                saveItem();
                break;
        }
    }

    @Override
    public void applyFormToItem() {
        // Month and year are parsed from the text of the selected spinner row. If that view is
        // missing or its text is not a number, the value becomes 0.
        int expiryMonth;
        int expiryYear;
        try {
            expiryMonth = Integer.parseInt(((TextView)mExpiryMonthSpinner.getSelectedView()).getText().toString());
        } catch (Exception e) {
            expiryMonth = 0;
        }

        try {
            expiryYear = Integer.parseInt(((TextView)mExpiryYearSpinner.getSelectedView()).getText().toString());
        } catch (Exception e) {
            expiryYear = 0;
        }

        // The card type is taken from the cardType field kept by selectCardType, not read from the
        // spinner. The base class call runs after all card fields are set.
        cardItem.setCardType(cardType);
        cardItem.setCardholder(mCardholderInput.getText());
        cardItem.setNumber(mCardNumberInput.getText());
        cardItem.setExpiryMonth(expiryMonth);
        cardItem.setExpiryYear(expiryYear);
        cardItem.setVerification(mCVVInput.getText());
        cardItem.setPin(mPinInput.getText());
        cardItem.setZipCode(mZipCodeInput.getText());
        super.applyFormToItem();
    }

    @Override
    protected void populateFields() {
        super.populateFields();
        this.cardType = cardItem.getCardType();
        // The stored name goes through CreditCardType.fromName so that the spinner position
        // matches the type's ordinal.
        mCardTypeSpinner.setSelection(CreditCardType.fromName(this.cardType).ordinal());

        mCardholderInput.setText(cardItem.getCardholder());
        mCardNumberInput.setText(cardItem.getNumber());
        int expiryMonth;
        try {
            expiryMonth = cardItem.getExpiryMonth();
        } catch (Exception e) {
            expiryMonth = 0;
        }
        // The month number is used directly as the spinner position, so month 3 selects position 3
        // and 0 selects position 0.
        mExpiryMonthSpinner.setSelection(expiryMonth);

        int index;
        try {
            int expiryYear = cardItem.getExpiryYear();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // The year position is offset by one from the current year. An expiry two years ahead
            // gives index 3 and the current year gives 1. Past years give 0 or less and are
            // clamped to position 0 below.
            index = expiryYear - currentYear + 1;
        } catch (Exception e) {
            index = 0;
        }
        mExpiryYearSpinner.setSelection(index > 0 ? index : 0);

        mCVVInput.setText(cardItem.getVerification());
        mPinInput.setText(cardItem.getPin());
        mZipCodeInput.setText(cardItem.getZipCode());
    }

    @Override
    protected void setupContent() {
        // In edit mode every field is shown and enabled. In view mode all inputs are disabled,
        // empty text fields are hidden, and spinner containers whose selection is position 0 are
        // hidden.
        boolean isEditMode = !isViewMode;

        mCardholderInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(mCardholderInput.getText()) ? View.VISIBLE : View.GONE);
        mCardholderInput.resetUnderline();
        mCardholderInput.setEnabled(isEditMode);

        mCardNumberInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(mCardNumberInput.getText()) ? View.VISIBLE : View.GONE);
        mCardNumberInput.resetUnderline();
        mCardNumberInput.setEnabled(isEditMode);

        // Spinner backgrounds are tinted black when editable and transparent when read-only.
        int disabledColorId = R.color.transparent;
        int disabledColor = ContextCompat.getColor(getContext(), disabledColorId);
        int enabledColorId = R.color.black;
        int enabledColor = ContextCompat.getColor(getContext(), enabledColorId);

        mCardTypeContainer.setVisibility(isEditMode || mCardTypeSpinner.getSelectedItemPosition() != 0 ? View.VISIBLE : View.GONE);
        mCardTypeContainer.findViewById(R.id.card_type_underline).setBackgroundResource(isEditMode ? R.color.input_underline_idle : R.color.input_underline_disabled);
        mCardTypeSpinner.setEnabled(isEditMode);
        mCardTypeSpinner.getBackground().setColorFilter(isEditMode ? enabledColor : disabledColor, PorterDuff.Mode.SRC_ATOP);

        mExpiryMonthContainer.setVisibility(isEditMode || mExpiryMonthSpinner.getSelectedItemPosition() != 0 ? View.VISIBLE : View.GONE);
        mExpiryMonthContainer.findViewById(R.id.expiry_month_underline).setBackgroundResource(isEditMode ? R.color.input_underline_idle : R.color.input_underline_disabled);
        mExpiryMonthSpinner.setEnabled(isEditMode);
        mExpiryMonthSpinner.getBackground().setColorFilter(isEditMode ? enabledColor : disabledColor, PorterDuff.Mode.SRC_ATOP);
        // Each spacer copies the visibility of the field before it. Each row container stays
        // visible while at least one of its fields is visible.
        mExpiryDateSpacing.setVisibility(mExpiryMonthContainer.getVisibility());

        mExpiryYearContainer.setVisibility(isEditMode || mExpiryYearSpinner.getSelectedItemPosition() != 0 ? View.VISIBLE : View.GONE);
        mExpiryYearContainer.findViewById(R.id.expiry_year_underline).setBackgroundResource(isEditMode ? R.color.input_underline_idle : R.color.input_underline_disabled);
        mExpiryYearSpinner.setEnabled(isEditMode);
        mExpiryYearSpinner.getBackground().setColorFilter(isEditMode ? enabledColor : disabledColor, PorterDuff.Mode.SRC_ATOP);

        mExpiryDateContainer.setVisibility(mExpiryMonthContainer.getVisibility() == View.VISIBLE || mExpiryYearContainer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        mCVVInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(mCVVInput.getText()) ? View.VISIBLE : View.GONE);
        mCVVInput.resetUnderline();
        mCVVInput.setEnabled(isEditMode);
        mCVVPinSpacing.setVisibility(mCVVInput.getVisibility());

        mPinInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(mPinInput.getText()) ? View.VISIBLE : View.GONE);
        mPinInput.resetUnderline();
        mPinInput.setEnabled(isEditMode);
        mCVVPinContainer.setVisibility(mCVVInput.getVisibility() == View.VISIBLE || mPinInput.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        mZipCodeInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(mZipCodeInput.getText()) ? View.VISIBLE : View.GONE);
        mZipCodeInput.resetUnderline();
        mZipCodeInput.setEnabled(isEditMode);

        notesInput.setVisibility(isEditMode || !StringUtils.isNullOrEmpty(notesInput.getText()) ? View.VISIBLE : View.GONE);
        notesInput.resetUnderline();
        notesInput.setEnabled(isEditMode);
    }

    /**
     * Resolves the name to a CreditCardType and pushes it to the spinner, the item icon and the
     * number input. The spinner is set only when its position differs, so its listener does not
     * process the same type again.
     */
    private void selectCardType(String name) {
        CreditCardType ct = CreditCardType.fromName(name);
        if (ct.ordinal() != mCardTypeSpinner.getSelectedItemPosition())
            mCardTypeSpinner.setSelection(ct.ordinal());
        editItemIcon.setIconData(BeltatecItemIcon.IconType.CREDIT_CARD, ct.toString(), "", "");
        mCardNumberInput.setCardType(ct);
        // cardType is rewritten only when it maps to a different type. A stored name that already
        // maps to ct keeps its original spelling.
        if (CreditCardType.fromName(this.cardType) != ct) {
            this.cardType = ct.toString();
        }
    }

}
