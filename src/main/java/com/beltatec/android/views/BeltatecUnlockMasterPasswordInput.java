/*
 * The master-password unlock field: masked text, an accent underline, and an unlock button that
 * reports this view's id through onEditorAction. tryUnlock, given non-empty text, hides the
 * button, disables input and hides the keyboard. Disabling saves and removes the key listener, and
 * enabling puts it back with the password input type. setError re-enables the field and shows the
 * text in the error colour. clearError restores the accent colour and shows the button again, and
 * showSuccess animates the underline green.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.helper.StringUtils;

public class BeltatecUnlockMasterPasswordInput extends BeltatecBaseInput {
    private ImageView unlockButton;
    private KeyListener savedKeyListener;

    public BeltatecUnlockMasterPasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.beltatec_unlock_master_password_edit_text);
        setInputType(InputType.TEXT_SECRET);

        unlockButton = findViewById(R.id.unlock_button);
        unlockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported whether or not any text was entered.
                inputListener.onEditorAction(getId());
            }
        });

        underline.setBackgroundResource(themeHelper.getAccentColorRes());
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // excludes this field from auto-fill
            editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        updateUnderline();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // The saved listener is restored only if an earlier disable saved one; otherwise
            // enabling changes only the base state.
            if (savedKeyListener != null) {
                editText.setKeyListener(savedKeyListener);

                // restore the input type and typeface
                Typeface currentTypeface = editText.getTypeface();
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                setInputType(InputType.TEXT_SECRET);
                editText.setTypeface(currentTypeface);
            }
        } else {
            // disable input by removing the key listener
            if (editText.getKeyListener() != null) savedKeyListener = editText.getKeyListener();
            editText.setKeyListener(null);
        }

        // The key listener is swapped before the base state changes.
        super.setEnabled(enabled);
    }

    @Override
    public void setError(String errorMessage) {
        // Re-enables the field, so after a failed attempt the user can type again.
        setEnabled(true);
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.error));
        super.setError(errorMessage);
    }

    @Override
    public void clearError() {
        super.clearError();
        editText.setTextColor(ContextCompat.getColor(getContext(), themeHelper.getAccentColorRes()));
        // Brings back the button that tryUnlock hid.
        if (unlockButton.getVisibility() != VISIBLE) unlockButton.setVisibility(VISIBLE);
    }

    @Override
    protected void updateUnderline() {
        super.updateUnderline();
        // Skips the tint when the button field has not been set yet.
        if (unlockButton != null) {
            // An empty field gets a grey button; any text turns it the accent colour.
            if (StringUtils.isNullOrEmpty(getText())) {
                unlockButton.getDrawable().setTint(ContextCompat.getColor(getContext(), R.color.disabled_item));
            } else {
                unlockButton.getDrawable().setTint(ContextCompat.getColor(getContext(), themeHelper.getAccentColorRes()));
            }
        }
    }

    protected void tryUnlock() {
        if (!StringUtils.isNullOrEmpty(getText())) {
            // Does nothing for empty text, so the field stays editable.
            unlockButton.setVisibility(INVISIBLE);
            setEnabled(false);
            keyboardHelper.hideKeyboard(this);
        }
    }

    @Override
    protected void resetUnderline() {
        super.resetUnderline();
        // Keeps the underline at full thickness whatever the base reset sets.
        underline.setScaleY(1);
    }

    @Override
    public boolean isEnabled() {
        // Reports the EditText's enabled state, not this container's.
        return editText.isEnabled();
    }

    public void clearText() {
        clearError();
        editText.setText("");
    }

    public void setFontSize(float fontSize) {
        // The underline's top margin is twice the text size in pixels. Example: 20 dip at density
        // 2 gives 40 px of text and an 80 px margin.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        ((RelativeLayout.LayoutParams) underline.getLayoutParams()).topMargin = (int) editText.getTextSize() * 2;
    }

    public void showSuccess() {
        animateUnderline(R.color.success_green, true);
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.success_green));
        // Clearing focus after the green underline animation starts leaves the success colour
        // visible.
        editText.clearFocus();
    }
}
