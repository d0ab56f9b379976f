/*
 * Builds or reconfigures a single AutofillDialog. Each show method derives a display label and a
 * lookup tag, either from an app package or from a browser's address bar, and passes them to
 * openDialog. openDialog creates a dialog only when none is held and otherwise reconfigures the
 * existing one. setService must be called before the node and value paths, because they pass the
 * stored service as the action callback; dismissDialog only drops the reference.
 */
package com.beltatec.android.helper;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;

import javax.inject.Inject;

public class AutofillDialogHelper {

    //region Injected Dependencies
    @Inject AccessibilityFiller nodeFilter;
    @Inject AppSearchHelper labelResolver;
    @Inject NameResolver nameResolver;
    //endregion

    private AutofillViewService service;
    private AutofillDialog dialog;

    public AutofillDialogHelper() {
        BaseApplication.getComponent().inject(this);
    }

    public void setService(AutofillViewService service) {
        this.service = service;
    }

    public AutofillDialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        dialog = null;
    }

    /**
     * For an app that is not a browser, the app label serves as both the displayed text and the
     * vault tag. For a browser, the address bar text is shown and the NameResolver result becomes
     * the tag. Below Android O the browser dialog gets a null listener.
     */
    public void showDialogForNode(AutofillDialog.AutofillListener listener, AccessibilityNodeInfo root,
                                  String packageName, boolean loginsExist, boolean cardsExist) {
        if (!nodeFilter.isBrowserPackage(packageName)) {
            String label = labelResolver.getAppLabel(packageName);

            openDialog(service, listener, loginsExist, cardsExist, false, label, label, packageName);
        } else {
            String addressBarURL = nodeFilter.getAddressBarText(root);
            String tagString = nameResolver.resolve(addressBarURL);

            openDialog(service, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? null : listener,
                loginsExist, cardsExist, true, addressBarURL, tagString, packageName);
        }
    }

    /**
     * Uses the caller's callback instead of the stored service. With a null packageName no label
     * is looked up, so the displayed and tag text stay null and the flag slot that receives
     * appLabel != null gets false.
     */
    public void showDialogForSelection(AutofillDialog.ActionCallback actionCallback,
                                       AutofillDialog.AutofillListener listener, String packageName,
                                       boolean loginCallOnly) {

        String appLabel = packageName != null ? labelResolver.getAppLabel(packageName) : null;
        openDialog(actionCallback, listener, appLabel != null, loginCallOnly, false, appLabel, appLabel, packageName);
    }

    /**
     * The packageName passed on is an empty string, and vaultSearch is shown as given while its
     * resolved name serves as the tag.
     */
    public void showDialogForValue(AutofillDialog.AutofillListener listener, String vaultSearch, boolean loginsExist,
                                   boolean cardsExist) {
        String vaultTag = nameResolver.resolve(vaultSearch);
        openDialog(service, listener, loginsExist, cardsExist, true, vaultSearch, vaultTag, "");
    }

    /**
     * Arguments reach configure in the order callback, listener, cardCallOnly, isNode,
     * loginCallOnly, which differs from this method's parameter order. Only vaultCall gets its
     * first letter capitalized; appCall is passed as given.
     */
    private void openDialog(AutofillDialog.ActionCallback callback,
                            AutofillDialog.AutofillListener listener, boolean isNode, boolean loginCallOnly,
                            boolean cardCallOnly, String appCall, String vaultCall, String packageName) {
        if (dialog == null) {
            dialog = new AutofillDialog();
        }

        dialog.configure(callback, listener, cardCallOnly, isNode, loginCallOnly, appCall,
                StringUtils.capitalizeFirst(vaultCall), packageName);
    }
}
