/*
 * A notes field built on the multi-line input that switches between an editable container and a
 * read-only text view, and tracks how many of 5000 characters remain. Its own watcher recomputes
 * the remainder after every edit. Only while the EditText is enabled does it also clear the error,
 * refresh the underline and report this view's id to the listener.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.beltatec.android.R;

public class BeltatecNotesInput extends BeltatecMultiLineInput {
	private View viewModeContainer, editModeContainer;

	private TextView viewModeText;

    /**
     * Starts at 5000 and stays there until the first edit runs the watcher.
     */
    private int remainingCount = 5000;

	private TextWatcher noteTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
            // Example: 120 characters gives 4880. Nothing here caps the text, so the value goes
            // negative once it passes 5000.
            remainingCount = 5000 - getText().length();
			// Edits made while the field is disabled still update the count but are not reported.
			if (editText.isEnabled()) {
                clearError();
                updateUnderline();
                inputListener.onTextChanged(getId());
			}

		}
	};


	public BeltatecNotesInput(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.beltatec_notes_input);

		viewModeContainer = findViewById(R.id.note_view_mode);
		viewModeText = findViewById(R.id.note_view_text);
		editModeContainer = findViewById(R.id.note_edit_mode);

		editText.addTextChangedListener(noteTextWatcher);
        inputLayout.setHint(getResources().getString(R.string.vault_item_content_note));
	}

	@Override
	public void setListener(InputListener listener) {
		// Only stores the listener that the note watcher calls; no other listeners are attached
		// here.
		this.inputListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			viewModeContainer.setVisibility(GONE);
			editModeContainer.setVisibility(VISIBLE);
		} else {
			animateUnderline(R.color.transparent, false);
			viewModeContainer.setVisibility(VISIBLE);
			editModeContainer.setVisibility(GONE);
			// When leaving edit mode, the current text is copied into the read-only view, so it
			// shows the latest edit.
			viewModeText.setText(getText());
		}
	}

    public int getCountFromLimit() {
        return remainingCount;
    }

    public void setHintVisible(boolean visible) {
        findViewById(R.id.note_view_hint).setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
