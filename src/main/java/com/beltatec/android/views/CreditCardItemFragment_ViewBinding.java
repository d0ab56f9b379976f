/*
 * Binds the credit card form's views onto a CreditCardItemFragment by id, after the base binding
 * has filled the fields shared by all vault item screens. Each lookup is required: a missing id,
 * or a view of another class, fails with a message that names the field. Only fields are bound
 * here, and no listeners are attached.
 */
package com.beltatec.android.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.beltatec.android.R;

public class CreditCardItemFragment_ViewBinding extends VaultItemFragment_ViewBinding {
    private CreditCardItemFragment target;

    public CreditCardItemFragment_ViewBinding(CreditCardItemFragment target, View source) {
        // The base binding runs first, so inherited fields are set before the card-specific ones.
        super(target, source);

        this.target = target;

        target.mCardholderInput = Utils.findRequiredViewAsType(source, R.id.credit_card_name_input, "field 'mCardholderInput'", BeltatecBaseInput.class);
        target.mCardNumberInput = Utils.findRequiredViewAsType(source, R.id.credit_card_number_input, "field 'mCardNumberInput'", BeltatecCreditCardInput.class);
        target.mCardTypeContainer = Utils.findRequiredViewAsType(source, R.id.card_type_container, "field 'mCardTypeContainer'", LinearLayout.class);
        target.mCardTypeSpinner = Utils.findRequiredViewAsType(source, R.id.credit_card_type_spinner, "field 'mCardTypeSpinner'", Spinner.class);
        target.mExpiryDateContainer = Utils.findRequiredViewAsType(source, R.id.expiry_date_container, "field 'mExpiryDateContainer'", LinearLayout.class);
        target.mExpiryMonthContainer = Utils.findRequiredViewAsType(source, R.id.expiry_month_container, "field 'mExpiryMonthContainer'", LinearLayout.class);
        target.mExpiryMonthSpinner = Utils.findRequiredViewAsType(source, R.id.credit_card_expiry_month_spinner, "field 'mExpiryMonthSpinner'", Spinner.class);
        target.mExpiryYearContainer = Utils.findRequiredViewAsType(source, R.id.expiry_year_container, "field 'mExpiryYearContainer'", LinearLayout.class);
        target.mExpiryYearSpinner = Utils.findRequiredViewAsType(source, R.id.credit_card_expiry_year_spinner, "field 'mExpiryYearSpinner'", Spinner.class);
        // The two spacers are plain Views, so they are looked up without a type check.
        target.mExpiryDateSpacing = Utils.findRequiredView(source, R.id.expiry_date_spacing, "field 'mExpiryDateSpacing'");
        target.mCVVPinContainer = Utils.findRequiredViewAsType(source, R.id.cvv_pin_container, "field 'mCVVPinContainer'", LinearLayout.class);
        target.mCVVInput = Utils.findRequiredViewAsType(source, R.id.credit_card_cvv_input, "field 'mCVVInput'", BeltatecPasswordInput.class);
        target.mPinInput = Utils.findRequiredViewAsType(source, R.id.credit_card_pin_input, "field 'mPinInput'", BeltatecPasswordInput.class);
        target.mCVVPinSpacing = Utils.findRequiredView(source, R.id.cvv_pin_spacing, "field 'mCVVPinSpacing'");
        target.mZipCodeInput = Utils.findRequiredViewAsType(source, R.id.credit_card_zip_code_input, "field 'mZipCodeInput'", BeltatecBaseInput.class);
    }

}
