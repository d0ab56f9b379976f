/*
 * Shows a secure note's title and body using the shared item fragment's inputs, and the body is
 * never concealed. setupContent hides an empty body in view mode and enables it only when editing.
 * A focus request from the title moves to the body, and one from the body saves the item.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltatec.android.R;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.vaultItem.NoteVaultItem;

public class NoteItemFragment extends VaultItemFragment {

    protected NoteVaultItem noteItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        iconListener = BeltatecItemIcon.IconType.NOTE;
        View view = createContentView(inflater, parent, savedInstanceState, R.layout.vault_item_note_layout);
        // The cast holds because both host activities create this fragment only for a
        // NoteVaultItem.
        noteItem = (NoteVaultItem) vaultItem;
        setupInputs();
        nameInput.setHint(parent.getContext().getString(R.string.secure_note_title));
        // a secure note's body is never concealed: the notes input has no concealed state
        return view;
    }

    @Override
    public void onUnderlineChanged(int viewId, boolean enabled) {
        super.onUnderlineChanged(viewId, enabled);
    }

    @Override
    public void applyFormToItem() {
        super.applyFormToItem();
    }

    @Override
    protected void setupContent() {
        boolean editable = !isViewMode;
        // In view mode an empty note field is hidden
        notesInput.setVisibility((editable || !StringUtils.isNullOrEmpty(notesInput.getText()))
                ? View.VISIBLE
                : View.GONE);
        notesInput.updateUnderline();
        notesInput.setEnabled(editable);
        transitionListener.expand();
    }

    @Override
    public void onEditorAction(int viewId) {
        switch (viewId) {
            case R.id.item_name_input:
                notesInput.getFocus();
                break;
            case R.id.notes_input:
                // The body is the last field, so a request coming from it saves the note instead
                // of moving focus.
                saveItem();
                break;
        }
    }
}
