/*
 * A password input whose underline is a strength bar, scored from the current text on each
 * underline update. The layout supplies the bar and the generator button. setTextWithStrength
 * fills in a password with a known strength instead of a computed one.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.beltatec.android.R;

public class BeltatecPasswordStrengthInput extends BeltatecPasswordInput {

    private BeltatecPasswordStrengthBar strengthBar;
    private ImageView generatorButton;

    public BeltatecPasswordStrengthInput(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.beltatec_password_strength_edit_text);
        strengthBar = findViewById(R.id.passwordStrengthBar);
        generatorButton = findViewById(R.id.password_generator_button);

        // Both underline overrides skip a null bar. This call applies the focus-based scale once
        // the bar has been found.
        resetUnderline();
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setClickable(enabled);

        if (isPasswordRevealed()) {
            toggleVisibility();
        }
    }

    @Override
    protected void resetUnderline() {
        if (strengthBar == null) {
            return;
        }
        float scale = editText.hasFocus() ? 1 : 0.5f;
        strengthBar.setScaleY(scale);
    }

    @Override
    protected void updateUnderline() {
        if (strengthBar != null) {
            strengthBar.updateFromPassword(getText());
        }
    }

    public void setTextWithStrength(CharSequence password, final int strength) {
        // The inherited watcher is detached so that setting the text is not reported through it.
        editText.removeTextChangedListener(textWatcher);
        setText(password);
        editText.addTextChangedListener(textWatcher);

        // The caller's strength is applied after 500 ms, later than the bar's own 250 ms re-apply.
        strengthBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                strengthBar.setStrength(strength);
            }
        }, 500);
    }

    public void setGeneratorVisible(boolean visible) {
        generatorButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getStrength() {
        return strengthBar.getStrength();
    }
}
