/*
 * A secret text input with a reveal toggle. It starts masked with PasswordTransformationMethod,
 * and the visibility button swaps between that and HideReturnsTransformationMethod. While the text
 * is revealed, a watcher added in the constructor re-colorizes the digits after each edit and
 * keeps the cursor where it was. toggleVisibility detaches the inherited textWatcher during the
 * swap, so the programmatic change is not reported as input. It calls the reveal listener only
 * when revealing.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.beltatec.android.R;

public class BeltatecPasswordInput extends BeltatecBaseInput {

    private boolean passwordRevealed = false;
    private OnClickListener revealClickListener = null;
    private ImageView visibilityButton;

    /**
     * The given layout has to contain password_visibility_button. Subclasses use this form to
     * supply their own layout.
     */
    public BeltatecPasswordInput(Context context, AttributeSet attrs, int resource) {
        super(context, attrs, resource);
        setInputType(InputType.TEXT_SECRET);

        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Medium.ttf"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whether the text is revealed is read from the current transformation method, not
                // from passwordRevealed.
                if (editText.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                    // Re-format the revealed text while keeping the cursor position
                    int start = editText.getSelectionStart();
                    // The watcher removes itself first, because its own setText would otherwise
                    // call it again without end.
                    editText.removeTextChangedListener(this);
                    editText.setText(themeHelper.colorizeDigits(getText()));
                    // The cursor is capped at the new length. Example: cursor at 10 and colorized
                    // text of 8 characters gives 8.
                    editText.setSelection(start > getText().length() ? getText().length() : start);
                    editText.addTextChangedListener(this);
                }
            }
        });
        visibilityButton = findViewById(R.id.password_visibility_button);
        visibilityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVisibility();
            }
        });
    }

    public BeltatecPasswordInput(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.beltatec_password_edit_text);
    }

    public void toggleVisibility() {
        // The watcher is detached before the branch and reattached after it on both paths, so
        // neither the setText nor the selection change reaches it.
        editText.removeTextChangedListener(textWatcher);
        if (passwordRevealed) {
            // Hiding keeps the current text and its colour spans and only masks them.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            visibilityButton.setImageResource(R.drawable.ic_visibility_on);
            passwordRevealed = false;
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setText(themeHelper.colorizeDigits(getText()));
            visibilityButton.setImageResource(R.drawable.ic_visibility_off);
            passwordRevealed = true;

            // The reveal callback fires only when revealing, never when hiding.
            if (revealClickListener != null) {
                revealClickListener.onClick(this);
            }
        }

        //always keep cursor at end of text
        if (hasFocus()) {
            editText.setSelection(editText.getText().length());
        }
        editText.addTextChangedListener(textWatcher);
    }

    public boolean isPasswordRevealed() {
        return passwordRevealed;
    }

    public void setOnRevealClickListener(OnClickListener listener) {
        revealClickListener = listener;
    }

}
