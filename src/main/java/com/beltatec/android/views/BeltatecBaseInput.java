/*
 * A text input built on FrameLayout that wraps an EditText inflated from a layout, along with a
 * floating-hint layout, an error label and two underline views whose colors follow focus, enabled
 * and error state. The constructor injects helpers, inflates the given layout and reads each
 * styled attribute in its own try block. It then wires focus handling and draws the first
 * underline. setListener attaches the shared textWatcher and the Done handler; after that, each
 * edit while enabled clears the error, refreshes the underline and notifies the listener, and text
 * longer than maxLength is cut with an error. All underline color changes go through
 * animateUnderline.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.preferences.ValueHolder;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.ui.AnimationEndListener;

import javax.inject.Inject;

public class BeltatecBaseInput extends FrameLayout implements ValueHolder {

    @Inject
    ThemeHelper themeHelper;
    @Inject
    NativeHelper formatHelper;
    @Inject
    DisplayHelper keyboardHelper;
    @Inject
    DialogManager dialogHelper;

    protected InputListener inputListener;

    /**
     * A focus change re-runs resetUnderline so the underline's height and color match the new
     * state, then reports the focus state with this view's id to the listener, if one is set.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        resetUnderline();
        if (inputListener != null)
            inputListener.onUnderlineChanged(getId(), hasFocus);

    }

    public InputListener getListener() {
        return inputListener;
    }

    /**
     * The text watcher and the editor-action handler are attached only here, so before a listener
     * is set no text-change callbacks fire and Done gets no special handling.
     */
    public void setListener(InputListener listener) {
        this.inputListener = listener;
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Only IME_ACTION_DONE is consumed: the listener is told first, then the onEnterPressed hook
     * runs. Other actions return false so the EditText keeps its default behaviour.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            inputListener.onEditorAction(getId());
            onEnterPressed();
            return true;
        }
        return false;
    }

    /**
     * Empty hook for subclasses; it runs after the listener has been notified of Done.
     */
    protected void onEnterPressed() {
    }


    /**
     * Input type last applied; it stays null until the styled attribute or setInputType supplies a
     * valid one.
     */
    private InputType inputType;
    /**
     * Zero or less means no limit; a positive value is enforced in textWatcher by truncation.
     */
    private int maxLength;


    /**
     * Constant order matters, because the constructor indexes values() with the inputType
     * attribute integer, so reordering changes which type an XML value selects.
     */
    enum InputType {
        TEXT,
        TEXT_SECRET,
        EMAIL,
        NUMBER,
        NUMBER_SECRET,
        WEBSITE,
        NAME,
        SENTENCE,
        ALL_CAPS;

        /**
         * Maps each constant to android.text.InputType bits, a class combined with a variation or
         * capitalization flag; for example, EMAIL gives TYPE_CLASS_TEXT |
         * TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
         */
        public int getRawInputType() {
            switch (this) {
                case TEXT:
                    return android.text.InputType.TYPE_CLASS_TEXT;
                case TEXT_SECRET:
                    return android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                case EMAIL:
                    return android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                case NUMBER:
                    return android.text.InputType.TYPE_CLASS_NUMBER;
                case NUMBER_SECRET:
                    return android.text.InputType.TYPE_CLASS_NUMBER
                            | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                case WEBSITE:
                    return android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_VARIATION_URI;
                case NAME:
                    return android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                case SENTENCE:
                    return android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                case ALL_CAPS:
                    return android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                default:
                    return 0;
            }
        }
    }

    /**
     * Each callback receives this view's id so one listener can serve several inputs.
     */
    public interface InputListener {

        void onUnderlineChanged(int id, boolean hasFocus);

        void onTextChanged(int id);

        void onEditorAction(int id);
    }

    protected EditText editText;
    protected TextInputLayout inputLayout;
    protected TextView errorMessage;

    protected View underline, underlineTop;

    /**
     * These hold color resource ids, not color values, because animateUnderline passes them to
     * setBackgroundResource; the disabled and focused ones are filled from the theme in the
     * constructor.
     */
    protected int disabledUnderlineColor = 0;
    protected int idleUnderlineColor = R.color.input_underline_idle;
    protected int focusedUnderlineColor = 0;
    protected int errorUnderlineColor = R.color.error;

    public BeltatecBaseInput(Context context, AttributeSet attrs, int baseLayout) {
        super(context, attrs);

        // Injection must come first because the theme lookups just below read themeHelper.
        BaseApplication.getComponent().inject(this);

        inflate(context, baseLayout, this);

        disabledUnderlineColor = themeHelper.getDisabledColorRes();
        focusedUnderlineColor = themeHelper.getAccentColorRes();

        editText = findViewById(R.id.edit_text);
        inputLayout = findViewById(R.id.edit_text_layout);
        errorMessage = findViewById(R.id.error_message);

        underline = findViewById(R.id.edit_text_underline);
        underlineTop = findViewById(R.id.edit_text_underline_top);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BeltatecBaseInput, 0, 0);

        // Each attribute has its own try block, so a failure reading one leaves the others
        // applied.
        try {
            if (a.hasValue(R.styleable.BeltatecBaseInput_inputPaddingBottom))
                setEditTextPadding((int) a.getDimension(R.styleable.BeltatecBaseInput_inputPaddingBottom, -1));
        } catch (Exception e) {
        }

        try {
            if (inputLayout != null)
                inputLayout.setHint(a.getString(R.styleable.BeltatecBaseInput_inputPlaceholder));
        } catch (Exception e) {
        }

        try {
            // Attribute flags are ORed onto the existing IME options; when the attribute is
            // absent, IME_FLAG_NO_FULLSCREEN is added.
            editText.setImeOptions(editText.getImeOptions() | a.getInt(R.styleable.BeltatecBaseInput_inputImeOptions, EditorInfo.IME_FLAG_NO_FULLSCREEN));
        } catch (Exception e) {
        }

        try {
            // The attribute value indexes InputType.values(). When it is absent, TYPE_NULL (0)
            // selects TEXT. An out-of-range value throws inside the try, which leaves inputType
            // null and the raw type unchanged.
            InputType inputType = InputType.values()[a.getInt(R.styleable.BeltatecBaseInput_inputType, android.text.InputType.TYPE_NULL)];

            this.editText.setRawInputType(inputType.getRawInputType());
            this.inputType = inputType;
        } catch (Exception e) {
        }
        try {
            // Default 0 means no length limit.
            this.maxLength = a.getInt(R.styleable.BeltatecBaseInput_inputValueMaxLength, 0);
        } catch (Exception e) {
        }
        try {
            String text = a.getString(R.styleable.BeltatecBaseInput_inputValueText);
            if (!StringUtils.isNullOrEmpty(text)) {
                // No listener has been attached yet, so setting this initial text triggers no
                // textWatcher callback.
                editText.setText(text);
            }
        } catch (Exception e) {
        }
        try {
            if (a.getBoolean(R.styleable.BeltatecBaseInput_inputIsCentered, false))
                editText.setGravity(Gravity.CENTER);
        } catch (Exception e) {
        }

        a.recycle();

        editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));

        // Autofill is turned off for the EditText only on API 26 and above, where
        // setImportantForAutofill exists.
        if (Build.VERSION.SDK_INT >= 26)
            editText.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);

        // resetUnderline sets the scale and color for the current focus state; updateUnderline
        // then plays the focus-gained animation with that color.
        resetUnderline();

        updateUnderline();
    }

    public BeltatecBaseInput(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.beltatec_edit_text);
    }

    /**
     * Subclasses may override this, and getValue delegates to it, so the value reported as
     * ValueHolder follows any override.
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Does nothing while disabled. setError calls this, so showing an error also focuses the field
     * and shows the keyboard.
     */
    public void getFocus() {
        if (!isEnabled())
            return;
        editText.requestFocus();
        keyboardHelper.showKeyboard(editText);
    }

    @Override
    public String getValue() {
        return getText();
    }

    /**
     * Focus actually sits on the inner EditText, so it must be cleared there as well as on this
     * layout.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        editText.clearFocus();
    }

    /**
     * Reports the inner EditText's focus; the underline methods base their color and height on
     * this.
     */
    @Override
    public boolean hasFocus() {
        return editText.hasFocus();
    }

    public void setText(int resid) {
        editText.setText(resid);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        inputLayout.setHint(hint);
    }

    /**
     * The keyboard is hidden for either state. When disabled, the EditText can't be focused or
     * clicked, the hint style is switched, and the underline animates to the disabled color via
     * the focus-lost path.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        keyboardHelper.hideKeyboard(editText);

        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setClickable(enabled);

        if (inputLayout != null)
            inputLayout.setHintTextAppearance(enabled ? R.style.TextInputLayoutHintTextAppearance : R.style.TextInputLayoutDisabledTextAppearance);
        if (underline != null)
            animateUnderline(enabled ? idleUnderlineColor : disabledUnderlineColor, enabled);
    }

    public void setError(int resId) {
        setError(getResources().getString(resId));
    }

    /**
     * Focuses the field (only if enabled), shows the message and switches the hint style. It then
     * paints the error color onto underlineTop through the focus-gained animation.
     */
    public void setError(String error) {
        getFocus();
        errorMessage.setText(error);
        errorMessage.setVisibility(VISIBLE);
        if (inputLayout != null)
            inputLayout.setHintTextAppearance(R.style.TextInputLayoutErrorTextAppearance);
        if (underlineTop != null)
            animateUnderline(errorUnderlineColor, true);
    }

    /**
     * Hides the message and restores the normal hint style and underline color; textWatcher calls
     * this on every enabled edit, so any edit removes a shown error.
     */
    public void clearError() {
        errorMessage.setText(null);
        errorMessage.setVisibility(GONE);
        if (inputLayout != null)
            inputLayout.setHintTextAppearance(R.style.TextInputLayoutHintTextAppearance);
        if (underline != null)
            animateUnderline(hasFocus() ? focusedUnderlineColor : idleUnderlineColor, true);
    }

    /**
     * Only stores the limit; longer existing text is cut at the next text change, not here.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public InputType getInputType() {
        return inputType;
    }

    /**
     * inputType must not be null, since getRawInputType is called on it directly.
     */
    public void setInputType(InputType inputType) {
        this.editText.setRawInputType(inputType.getRawInputType());
        this.inputType = inputType;
    }

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    public void setEditTextPadding(int padding) {
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), padding);
    }

    public void moveCursorToEnd() {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Cancels any running underline animation, sets the underline to full height when focused and
     * half height otherwise, then animates to the focused or idle color.
     */
    protected void resetUnderline() {
        underline.clearAnimation();
        underline.setScaleY(hasFocus() ? 1f : .5f);
        animateUnderline(hasFocus() ? focusedUnderlineColor : idleUnderlineColor, hasFocus());
    }

    /**
     * id is a color resource. When focused, the new color goes on underlineTop, which plays the
     * focus-gained animation; when it ends, underline copies that background. Otherwise the color
     * goes on underline first, and underlineTop takes it when its focus-lost animation ends, so
     * the two views match either way.
     */
    protected void animateUnderline(int id, boolean focused) {
        if (focused)
            underlineTop.setBackgroundResource(id);
        else
            underline.setBackgroundResource(id);
        // Cancels an animation still running on underlineTop before the new one starts.
        underlineTop.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), focused ? R.anim.edit_text_focus_gained : R.anim.edit_text_focus_lost);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (focused)
                    underline.setBackground(underlineTop.getBackground());
                else
                    underlineTop.setBackground(underline.getBackground());
            }
        });
        underlineTop.startAnimation(animation);
    }

    /**
     * Always takes the focused path, so even the idle color is applied to underlineTop first.
     */
    protected void updateUnderline() {
        animateUnderline(hasFocus() ? focusedUnderlineColor : idleUnderlineColor, true);
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // While the EditText is disabled, text changes neither clear the error nor notify the
            // listener.
            if (editText.isEnabled()) {
                clearError();
                updateUnderline();
                inputListener.onTextChanged(getId());
            }
            // The watcher is removed around the rewrite so the truncation doesn't re-enter. For
            // example, maxLength 5 and "abcdef" gives "abcde" with the caret at 5. setError runs
            // after the clearError above, so the message stays visible.
            if (maxLength > 0 && getText().length() > maxLength) {
                editText.removeTextChangedListener(this);
                editText.setText(getText().substring(0, maxLength));
                editText.setSelection(maxLength);
                editText.addTextChangedListener(this);
                setError(R.string.notes_max_characters);
            }
        }
    };
}
