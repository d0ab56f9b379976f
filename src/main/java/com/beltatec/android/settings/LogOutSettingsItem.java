/*
 * Row that shows the current email address as its title, with a log-out summary and an icon in the
 * theme's accent colour. Confirming builds a custom dialog. Its confirm button shows the progress
 * view, closes the dialog and starts the logout stream. The shown dialog is also registered with
 * the dialog manager under the settings presenter's class name.
 */
package com.beltatec.android.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.interactors.LogoutInteractor;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.presenter.SettingsPresenter;
import com.beltatec.android.views.BeltatecProgressView;

import javax.inject.Inject;

public class LogOutSettingsItem extends SettingsItem {
    @Inject
    Context context;

    @Inject
    DialogManager dialogManager;

    @Inject
    AppPreferences settingsStore;

    @Inject
    ThemeHelper themeHelper;

    public LogOutSettingsItem() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public boolean hasDialog() {
        return true;
    }

    @Override
    public String getSummary() {
        return context.getString(R.string.log_out);
    }

    @Override
    public int getIconColor() {
        // Resolves the theme helper's accent colour resource to a colour value through the
        // injected context.
        return ContextCompat.getColor(context, themeHelper.getAccentColorRes());
    }

    @Override
    public String getTitle() {
        return settingsStore.getCurrentEmailAddress();
    }

    @Override
    public void onConfirm(Context context, BeltatecProgressView progressView) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_confirm_logout);
        // Cancelable, so a back press closes the dialog without logging out.
        dialog.setCancelable(true);
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressView.show();
                dialog.dismiss();
                // The logout stream is subscribed without handlers, and nothing in this class
                // hides the progress view shown above.
                new LogoutInteractor().logout().subscribe();
            }
        };
        dialog.findViewById(R.id.confirm_log_out).setOnClickListener(confirmListener);
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        DialogManager dialogManager = this.dialogManager;
        // Hands the already shown dialog to the manager, keyed by the presenter's class name.
        dialogManager.show(SettingsPresenter.class.getName(), dialog);
    }

}
