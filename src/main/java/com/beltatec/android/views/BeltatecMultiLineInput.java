/*
 * A base input that defaults to a multi-line layout; after the base constructor runs, its EditText
 * is set to multi-line text with sentence capitalization, replacing any raw type from the
 * inputType attribute, though getInputType still reports that attribute's value.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.beltatec.android.R;

public class BeltatecMultiLineInput extends BeltatecBaseInput {

    public BeltatecMultiLineInput(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.beltatec_multi_line_edit_text);
    }

    public BeltatecMultiLineInput(Context context, AttributeSet attrs, int baseLayout) {
        super(context, attrs, baseLayout);

        this.editText.setRawInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES
                | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_CLASS_TEXT);
    }
}
