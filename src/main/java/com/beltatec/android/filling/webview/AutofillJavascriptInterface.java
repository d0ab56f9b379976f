/*
 * Bridges page JavaScript and the native autofill flow for a WebView: the page script calls the
 * annotated methods to fetch training data, report analyzed forms and submit form info. Analysis
 * results are parsed as a JSON array of form descriptions; a login or credit card form makes the
 * shared AutofillViewService prepare its fill dialog and overlay, otherwise the overlay is
 * dismissed. When initialized with needsInit, the first analysis also fills the page from a vault
 * login matched by domain or URL host. The page callbacks read webView, url and activity, so
 * initialize, setUrl and setContext must run before the page reports content.
 */
package com.beltatec.android.filling.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.dialog.AutofillDialog;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.views.BrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.inject.Inject;

public class AutofillJavascriptInterface implements AutofillDialog.AutofillListener {

    /**
     * Javascript interface name.
     */
    public static final String NAME = "BeltaTecAndroid";
    public String TAG = "BeltatecWebviewInterfa";
    private String domain;
    private String url;
    /**
     * When false, forms are still matched and the dialog prepared, but no overlay is shown over
     * the activity.
     */
    private boolean showWebView = true;
    /**
     * One-shot flag: cleared by the first onAnalyzedContent, so the vault fill runs at most once
     * per initialize.
     */
    private boolean needsInit = false;
    private WebView webView;
    private AutofillCallback listener;
    private BrowserActivity activity;

    @Inject AutofillDialogHelper autofillHelper;
    @Inject Context context;
    @Inject LoginIntents analyzer;
    @Inject NativeHelper session;
    @Inject AppPreferences preferences;
    @Inject
    VaultItemDatabaseHelper vaultRepository;

    /**
     * Injection runs in the constructor, so every injected field is set as soon as the object
     * exists.
     */
    public AutofillJavascriptInterface() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Initializes the interface with the web view; when needsInit is set, the page is
     * autofilled from the vault after the first content analysis.
     */
    public void initialize(WebView webView, boolean needsInit, String domain) {
        this.webView = webView;
        this.needsInit = needsInit;
        this.domain = domain;
    }

    /**
     * Sets the url of the visiting site.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setContext(BrowserActivity context) {
        this.activity = context;
    }

    public void setListener(AutofillCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public String getWeights() {
        return preferences.getTrainingWeights();
    }

    @JavascriptInterface
    public String getExceptions() {
        return preferences.getTrainingExceptions();
    }

    @JavascriptInterface
    public void onAnalyzedContent(String contexts) {
        if (needsInit) {
            needsInit = false;
            // Methods called from JavaScript run on a WebView background thread, so work touching
            // the WebView or UI is posted to the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    autofillFromVault();
                }
            });
        }
        final String content = contexts;
        final AutofillViewService service = AutofillViewService.getInstance();
        if (service != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    boolean hasLogin = hasLoginForm(content);
                    boolean hasCard = hasCreditCardForm(content);
                    if (hasLogin || hasCard) {
                        autofillHelper.setService(service);
                        autofillHelper.showDialogForValue(AutofillJavascriptInterface.this, url, hasLogin, hasCard);
                        if (showWebView) {
                            service.showAutofill(activity, null);
                        }
                        if (listener != null) listener.onFormMatched();
                    } else {
                        service.dismiss();
                        if (listener != null) listener.onNoMatch();
                    }
                }
            });
        } else {
            // Without a running service this analysis is not acted on; the service is only started
            // so a later report can find it. startService can throw IllegalStateException when the
            // app may not start services, and that is ignored.
            try {
                Intent intent = new Intent(context, AutofillViewService.class);
                context.startService(intent);
            } catch (IllegalStateException ignored) {}
        }
    }

    @JavascriptInterface
    public void onFormInfoSubmit(String contexts) {
        activity.showSuggestions(contexts);
    }

    private void autofillFromVault() {
        String toast = "";
        if (session.isInitialized() && !BaseApplication.isLocked()) {
            VaultItem vaultItem = null;
            // An explicit domain from initialize wins; otherwise the host parsed from url is used
            // for the lookup.
            if (!StringUtils.isNullOrEmpty((CharSequence) domain)) {
                vaultItem = vaultRepository.findLoginVaultItem(domain);
            } else {
                vaultItem = vaultRepository.findLoginVaultItem(Uri.parse(this.url).getHost());
            }
            if (vaultItem == null) {
                // No matching item, show an error toast
                toast = context.getString(R.string.error_autofill_no_match);
            } else {
                // Only LOGIN items are filled; any other type does nothing and shows no toast.
                switch (vaultItem.getType()) {
                    case LOGIN:
                        autofill(vaultItem);
                        break;
                }
            }
        } else {
            // A locked or uninitialized session opens the login activity instead, with the
            // close_after_init extra; FLAG_ACTIVITY_SINGLE_TOP delivers it to an existing instance
            // at the top rather than creating another.
            openBrowserActivity();
        }

        if (!StringUtils.isNullOrEmpty((CharSequence) toast)) {
            showToast(toast);
        }
    }

    @Override
    public void autofill(VaultItem vaultItem) {
        // Quote the item as a JS string literal so its content cannot break out of the call
        webView.evaluateJavascript("androidWrapper.fillVaultItem(" + JSONObject.quote(vaultItem.toJson().toString()) + ")", null);
    }

    public void setIsWebViewVisible(boolean value) {
        this.showWebView = value;
    }

    private boolean hasLoginForm(String contents) {
        return hasFormOfType(contents, "login");
    }

    private boolean hasCreditCardForm(String contents) {
        return hasFormOfType(contents, "creditcard");
    }

    /**
     * contents must be a JSON array whose elements carry formDescription.name; e.g.
     * [{"formDescription":{"name":"login"}}] matches type login. Null or empty input, malformed
     * JSON or an element lacking these keys yields false, the last ending the scan even if a later
     * element would match.
     */
    private boolean hasFormOfType(String contents, String type) {
        if (contents != null && contents.length() > 0) {
            try {
                JSONArray array = new JSONArray(contents);
                for (int i=0; i<array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    if (type.equals(element.getJSONObject("formDescription").getString("name"))) {
                        return true;
                    }
                }
            } catch (Exception ignored) {}
        }
        return false;
    }

    private void openBrowserActivity() {
        Intent intent = analyzer.createLoginIntent(true);
        intent.putExtra("close_after_init", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void showToast(final String message) {
        // Toasts need a looper thread, so the message is posted to the main looper whichever
        // thread calls this.
        Handler mainHandler = new Handler(context.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface AutofillCallback {
        void onFormMatched();
        void onNoMatch();
    }
}
