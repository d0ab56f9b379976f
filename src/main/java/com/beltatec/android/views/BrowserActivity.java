/*
 * Hosts a WebkitView-based browser screen and routes every launch or new intent through
 * handleIntent. handleIntent picks a tab, swaps in that tab's web view or a fresh one, prepares
 * autofill and the page bridge, and loads the URL. The web view reports page events back through
 * the WebViewCallback methods. After each page finishes, and on resume when the bridge is missing,
 * a bridge script from the app assets is injected into the page. The fields webView, tabUuid,
 * currentUrl, attachedToTask and desktopMode are shared by these paths; swapWebView replaces
 * webView, so always read it from the field. The toolbar's menu callbacks open find-in-page,
 * dialogs, desktop mode and sharing.
 */
package com.beltatec.android.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter;
import com.beltatec.android.browser.SearchEngines;
import com.beltatec.android.browser.webview.WebkitView;
import com.beltatec.android.browser.webview.util.UrlUtils;
import com.beltatec.android.browser.webview.core.client.WebViewCallback;
import com.beltatec.android.browser.webview.core.client.WebViewEvent;
import com.beltatec.android.dialog.ClearBrowsingDataDialog;
import com.beltatec.android.dialog.ReportBrokenAutofillDialog;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.helper.KeyboardVisibilityListener;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.model2.WebViewTab;
import com.beltatec.android.presenter.BrowserPresenter;
import com.beltatec.android.vaultItem.LoginVaultItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Activity that acts as its own web view callback, its own toolbar listener and its own menu
 * action listener; most overridden callbacks run when the toolbar or menu triggers them.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseActivity implements MenuAdapter.MenuActionListener, WebViewCallback, BrowserToolbarView.BrowserToolbarListener {

    /**
     * Boolean extra; handleIntent stores it in autofillRequested and passes it to
     * fillingService.initialize.
     */
    public static final String ATTEMPT_AUTOFILL_KEY = "attempt_autofill";
    /**
     * Tab id extra. NEW_TAB_VALUE forces a new tab; an id equal to the current tabUuid makes
     * handleIntent return without changing anything.
     */
    public static final String BROWSER_TAB_UUID_KEY = "tab_uuid";
    /**
     * Passed unchanged as the third argument of fillingService.initialize.
     */
    public static final String VAULT_ITEM_UUID_KEY = "from_vault_item_uuid";
    public static final String NEW_TAB_VALUE = "new_tab";
    /**
     * Request code for the tab picker; onActivityResult only handles results that carry this code.
     */
    private static final int BROWSER_RESULT_CODE = 2;
    /**
     * URL loaded when an intent resolves to no URL, and after browsing data is cleared.
     */
    private static final String START_PAGE_URL = "https://www.homepage.example";
    /**
     * Static cache of the wrapped bridge script, built on the first successful asset read and
     * shared by all instances for the life of the process.
     */
    private static String javascriptBridgeScript;

    /**
     * Static flag, set true in onResume and handleIntent and set false in browserHidden; other
     * classes read it through isBrowserVisible.
     */
    private static boolean browserVisible;
    public String logTag = "BrowserActivity";

    private WebkitView webView;
    private View blankPage;
    private BeltatecOverlay addressBarOverlay;
    private BrowserPresenter presenter;

    private BrowserToolbarView toolbarView;
    private Toolbar appBarToolbar;
    private Toolbar findToolbar;
    private EditText findInput;
    private TextView findMatchesText;
    private ImageView findNextButton;
    private ImageView findPreviousButton;
    private ProgressBar progressBar;
    /**
     * The add-or-update popup currently attached to parentLayout, or null; showSuggestions keeps
     * it to at most one.
     */
    private AddOrUpdateItemPopup itemPopup;
    private KeyboardVisibilityListener keyboardListener = new KeyboardVisibilityListener();
    private RelativeLayout parentLayout;
    /**
     * Last requested or started page URL, used for tab persistence, redirect unwrapping and
     * broken-autofill reports; onPageStarted skips script, data and inline HTML values.
     */
    private String currentUrl;
    /**
     * Toggled by the filling service callbacks set in onResume; isBrowserActivity only shows
     * autofill while this is true.
     */
    private boolean autofillActive = false;
    private boolean autofillRequested = false;

    private boolean desktopMode = false;
    /**
     * True only when the handling intent carried FLAG_ACTIVITY_NEW_TASK; only then are tabs
     * opened, restored and checked through the presenter.
     */
    private boolean attachedToTask = false;
    private String tabUuid;

    /**
     * Reused output buffer for getLocationInWindow in updateLayoutScale.
     */
    private int[] toolbarLocation = new int[2];
    /**
     * False from onPageStarted until onPageFinished; starts true, and is reset to true whenever
     * handleIntent leaves a tab.
     */
    private boolean pageLoaded = true;

    /**
     * Wires views and listeners first, then aborts to the login screen when no session exists, and
     * only then starts autofill and handles the launch intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* WICHTIG: setContentView VOR findViewById() */
        setContentView(R.layout.activity_browser);
        // Clearing FLAG_SECURE lets this window appear in screenshots and the recents preview.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), themeManager.getSecondaryColorRes()));

        parentLayout = findViewById(R.id.browser_activity_parent);
        appBarToolbar = findViewById(R.id.browser_toolbar);
        toolbarView = findViewById(R.id.browser_toolbar_view);
        progressBar = findViewById(R.id.browser_progress_bar);
        webView = findViewById(R.id.browser);
        addressBarOverlay = findViewById(R.id.address_bar_overlay);
        blankPage = findViewById(R.id.browser_blank_page);
        findToolbar = findViewById(R.id.find_in_page_toolbar);
        findInput = findViewById(R.id.browser_find_in_page_edittext);
        findMatchesText = findViewById(R.id.browser_find_in_page_matches);
        findNextButton = findViewById(R.id.browser_find_in_page_next);
        findPreviousButton = findViewById(R.id.browser_find_in_page_previous);

        // findById() Klicklisteners
        findViewById(R.id.browser_tabs_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNumTabsClicked(v);
            }
        });
        findViewById(R.id.browser_home_as_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHomeAsUpClicked(v);
            }
        });
        findNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // findNext(true) moves to the next match; the previous button passes false to move
                // backwards.
                webView.findNext(true);
            }
        });
        findPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.findNext(false);
            }
        });

        // Inhalt des Suchfelds ändern
        findInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query disables both buttons, hides the match count and removes
                // highlights, instead of starting a search.
                if (s == null || s.length() == 0) {
                    setFindButtonEnabled(findNextButton, false);
                    setFindButtonEnabled(findPreviousButton, false);
                    findMatchesText.setVisibility(View.INVISIBLE);
                    webView.clearMatches();
                } else {
                    // Results arrive asynchronously through the FindListener installed when find
                    // mode opens.
                    webView.findAllAsync(s.toString());
                }
            }
        });
        findInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                // The keyboard's next or done action jumps to the next match and consumes the
                // event; other actions fall through to default handling.
                if (action == EditorInfo.IME_ACTION_NEXT || action == EditorInfo.IME_ACTION_DONE) {
                    webView.findNext(true);
                    return true;
                }
                return false;
            }
        });

        // The session check below runs before the service start and handleIntent, so without a
        // session no tab is opened and no URL is loaded.
        presenter = new BrowserPresenter();

        // goto login screen, if no session is running
        if (!presenter.hasSessionToken()) {
            startActivity(presenter.createLoginIntent());
            finish();
            return;
        }

        // Initialize autofill service
        if (AutofillViewService.getInstance() == null) {
            // The service is started only when no instance exists; an IllegalStateException from
            // startService is swallowed and autofill simply stays unavailable.
            try {
                Intent intent = new Intent(context, AutofillViewService.class);
                context.startService(intent);
            } catch (IllegalStateException e) {
                // Ignored, the service cannot be started right now
            }
        }

        showDefaultToolbar();
        toolbarView.setListener(this);
        toolbarView.setOverlay(addressBarOverlay);
        // Resize appBarToolbar
        appBarToolbar.getLayoutParams().width = settingsHelper.getScreenWidth();
        handleIntent(getIntent());
    }

    /**
     * Any further intent delivered to this instance goes through the same tab selection as the
     * launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardListener.attach(getWindow().getDecorView(), null);
        // The tab may have been closed while this screen was paused; if the presenter no longer
        // knows tabUuid, the activity finishes instead of showing a stale page.
        if (attachedToTask) {
            if (!presenter.hasTab(tabUuid)) {
                finish();
                return;
            }
            toolbarView.setNumTabsOpen(presenter.getTabCount());
        }

        // The address overlay stays open only while the keyboard is up, presumably because the
        // user is still typing.
        if (!keyboardListener.isKeyboardVisible()) {
            addressBarOverlay.hide(true);
        }

        toolbarView.setUrl(webView.getUrl());
        // Installed on every resume and removed in onPause, so autofill results only change
        // autofillActive while the page is visible.
        fillingService.setListener(new AutofillJavascriptInterface.AutofillCallback() {
            @Override
            public void onFormMatched() {
                autofillActive = true;
            }

            @Override
            public void onNoMatch() {
                autofillActive = false;
            }
        });
        fillingService.setIsWebViewVisible(true);
        // evaluateJavascript delivers the result as a JSON string, so "true" means the bridge
        // object already exists and only a re-analysis is needed; "false", null or empty makes
        // onPageReady inject the script.
        webView.requestFocus();
        // Quick check to see if we have already injected into the content
        webView.evaluateJavascript("Object.prototype.hasOwnProperty.call(window, 'androidWrapper')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String value) {
                if (!StringUtils.isNullOrEmpty(value) && Boolean.valueOf(value.toLowerCase()).booleanValue()) {
                    webView.evaluateJavascript("window.androidWrapper.analyzeContent();", null);
                } else {
                    onPageReady(webView.getUrl());
                }
            }
        });
        toolbarView.restoreUrlDelayed();
        browserVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        keyboardListener.detach();
        fillingService.setListener(null);
        browserHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dismissDialog();
        browserHidden();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from the tab picker is handled as if it were a new intent.
        if (requestCode == BROWSER_RESULT_CODE && resultCode == RESULT_OK && data != null) {
            handleIntent(data);
        }
    }

    @Override
    protected ThemeHelper.ThemeStyle getThemeStyle() {
        return ThemeHelper.ThemeStyle.NO_ACTION_BAR;
    }

    /**
     * Selects a tab for the intent, attaches its web view or a fresh one, and loads a page when
     * nothing is restored. Tab choice: "new_tab" clears tabUuid so a new tab opens; no id, no URL
     * and a new-task flag reuse the presenter's current tab; otherwise the given id, possibly
     * null, is used.
     */
    private void handleIntent(Intent intent) {

        String nextUuid = intent.getStringExtra(BROWSER_TAB_UUID_KEY);

        // Handle attaching to other tab
        if (!StringUtils.isNullOrEmpty(tabUuid)) {
            if (tabUuid.equals(nextUuid)) {
                return;
            } else {
                // Going to another tab, clear out of this one
                currentUrl = null;
                tabUuid = null;
                pageLoaded = true;
                // Leaving a tab puts a fresh view in its place, so the old view keeps its page for
                // whoever still holds it; the swap does nothing if the old view is not attached.
                WebkitView retainedView = webView;
                WebkitView view = new WebkitView(context);
                swapWebView(retainedView, view);
            }
        }

        // Handle intent with an existing popup
        if (itemPopup != null) {
            ((ViewGroup) itemPopup.getParent()).removeView(itemPopup);
            // A pending save popup belongs to the previous page, so it is removed on every intent
            // that gets past the early return.
            itemPopup = null;
        }

        // Reset switches
        this.attachedToTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;
        this.autofillRequested = intent.getBooleanExtra(ATTEMPT_AUTOFILL_KEY, false);

        // Render URL
        String url = presenter.resolveUrl(intent);
        if (NEW_TAB_VALUE.equals(nextUuid)) {
            // Specifically creating a new tab
            tabUuid = null;
        } else if (StringUtils.isNullOrEmpty(nextUuid) && StringUtils.isNullOrEmpty(url) && attachedToTask) {
            // Reuse the current tab
            tabUuid = presenter.getCurrentTabId();
        } else {
            tabUuid = nextUuid;
        }

        // Starts from the current mode and is replaced by the tab's stored mode when a tab is
        // restored.
        boolean isDesktop = desktopMode;
        boolean hasTab = false;
        if (!StringUtils.isNullOrEmpty(tabUuid) && attachedToTask) {
            WebViewTab tab = presenter.getTab(tabUuid);
            // A stored tab is reused only if it still has a view and the swap succeeded; its page
            // is then shown as-is, with no reload.
            if (tab != null && tab.getWebView() != null && swapWebView(webView, tab.getWebView())) {
                toolbarView.setUrl(webView.getUrl());
                currentUrl = webView.getUrl();
                isDesktop = tab.isInDesktopMode();
                hasTab = true;
                presenter.restoreTab(tabUuid, webView, currentUrl, isDesktop);
            }
        }

        // Reached when not attached or when the lookup or swap failed; the resolved URL is used,
        // or the start page if it is empty.
        if (!hasTab) {
            // Restore or create page
            this.currentUrl = url;
            if (StringUtils.isNullOrEmpty(this.currentUrl)) {
                this.currentUrl = START_PAGE_URL;
            }
            // Spawn a tab for it
            if (attachedToTask) {
                // openTab registers the current view and returns the new tab id.
                tabUuid = presenter.openTab(webView, currentUrl, isDesktop);
            }
        }

        // Prepare menu toolbar
        toolbarView.setOverflowSpinnerAdapter(presenter.buildBrowserMenu(this, isDesktop));
        // The menu is rebuilt with isDesktop so its desktop-mode state matches the tab being
        // shown.
        toolbarView.setIsAttachedToBrowserTask(attachedToTask);

        // Initialize autofill and browser settings
        fillingService.initialize(webView, autofillRequested, intent.getStringExtra(VAULT_ITEM_UUID_KEY));
        fillingService.setContext(this);
        webView.prepare();
        webView.setCallback(this);
        // Registered before any load in this pass so that pages loaded afterwards can reach
        // fillingService's exposed methods under this name.
        webView.addJavascriptInterface(fillingService, "BeltaTecAndroid");
        // Favicons are stored in the app-private "icons" directory.
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
        // Called with reload false, because either the URL load below follows or the restored tab
        // already shows its page.
        if (isDesktop != desktopMode) {
            applyDesktopMode(isDesktop, false);
        }

        // Finally go to the requested URL
        if (!hasTab) {
            // Restored tabs keep their page; only a new or fallback page is requested.
            onUrlSubmitted(this.currentUrl);
        }

        browserVisible = true;
    }

    /**
     * Below 100 the bar shows the value; at 100 it is hidden and reset to 0 so the next load
     * starts empty.
     */
    @Override
    public void onProgressChanged(int newProgress) {
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Strings beginning with "javascript" or "data", or containing "<html>", are shown in the
        // toolbar but not stored as currentUrl.
        if (url != null && !url.startsWith("javascript") && !url.startsWith("data") && !url.contains("<html>")) {
            this.currentUrl = url;
        }
        toolbarView.setUrl(url);
        pageLoaded = false;
    }

    /**
     * Saves the tab state with the final URL and mode before injecting the bridge into the
     * finished page.
     */
    @Override
    public void onPageFinished(String url, boolean isReload) {
        blankPage.setVisibility(View.GONE);
        if (attachedToTask) {
            presenter.restoreTab(tabUuid, webView, currentUrl, desktopMode);
        }
        pageLoaded = true;
        toolbarView.resetOverflowSpinner();
        toolbarView.setUrl(url);
        onPageReady(url);
    }

    @Override
    public void onRedirectRequested() {
        // Only a URL that UrlUtils recognises as a redirect wrapper is unwrapped and loaded; any
        // other URL leaves the request ignored.
        if (UrlUtils.isRedirect(currentUrl)) {
            currentUrl = UrlUtils.unwrapRedirect(currentUrl);
            onUrlSubmitted(currentUrl);
        }
    }

    /**
     * Back first closes the address overlay, then walks web history; only when neither applies
     * does the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addressBarOverlay.isVisibleOrShowing()) {
                addressBarOverlay.hide(true);
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onForward() {
        if (webView.canGoForward()) {
            toolbarView.hideOverlay();
            toolbarView.resetOverflowSpinner();
            webView.goForward();
        }
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    /**
     * Shares the page title and the original URL the current page load started from.
     */
    @Override
    public void onShare() {
        toolbarView.resetOverflowSpinner();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
        sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getOriginalUrl());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
    }

    /**
     * The dialog is registered with the presenter so onDestroy can dismiss it; the message view is
     * looked up only after show().
     */
    @Override
    public void onInfo() {
        toolbarView.resetOverflowSpinner();
        AlertDialog dialog = presenter.buildCertificateDialog(this, webView).create();
        dialog.show();
        presenter.showDialog(dialog);
        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(12);
    }

    @Override
    public void onReload() {
        webView.reload();
        toolbarView.resetOverflowSpinner();
    }

    @Override
    public void onStopLoading() {
        webView.stopLoading();
        toolbarView.resetOverflowSpinner();
    }

    @Override
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Switches to find-in-page mode: the find toolbar replaces the app bar and becomes the support
     * action bar, and its close button restores the default toolbar.
     */
    @Override
    public void refreshMenu() {
        // set a new toolbar for find in page, and focus a keyboard on its text element
        toolbarView.resetOverflowSpinner();

        appBarToolbar.setVisibility(View.GONE);
        findToolbar.setVisibility(View.VISIBLE);

        this.setSupportActionBar(findToolbar);

        // Navigation stays disabled until the first complete search result arrives.
        setFindButtonEnabled(findNextButton, false);
        setFindButtonEnabled(findPreviousButton, false);

        findToolbar.findViewById(R.id.browser_find_in_page_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keyboard, reset find input, clear find matches, return to normal toolbar,
                settingsHelper.hideKeyboard(view);
                findInput.setText("");
                webView.clearMatches();
                showDefaultToolbar();
            }
        });
        // Only results with done true update the UI. active is zero-based, so active 0 with count
        // 3 shows 1 and 3; count 0 shows the raw values in the error colour and disables both
        // buttons.
        webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int active, int count, boolean done) {
                if (done) {
                    setFindButtonEnabled(findNextButton, true);
                    setFindButtonEnabled(findPreviousButton, true);
                    if (count > 0) {
                        findMatchesText.setText(context.getString(R.string.browser_find_in_page_matches, active + 1, count));
                        findMatchesText.setTextColor(ContextCompat.getColor(context, themeManager.getTitleColorRes()));
                    } else {
                        findMatchesText.setText(context.getString(R.string.browser_find_in_page_matches, active, count));
                        findMatchesText.setTextColor(ContextCompat.getColor(context, R.color.error));
                    }
                    findMatchesText.setVisibility(View.VISIBLE);
                    if (count == 0) {
                        setFindButtonEnabled(findNextButton, false);
                        setFindButtonEnabled(findPreviousButton, false);
                    }
                }
            }
        });

        // show the keyboard for the find input
        findInput.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the input's queue so the keyboard request runs after the find toolbar
                // has been made visible.
                settingsHelper.showKeyboard(findInput);
            }
        });
    }

    /**
     * Opens the report-broken-autofill dialog for currentUrl and hides the keyboard.
     */
    @Override
    public void onMenuDismissed() {
        toolbarView.resetOverflowSpinner();
        Dialog d = new ReportBrokenAutofillDialog(this, currentUrl);
        d.show();
        presenter.showDialog(d);
        settingsHelper.hideKeyboard(webView);
    }

    /**
     * Opens a single-choice search engine picker with the presenter's session flag as the
     * preselected index; confirmListener receives the chosen position.
     */
    @Override
    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        toolbarView.resetOverflowSpinner();
        int engineCode = presenter.getSessionFlag();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.change_default_search_engine).setNegativeButton(R.string.cancel, null).setSingleChoiceItems(SearchEngines.getEngineNames(), engineCode, confirmListener);
        AlertDialog dialog = alertDialog.create();
        presenter.showDialog(dialog);
        dialog.show();
    }

    /**
     * Screen width changes on rotation, so the toolbar width and the desktop scaling are
     * recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // update appBarToolbar width
        appBarToolbar.getLayoutParams().width = settingsHelper.getScreenWidth();
        updateLayoutScale();
    }

    /**
     * The menu checkbox turns desktop mode on or off with a page reload.
     */
    @Override
    public void setChecked(boolean checked) {
        applyDesktopMode(checked, true);
    }

    /**
     * Switches the user agent, optionally reloads, rescales the layout and saves the mode into the
     * current tab when attached.
     */
    public void applyDesktopMode(boolean isChecked, boolean reload) {
        desktopMode = isChecked;
        BrowserPresenter.applyUserAgent(this, webView, desktopMode);
        toolbarView.resetOverflowSpinner();
        if (reload) {
            webView.reload();
        }
        updateLayoutScale();
        if (attachedToTask) {
            presenter.restoreTab(tabUuid, webView, currentUrl, desktopMode);
        }
    }

    /**
     * Asks for confirmation; on confirm, all tabs are closed, a new tab is opened on the start
     * page when attached, the page is loaded and the tab count is refreshed.
     */
    @Override
    public void closeMenu() {
        toolbarView.resetOverflowSpinner();
        View.OnClickListener confirmClearDataListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.closeAllTabs();
                currentUrl = START_PAGE_URL;
                if (attachedToTask) {
                    tabUuid = presenter.openTab(webView, currentUrl, desktopMode);
                }
                onUrlSubmitted(currentUrl);
                toolbarView.setNumTabsOpen(presenter.getTabCount());
            }
        };
        Dialog d = new ClearBrowsingDataDialog(this, confirmClearDataListener);
        presenter.showDialog(d);
        d.show();
    }

    /**
     * Shows the address overlay and dismisses any autofill UI so it does not cover the overlay.
     */
    @Override
    public void redirectToInit() {
        addressBarOverlay.show(true);
        AutofillViewService service = AutofillViewService.getInstance();
        if (service != null) {
            service.dismiss();
        }
    }

    /**
     * Closes the address overlay and, when the page has a matched form, shows autofill.
     */
    @Override
    public void isBrowserActivity() {
        if (addressBarOverlay.isVisibleOrShowing()) {
            addressBarOverlay.hide(true);
        }
        if (autofillActive) {
            AutofillViewService service = AutofillViewService.getInstance();
            if (service != null) {
                service.showAutofill(this, null);
            }
        }
    }

    /**
     * Reads the live web view URL, which can differ from the currentUrl field.
     */
    @Override
    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * Returns the web view's original URL, not the start page constant.
     */
    @Override
    public String getHomeUrl() {
        return webView.getOriginalUrl();
    }

    /**
     * Absolute input is normalised; anything else goes through UrlUtils.resolveUrl with
     * timeoutPolicy. The result is stored in currentUrl before loading.
     */
    @Override
    public void onUrlSubmitted(String url) {
        if (UrlUtils.isAbsoluteUrl(url)) {
            currentUrl = UrlUtils.normalizeUrl(url);
        } else {
            currentUrl = UrlUtils.resolveUrl(timeoutPolicy, url);
        }
        webView.loadUrl(currentUrl);
    }

    /**
     * Opened for a result so that the chosen tab returns through onActivityResult into
     * handleIntent.
     */
    @Override
    public void onNumTabsClicked(View view) {
        settingsHelper.hideKeyboard(view);
        startActivityForResult(presenter.createNewTabIntent(), BROWSER_RESULT_CODE);
    }

    @Override
    public void onHomeAsUpClicked(View view) {
        settingsHelper.hideKeyboard(view);
        finish();
    }

    public static boolean isBrowserVisible() {
        return browserVisible;
    }

    /**
     * Posts to the main looper, so it works from any thread. A popup is attached only when none is
     * showing and the new one reports itself active.
     */
    public void showSuggestions(final String pendingItem) {
        Handler mainHandler = new Handler(this.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (itemPopup == null) {
                    AddOrUpdateItemPopup popup = new AddOrUpdateItemPopup(BrowserActivity.this, pendingItem);
                    if (popup.isActive()) {
                        itemPopup = popup;
                        parentLayout.addView(itemPopup);
                        itemPopup.setOnDismissListener(new AddOrUpdateItemPopup.DismissListener() {
                            @Override
                            public void onDismiss() {
                                // Removal is posted again to the main thread, and the null check
                                // avoids removing the popup twice.
                                Handler mainHandler = new Handler(BrowserActivity.this.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (itemPopup != null) {
                                            ((ViewGroup) itemPopup.getParent()).removeView(itemPopup);
                                            itemPopup = null;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onUpdateSelected(List<LoginVaultItem> loginVaultItems, String url) {
                                UpdatableLoginsDialog dialog = new UpdatableLoginsDialog(BrowserActivity.this, loginVaultItems, url);
                                dialog.show();
                                presenter.showDialog(dialog);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Web view events and messages are intentionally ignored here.
     */
    @Override
    public void onWebViewEvent(WebViewEvent event) {
        // Do nothing
    }

    @Override
    public void onWebMessage(String message) {
        // Do nothing
    }

    /**
     * Shared by onPause and onDestroy: marks the web view hidden for filling, clears the static
     * flag and dismisses any autofill UI.
     */
    private void browserHidden() {
        fillingService.setIsWebViewVisible(false);
        AutofillViewService service = AutofillViewService.getInstance();
        browserVisible = false;
        if (service != null) {
            service.dismiss();
        }
    }

    /**
     * An empty URL falls back to the web view's own URL before it is handed to the filling
     * service, and then the bridge is injected.
     */
    public void onPageReady(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            url = webView.getUrl();
        }
        toolbarView.resetOverflowSpinner();
        fillingService.setUrl(url);
        injectScript(webView, "content/android-content.js");
    }

    /**
     * Reads the asset once, Base64-encodes it and wraps it in a javascript: call that appends a
     * script element to body, decoding with atob. Because the result is cached statically, the
     * filename matters only until the first successful read. After an IOException nothing is
     * injected and the read is retried on the next call.
     */
    private void injectScript(WebkitView wv, String filename) {
        if (StringUtils.isNullOrEmpty(javascriptBridgeScript)) {
            try {
                InputStream in = getAssets().open(filename);
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                in.close();
                javascriptBridgeScript = "javascript:(function() {var parent = document.getElementsByTagName('body').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerText = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');parent.appendChild(script)})()";
            } catch (IOException e) {
                Log.e(logTag, Log.getStackTraceString(e));
            }
        }
        if (!StringUtils.isNullOrEmpty(javascriptBridgeScript)) {
            wv.evaluateJavascript(javascriptBridgeScript, null);
        }
    }

    /**
     * Restores the normal app bar as the support action bar and refreshes the options menu.
     */
    private void showDefaultToolbar() {
        appBarToolbar.setVisibility(View.VISIBLE);
        findToolbar.setVisibility(View.GONE);
        this.setSupportActionBar(appBarToolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        invalidateOptionsMenu();
    }

    /**
     * A disabled button is tinted with the theme's disabled colour; enabling clears the tint back
     * to the drawable's own colours.
     */
    private void setFindButtonEnabled(ImageView button, boolean enable) {
        button.setEnabled(enable);
        if (enable) {
            button.getDrawable().setTintList(null);
        } else {
            button.getDrawable().setTint(ContextCompat.getColor(getApplicationContext(), this.themeManager.getDisabledColorRes()));
        }
    }

    /**
     * Desktop mode lays the page out at least 1024dp wide and scales it down to fit. For example,
     * a 412dp screen gives a scale of about 0.402 and a width of 1025dp in px.
     */
    private void updateLayoutScale() {
        if (desktopMode) {
            appBarToolbar.getLocationInWindow(toolbarLocation);
            // Height available below the toolbar, in px; dividing it by the scale later makes the
            // scaled-down view still fill it.
            float desktopHeight = settingsHelper.getScreenHeight() - toolbarLocation[1] - appBarToolbar.getHeight();

            float screenWidth = settingsHelper.pxToDp(settingsHelper.getScreenWidth());
            // Capped at 1.0, so screens 1024dp or wider are not enlarged.
            float scale = Math.min(screenWidth / 1024f, 1.0f);
            int desktopWidth = settingsHelper.dpToPx((int) Math.max(screenWidth, 1024f) + 1);

            webView.setScaleX(scale);
            webView.setScaleY(scale);
            parentLayout.getLayoutParams().width = desktopWidth;
            // For example, 700px below the toolbar at scale 0.5 gives a 1400px layout plus the
            // toolbar height.
            parentLayout.getLayoutParams().height = (int) (desktopHeight / scale) + appBarToolbar.getHeight();
        } else {
            webView.setScaleX(1);
            webView.setScaleY(1);
            parentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            parentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Puts newView in retainedView's place at the same child index and makes it the current
     * webView. It returns false with nothing changed when retainedView has no parent.
     */
    private boolean swapWebView(WebkitView retainedView, WebkitView newView) {
        ViewGroup parent = (ViewGroup) retainedView.getParent();
        if (parent == null) {
            return false;
        }

        // A tab's view may still sit in another layout, and a view can only have one parent.
        ViewGroup newParent = (ViewGroup) newView.getParent();
        if (newParent != null) {
            newParent.removeView(newView);
        }

        int index = parent.indexOfChild(retainedView);
        parent.removeView(retainedView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The new view gets fresh layout params so it stays below the app bar, whatever params it
        // had before.
        lp.addRule(RelativeLayout.BELOW, R.id.browser_appbar);
        parent.addView(newView, index, lp);
        webView = newView;
        return true;
    }
}
