/*
 * A card-number input that keeps only the typed digits and shows them with spaces grouped by the
 * current card type's spacing pattern. numberWatcher handles each edit by recording the caret
 * position and passing the text to applyNumber. applyNumber strips non-digits into rawNumber,
 * builds formattedNumber with formatNumber, and writes it back with the watcher detached. getText
 * returns the digits only. setListener removes the base textWatcher, so listener notifications
 * come from extractDigits instead.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.beltatec.android.R;
import com.beltatec.android.creditcard.CreditCardType;
import com.beltatec.android.helper.StringUtils;

import java.util.Arrays;

public class BeltatecCreditCardInput extends BeltatecBaseInput {

    public BeltatecCreditCardInput(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.beltatec_number_input);

        // Added only after the base constructor has applied any attribute text, so that initial
        // text is not formatted here.
        editText.addTextChangedListener(numberWatcher);
    }

    private CreditCardType cardType = CreditCardType.NONE;
    /**
     * Characters kept by extractDigits; every other character is dropped.
     */
    private String digits = "0123456789";

    private String rawNumber = "";
    private String formattedNumber = "";

    /**
     * Caret index in the displayed text; onTextChanged sets it, and extractDigits and formatNumber
     * shift it.
     */
    private int cursorPosition = 0;

    /**
     * True only while a user edit is processed; it makes extractDigits notify the listener and
     * makes setCardType skip its own reformat.
     */
    private boolean updatingFromUser = false;

    private TextWatcher numberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cursorPosition = start + count;

            try {
                // When one character is removed and the previous formatted text has a space at
                // that spot, the user deleted a separator, so an extra DEL is dispatched to delete
                // the digit before it. The catch absorbs the out-of-range index when the caret is
                // past the old text.
                if (formattedNumber.charAt(cursorPosition) == ' ' && before == 1 && count == 0) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
            } catch (Exception e){}

            updatingFromUser = true;
            applyNumber(s.toString());
            updatingFromUser = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void setListener(InputListener listener) {
        super.setListener(listener);
        // Removes the base textWatcher so its truncation and error clearing don't act on the
        // formatted text; the Done handler stays attached.
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public String getText() {
        return rawNumber;
    }

    /**
     * Writes the raw text without the number watcher, then reformats; null or empty text becomes
     * "".
     */
    @Override
    public void setText(CharSequence text) {
        editText.removeTextChangedListener(numberWatcher);
        super.setText(text);
        editText.addTextChangedListener(numberWatcher);
        applyNumber(!StringUtils.isNullOrEmpty(text) ? text.toString() : "");
    }

    /**
     * Reformats the current number with the new pattern unless a user edit is in progress, which
     * reformats on its own.
     */
    public void setCardType(CreditCardType cardType) {
        this.cardType = cardType;
        if (!updatingFromUser)
            applyNumber(formattedNumber);
    }

    /**
     * Each pattern row starts with a maximum length, and the first row at least as long as the
     * input supplies the group sizes; the copy leaves the pattern untouched. Used groups are
     * zeroed, and the last group counts one extra so no trailing space follows it. For row
     * {16,4,4,4,4}: 8 digits give "1234 5678 ", 16 give "1234 5678 9012 3456". With no matching
     * row, groups are four.
     */
    private String formatNumber(String inputString) {

        int[][] allSpacings = cardType.getSpacingPattern();
        int[] segments = null;
        for (int[] spacing : allSpacings) {
            if (inputString.length() <= spacing[0]) {
                segments = Arrays.copyOfRange(spacing, 1, spacing.length);
                break;
            }
        }

        int i = 4;
        if (segments != null) {
            i = segments[0];
            segments[0] = 0;
        }

        String number = "";
        for (char letter : inputString.toCharArray()) {
            number += letter;

            --i;
            if (i == 0) {
                if (segments != null) {
                    for (int j = 0; j < segments.length; j++) {
                        int segment = segments[j];
                        int length = j == segments.length - 1 ? segment + 1 : segment;
                        if (segment != 0) {
                            i = length;
                            segments[j] = 0;
                            break;
                        }
                    }
                } else {
                    i = 4;
                }
                // A space inserted at or before the caret pushes the caret one place right.
                if (number.length() <= cursorPosition)
                    ++cursorPosition;
                number += " ";
            }
        }

        return number;
    }

    /**
     * The EditText is rewritten only when the result differs from the incoming text. super.setText
     * bypasses this class's override, so applyNumber does not recurse; the caret is clamped to the
     * new length.
     */
    private void applyNumber(String old) {
        extractDigits(old);
        formattedNumber = formatNumber(rawNumber);
        if (!formattedNumber.equals(old)) {
            editText.removeTextChangedListener(numberWatcher);
            super.setText(formattedNumber);
            editText.addTextChangedListener(numberWatcher);
            editText.setSelection(Math.min(cursorPosition, formattedNumber.length()));
        }
    }

    /**
     * Rebuilds rawNumber from scratch. Each dropped character moves the caret back one while fewer
     * than cursorPosition - 1 digits have been kept, so the caret stays next to the same digit.
     */
    private void extractDigits(String inputString) {
        rawNumber = "";

        for (char c : inputString.toCharArray()) {
            if (digits.contains("" + c)) {
                rawNumber += c;
            } else {
                if (rawNumber.length() < cursorPosition - 1)
                    --cursorPosition;
            }
        }

        if (updatingFromUser && inputListener != null)
            inputListener.onTextChanged(getId());
    }
}
