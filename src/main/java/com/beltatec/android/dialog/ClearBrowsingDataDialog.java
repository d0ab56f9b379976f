/*
 * Shows a confirmation dialog for clearing browsing data. The confirm button passes its click on
 * to the caller's listener and then closes the dialog, while the cancel button only closes it.
 */
package com.beltatec.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.beltatec.android.R;

public class ClearBrowsingDataDialog extends Dialog {
    public ClearBrowsingDataDialog(Context context, final View.OnClickListener listener) {
        super(context);

        setTitle(R.string.clear_browsing_data);
        setContentView(R.layout.dialog_confirm_clear_browsing_data);

        findViewById(R.id.confirm_clear_browsing_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it handles the click while the
                // dialog is still showing.
                listener.onClick(v);
                dismiss();
            }
        });

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
