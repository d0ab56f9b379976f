package com.beltatec.android.views;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.beltatec.android.R;
import com.beltatec.android.adapters.SpinnerItemAdapter;
import com.beltatec.android.creditcard.CardType;
import com.beltatec.android.events.CardSuggestionEvent;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.model.CreditCardVaultItemModel;
import com.beltatec.android.model.VaultItemType;
import com.beltatec.android.presenter.VaultItemPresenter;
import com.beltatec.android.util.PrefixTrie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CreditCardItemFragment extends VaultItemFragment implements BeltatecItemNameAutoCompleteInput.SuggestionListener {

    @BindView BeltatecBaseInput mCardholderInput;
    @BindView BeltatecCreditCardInput mCardNumberInput;
    @BindView LinearLayout mCardTypeContainer;
    @BindView Spinner mCardTypeSpinner;
    @BindView LinearLayout mExpiryDateContainer;
    @BindView LinearLayout mExpiryMonthContainer;
    @BindView Spinner mExpiryMonthSpinner;
    @BindView LinearLayout mExpiryYearContainer;
    @BindView Spinner mExpiryYearSpinner;
    @BindView View mExpiryDateSpacing;
    @BindView LinearLayout mCVVPinContainer;
    @BindView BeltatecPasswordInput mCVVInput;
    @BindView BeltatecPasswordInput mPinInput;
    @BindView View mCVVPinSpacing;
    @BindView BeltatecBaseInput mZipCodeInput;

    private CardType selectedCardType = null;
    private String cardType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.itemType = VaultItemType.CREDIT_CARD;
        this.iconType = BeltatecItemIcon.IconType.CREDIT_CARD;
        View v = createItemView(inflater, container, savedInstanceState, R.layout.vault_item_credit_card_layout);

        mCardholderInput.setListener(this);
        mCardNumberInput.setListener(this);
        mCVVInput.setListener(this);
        mPinInput.setListener(this);
        mZipCodeInput.setListener(this);

        for(final BeltatecBaseInput i : Arrays.asList(mCardholderInput, mCardNumberInput, mCVVInput, mPinInput, mZipCodeInput)) {
            for(final Integer id : Arrays.asList(R.id.edit_text_layout, R.id.edit_text)) {
                i.findViewById(id).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (viewMode) {
                            presenter.copyToClipboard(i.getInputText());
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        return false;
                    }
                });
                i.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewMode) {
                            presenter.copyToClipboard(i.getInputText());
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        List<String> cardTypeStrings = new ArrayList<>();
        for(CardType ct : CardType.values()) {
            cardTypeStrings.add(ct.toString());
        }
        ArrayAdapter<String> cardTypeAdapter = new SpinnerItemAdapter(getContext(), cardTypeStrings);
        cardTypeAdapter.setDropDownViewResource(R.layout.vault_sorting_spinner_dropdown_row);
        mCardTypeSpinner.setAdapter(cardTypeAdapter);

        mCardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedView = (TextView)mCardTypeSpinner.getSelectedView();
                String selectedText = selectedView != null ? selectedView.getText().toString() : "";
                selectCardType(selectedText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mCardTypeSpinner.setSelection(0);
            }

        });

        mExpiryMonthSpinner.setAdapter(this.presenter.getMonthAdapter());
        mExpiryYearSpinner.setAdapter(this.presenter.getYearAdapter());

        mItemNameInput.setSuggestionListener(this, this.itemType);

        setupListeners();

        if (selectedCardType == null) {
            mItemNameInput.enableSuggestions();
        }

        return v;
    }

    @Override
    public void showEditMode(boolean animated, boolean modeChanged) {
        super.showEditMode(animated, modeChanged);
        mItemNameInput.dismissSuggestions();
    }

    @Override
    public void onEventReceived(Object event) {
        CardSuggestionEvent suggestion = (CardSuggestionEvent)event;
        selectedCardType = suggestion.cardType;
        mItemNameInput.disableSuggestions();
        if(StringUtils.isEmpty(mCardNumberInput.getInputText())) {
            String prefix = "";
            switch (suggestion.cardType) {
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
            mCardNumberInput.setInputText(prefix);
        }
        selectCardType(suggestion.cardTypeName);
    }

    @Override
    public void onSelectionChanged(int id) {
        switch(id) {
            case R.id.item_name_input:
                if (mItemNameInput.getInputText().length() < 3) {
                    selectedCardType = null;
                    mItemNameInput.enableSuggestions();
                }
                break;
            case R.id.credit_card_number_input:
                String cardNumber = mCardNumberInput.getInputText();
                CardType ct;
                if (cardNumber.length() == 0) {
                    ct = CardType.NONE;
                } else {
                    // Walk the prefix trie digit by digit until a node carries a card type
                    PrefixTrie.Node node = cardTypeResolver.prefixTrie.root;
                    String rest = cardNumber;
                    while (node != null && node.value == null && rest.length() != 0) {
                        node = PrefixTrie.Node.getChild(node, rest.charAt(0));
                        rest = rest.substring(1);
                    }
                    ct = (CardType) (node != null ? node.value : null);
                    if (ct == null) {
                        ct = cardTypeResolver.fallbackMatcher.match(cardNumber);
                    }
                }
                if (selectedCardType != null && (ct == CardType.NONE || ct == CardType.OTHER)) {
                    ct = selectedCardType;
                }
                if (ct.ordinal() != mCardTypeSpinner.getSelectedItemPosition()) {
                    mCardTypeSpinner.setSelection(ct.ordinal());
                }
                break;
        }
    }

    @Override
    public void onFocusChanged(int id, boolean upwards) {

    }

    @Override
    public void onInputSelected(int id) {
        switch(id) {
            case R.id.item_name_input:
                mCardNumberInput.requestInputFocus();
                break;
            case R.id.credit_card_cvv_input:
                mPinInput.requestInputFocus();
                break;
            case R.id.credit_card_pin_input:
                mZipCodeInput.requestInputFocus();
                break;
            case R.id.credit_card_zip_code_input:
                mNotesInput.requestInputFocus();
                break;
            case R.id.notes_input:
                saveItem();
                break;
        }
    }

    @Override
    protected String getMetadataJson() {
        return CreditCardVaultItemModel.createMetadata(mItemNameInput.getInputText(), presenter.getItemId(), cardType,
                VaultItemPresenter.maskCardNumber(mCardNumberInput.getInputText()));
    }

    @Override
    protected String getContentJson() {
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

        return CreditCardVaultItemModel.createContent(mNotesInput.getInputText(), mCardholderInput.getInputText(), mCardNumberInput.getInputText(), expiryMonth, expiryYear, mCVVInput.getInputText(), mPinInput.getInputText(), mZipCodeInput.getInputText());
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        this.cardType = this.presenter.getMetadataString("cardType");
        mCardTypeSpinner.setSelection(CardType.fromName(this.cardType).ordinal());
    }

    @Override
    protected void updateNotes() {
        super.updateNotes();

        mCardholderInput.setInputText(this.presenter.getContentString("cardholder"));
        mCardNumberInput.setInputText(this.presenter.getContentString("number"));
        int expiryMonth;
        try {
            expiryMonth = this.presenter.getContentInt("expiryMonth");
        } catch (Exception e) {
            expiryMonth = 0;
        }
        mExpiryMonthSpinner.setSelection(expiryMonth);

        int index;
        try {
            int expiryYear = this.presenter.getContentInt("expiryYear");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            index = expiryYear - currentYear + 1;
        } catch (Exception e) {
            index = 0;
        }
        mExpiryYearSpinner.setSelection(index > 0 ? index : 0);

        mCVVInput.setInputText(this.presenter.getContentString("verification"));
        mPinInput.setInputText(this.presenter.getContentString("pin"));
        mZipCodeInput.setInputText(this.presenter.getContentString("zipCode"));
    }

    @Override
    protected void refreshContent() {
        boolean isEditMode = !viewMode;

        mCardholderInput.setVisibility(isEditMode || !StringUtils.isEmpty(mCardholderInput.getInputText()) ? View.VISIBLE : View.GONE);
        mCardholderInput.updateAppearance();
        mCardholderInput.setEnabled(isEditMode);

        mCardNumberInput.setVisibility(isEditMode || !StringUtils.isEmpty(mCardNumberInput.getInputText()) ? View.VISIBLE : View.GONE);
        mCardNumberInput.updateAppearance();
        mCardNumberInput.setEnabled(isEditMode);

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
        mExpiryDateSpacing.setVisibility(mExpiryMonthContainer.getVisibility());

        mExpiryYearContainer.setVisibility(isEditMode || mExpiryYearSpinner.getSelectedItemPosition() != 0 ? View.VISIBLE : View.GONE);
        mExpiryYearContainer.findViewById(R.id.expiry_year_underline).setBackgroundResource(isEditMode ? R.color.input_underline_idle : R.color.input_underline_disabled);
        mExpiryYearSpinner.setEnabled(isEditMode);
        mExpiryYearSpinner.getBackground().setColorFilter(isEditMode ? enabledColor : disabledColor, PorterDuff.Mode.SRC_ATOP);

        mExpiryDateContainer.setVisibility(mExpiryMonthContainer.getVisibility() == View.VISIBLE || mExpiryYearContainer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        mCVVInput.setVisibility(isEditMode || !StringUtils.isEmpty(mCVVInput.getInputText()) ? View.VISIBLE : View.GONE);
        mCVVInput.updateAppearance();
        mCVVInput.setEnabled(isEditMode);
        mCVVPinSpacing.setVisibility(mCVVInput.getVisibility());

        mPinInput.setVisibility(isEditMode || !StringUtils.isEmpty(mPinInput.getInputText()) ? View.VISIBLE : View.GONE);
        mPinInput.updateAppearance();
        mPinInput.setEnabled(isEditMode);
        mCVVPinContainer.setVisibility(mCVVInput.getVisibility() == View.VISIBLE || mPinInput.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        mZipCodeInput.setVisibility(isEditMode || !StringUtils.isEmpty(mZipCodeInput.getInputText()) ? View.VISIBLE : View.GONE);
        mZipCodeInput.updateAppearance();
        mZipCodeInput.setEnabled(isEditMode);

        mNotesInput.setVisibility(isEditMode || !StringUtils.isEmpty(mNotesInput.getInputText()) ? View.VISIBLE : View.GONE);
        mNotesInput.updateAppearance();
        mNotesInput.setEnabled(isEditMode);
    }

    private void selectCardType(String name) {
        CardType ct = CardType.fromName(name);
        mCardTypeSpinner.setSelection(ct.ordinal());
        mEditItemIcon.setIcon(BeltatecItemIcon.IconType.CREDIT_CARD, ct.toString(), "", "");
        mCardNumberInput.cardType = ct;
        if (!mCardNumberInput.formatting) {
            mCardNumberInput.applyFormatting(mCardNumberInput.rawNumber);
        }
        if (CardType.fromName(this.cardType) != ct) {
            this.cardType = ct.toString();
        }
    }

}
