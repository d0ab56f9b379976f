/*
 * One block of a multi-block key entry: a monospace EditText with an underline, whose edits are
 * reported to an InputListener as positions within the whole key. The owner sets a base cursor
 * position and a listener. The watcher then reports base + start + count for each edit, and focus
 * changes report the base position together with the focus flag. setListener has to run before any
 * edit, focus change or setText(CharSequence), because the watcher and the other listeners call
 * the listener without a null check.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import javax.inject.Inject;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.views.BeltatecBaseInput.InputListener;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;

public class BeltatecNewDeviceKeyInputBlock extends FrameLayout {

    @Inject
    DisplayHelper keyboardHelper;

    @Inject
    ThemeHelper textFormatter;

    /**
     * Offset of this block's first character within the full key. It is added to the local
     * positions sent to the listener and subtracted again in placeCursor.
     */
    private int baseCursorPosition;

    private EditText editText;
    private View underline;
    protected InputListener listener;
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The listener gets -1 only when the block holds exactly one space and that space is
            // about to be deleted, since after == 0 means nothing replaces it. onTextChanged still
            // fires afterwards with a normal position.
            if(" ".equals(s.toString()) && after == 0) {
                int limit = -1;
                listener.onTextChanged(limit);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Converts the local edit position to a key-wide one. Example: base 8, one character
            // typed at start 2 gives 8 + 2 + 1 = 11, which is just past the new character.
            listener.onTextChanged(baseCursorPosition + start + count);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public BeltatecNewDeviceKeyInputBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection has to come first, because keyboardHelper and textFormatter are used later
        // without checks.
        BaseApplication.getComponent().inject(this);

        inflate(getContext(), R.layout.beltatec_new_device_key_input_block, this);

        editText = findViewById(R.id.edit_text);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setRawInputType(0x1000);
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Medium.ttf"));
        underline = findViewById(R.id.underline);

        // The attributes are read from the shared BeltatecBaseInput styleable. Each one sits in
        // its own try, so a failure in one does not skip the others, and the array is recycled
        // after all three are read.
        TypedArray typedArray = context.obtainStyledAttributes( attrs,R.styleable.BeltatecBaseInput, 0, 0);
        try {
            // When the attribute is absent, -1 is passed through unchanged as the bottom padding.
            int textPadding = (int) typedArray.getDimension(R.styleable.BeltatecBaseInput_inputPaddingBottom, -1);
            setEditTextPadding(textPadding);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String hint = typedArray.getString(R.styleable.BeltatecBaseInput_inputValueText);
            if (!StringUtils.isNullOrEmpty(hint)) {
                // The inputValueText attribute becomes the field's actual text, not a hint, and
                // the listener is not attached yet, so nothing is reported.
                editText.setText(hint);
            }
        } catch (Exception e) {

        }

        try {
            if (typedArray.getBoolean(R.styleable.BeltatecBaseInput_inputIsCentered, false)) {
                editText.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {

        }

        typedArray.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(EditText.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setClickable(enabled);
        editText.setLongClickable(enabled);
        editText.setEnabled(enabled);

        // The underline always gets the same colour whichever way the block is switched; only its
        // thickness changes, to half when disabled.
        underline.setBackgroundResource(R.color.progress_bar_empty);
        underline.setScaleY(enabled ? 1 : 0.5f);
    }

    //adds listeners to inputs
    public void setListener(InputListener listener) {
        this.listener = listener;
        // The watcher is attached here, so calling setListener twice attaches it twice and every
        // edit is reported twice.
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed and reported with this view's id. Other actions
                // return false, so the default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    listener.onEditorAction(getId());
                    return true;
                } else return false;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onUnderlineChanged(baseCursorPosition, hasFocus);
            }
        });
    }

    public void setBaseCursorPosition(int baseCursorPosition) {
        this.baseCursorPosition = baseCursorPosition;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(int hint) {
        editText.setText(hint);
    }

    public void setText(CharSequence text) {
        // The watcher is detached while colorized text is inserted, so a programmatic fill
        // produces no position callbacks. It is reattached afterwards.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(textFormatter.colorizeDigits(text));
        editText.addTextChangedListener(textWatcher);
    }

    public void placeCursor(int cursorPosition) {
        editText.requestFocus();
        // A block holding only a space puts the cursor after it, at index 1.
        if (" ".equals(editText.getText().toString())) {
            editText.setSelection(1);
        } else {
            // Turns a key-wide position into a local one, capped at the text length. Example: base
            // 8, position 14, four characters gives min(6, 4) = 4.
            editText.setSelection(Math.min(cursorPosition - baseCursorPosition, editText.getText().length()));
        }
        keyboardHelper.showKeyboard(editText);
    }

    public void append(CharSequence text) {
        editText.append(text);
    }

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    public void setEditTextPadding(int topPadding) {
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), topPadding);
    }

}
