/*
 * Hosts the autofill item-picker dialog as a short-lived activity whose result goes back to the
 * Android autofill framework. buildResultSender makes the IntentSender that launches it. onCreate
 * reads the client-state bundle, has AutofillDialogHelper show the selection dialog, then moves
 * the dialog's root view into a new FrameLayout and shows it. Picking an item makes autofill store
 * a dataset in result and finish. finish turns result into RESULT_OK or RESULT_CANCELED and
 * detaches the view. Pausing and dismissal also end in finish.
 */
package com.beltatec.android.filling.autofill.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.autofill.AutofillManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.vaultItem.VaultItem;

import javax.inject.Inject;

public class AutofillDialogActivity extends AppCompatActivity implements AutofillDialog.AutofillListener,  AutofillDialog.ActionCallback {
    /**
     * Stays null until autofill runs, and finish reports RESULT_CANCELED while it is null.
     */
    private Intent result = null;
    private AutofillDialog dialog;

    @Inject AutofillSupport autofillInteractor;
    @Inject AutofillDialogHelper dialogFactory;

    public static IntentSender buildResultSender(Context context) {
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code 0 and
        // intent, so only the newest sender can launch the activity.
        PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context, AutofillDialogActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

        return pending.getIntentSender();
    }

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        FrameLayout container = new FrameLayout(getApplicationContext());

        // Injection must happen before dialogFactory is used two lines down.
        BaseApplication.getComponent().inject(this);

        // autofill reads this same client-state bundle again and hands it to buildDataset.
        Bundle extras = getIntent().getBundleExtra(AutofillManager.EXTRA_CLIENT_STATE);

        dialogFactory.showDialogForSelection(this, this, extras.getString("APP_NAME"), extras.getBoolean("CREDIT_CARD_DETECTED"));

        dialog = dialogFactory.getDialog();

        // The dialog view may still be attached to a previous container
        if (dialog.getRootView().getParent() != null) {
            // If the parent is not a ViewGroup, the view cannot be removed from it, so setup stops
            // here and no content view is set.
            if (!(dialog.getRootView().getParent() instanceof ViewGroup)) return;
            ((ViewGroup)dialog.getRootView().getParent()).removeView(dialog.getRootView());
        }

        // A View may have only one parent, and addView throws IllegalStateException otherwise,
        // which is why the old parent is cleared above.
        container.addView(dialog.getRootView());

        setContentView(container);

        dialog.showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the activity abandons the selection; finish resets the unlock view again and
        // reports whatever result holds.
        dialog.resetUnlockView();

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the dialog instead of finishing directly; onDismissed is the path from
        // the dialog back to finish.
        dialog.dismiss();
    }

    @Override
    public void finish() {
        dialog.resetUnlockView();

        // Example: autofill sets result before finishing, so RESULT_OK carries the dataset; every
        // other route leaves result null and sends RESULT_CANCELED with no data.
        setResult(result == null ? Activity.RESULT_CANCELED : RESULT_OK, result);

        // Detaching lets the dialog's view be added to a new container the next time onCreate
        // runs.
        if (dialog.getRootView().getParent() != null) {
            ((ViewGroup)dialog.getRootView().getParent()).removeView(dialog.getRootView());
        }

        super.finish();
    }

    @Override
    public void onReset() {}

    @Override
    public void onDismissed() {
        finish();
    }

    @Override
    public void autofill(VaultItem selectedItem) {
        Bundle extras = getIntent().getBundleExtra(AutofillManager.EXTRA_CLIENT_STATE);

        result = new Intent();

        // EXTRA_AUTHENTICATION_RESULT is the extra from which the autofill framework reads the
        // dataset when the activity returns.
        result.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, autofillInteractor.buildDataset(extras, selectedItem));

        finish();
    }
}
