/*
 * Drives BrowserActivity, its tab switcher and the autofill overlay the way a user would, against
 * an account created and logged in on AppHost's backend before each test. Helpers play the user
 * (typing addresses, tapping menu rows, list rows and the tab counter) and the page (web view
 * client callbacks, bridge calls, and a proxy over the web view's provider). Tabs live in a store
 * that every new BrowserPresenter sees, so teardown closes them along with the screens and
 * services collected in closers. openTabs must be followed by returnFrom: the first stops the
 * browser and saves the request that the second answers.
 */
package com.beltatec.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltatec.android.AppHost;
import com.beltatec.android.R;
import com.beltatec.android.adapter.MenuAdapter;
import com.beltatec.android.browser.webview.WebkitView;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.deckview.views.DeckChildView;
import com.beltatec.android.deckview.views.DeckView;
import com.beltatec.android.filling.AutofillViewService;
import com.beltatec.android.filling.accessibility.view.AutofillView;
import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.presenter.BrowserPresenter;
import com.beltatec.android.presenter.LoginPresenter2;
import com.beltatec.android.service.SrpLoginServiceImpl;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.views.AddOrUpdateItemPopup;
import com.beltatec.android.views.BrowserAcknowledgementsActivity;
import com.beltatec.android.views.BrowserActivity;
import com.beltatec.android.views.BrowserTabsActivity;
import com.beltatec.android.views.UpdatableLoginsDialog;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The in-app browser as a user drives it in an unlocked session: pages of the backend stand-in on this
 * machine, tabs, find in page, desktop mode, clearing, certificate info, acknowledgements; its autofill through the
 * page script's bridge, and the save/update prompt after a form is sent. Robolectric's WebView loads nothing and runs
 * no JavaScript: the test plays the page (the web view's load callbacks, and the calls content/android-content.js
 * makes on the bridge).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
    /**
     * The same password serves both the account creation and the SRP login in unlockedSession, so
     * the second login can succeed.
     */
    private static final String PASSWORD = "correct horse battery";
    /**
     * The address every new tab loads first. Tests compare against it after opening the browser,
     * after adding a tab and after clearing browsing data.
     */
    private static final String START_PAGE = "https://www.homepage.example";
    /**
     * The smallest analysis result the page script reports: a list with one form whose description
     * names it "login". This is enough for the overlay to show its banner.
     */
    private static final String LOGIN_FORM = "[{\"formDescription\":{\"name\":\"login\"}}]";

    /**
     * Robolectric's application. Its shadow returns the services the browser started, and its
     * window service holds the overlay's windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Teardown actions, added as screens and services open. close runs them newest first, so a
     * screen closes before the one that started it.
     */
    private final List<Runnable> closers = new ArrayList<>();
    /**
     * The backend's base URL followed by shop/login. Everything before "/shop" is the site's
     * origin, which saved logins are matched against.
     */
    private final String page = AppHost.backend().getBaseUrl() + "shop/login";
    /**
     * Set to a random address in unlockedSession, so the account on the shared backend is new in
     * every test. serverItem finds the account's items by this address.
     */
    private String email;
    /**
     * The framework's cached WebView provider field, kept so teardown can set it back to null.
     */
    private Field webViewProvider;
    /**
     * The intent of the switcher opened last. returnFrom needs it to deliver the switcher's result
     * to the browser.
     */
    private Intent tabsRequest;

    @Before
    public void unlockAndProvideTheIconDatabase() throws ReflectiveOperationException {
        // Logs in first, so the login and the vault sync it starts have ended before any browser
        // screen opens.
        unlockedSession();
        // Setting WebViewFactory's cached provider instance makes the framework hand out the proxy
        // below instead of looking for a real provider.
        webViewProvider = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance");
        webViewProvider.setAccessible(true);
        webViewProvider.set(null, webViewProviderWithIconDatabase());
    }

    @After
    public void close() throws ReflectiveOperationException {
        // Runs closers newest first: with [browser, switcher] the switcher closes before the
        // browser.
        for (int i = closers.size() - 1; i >= 0; i--) {
            closers.get(i).run();
        }
        // Tabs outlive the activity, so without this call the next test would start with this
        // test's tabs.
        new BrowserPresenter().closeAllTabs();
        // Clears the provider field so no later test in this process receives this proxy.
        webViewProvider.set(null, null);
    }

    @Test
    public void browsingALocalPageAndItsTabs() {
        ActivityController<BrowserActivity> browser = openBrowser();
        BrowserActivity screen = browser.get();
        // The new-tab intent loads the start page before anything is typed.
        assertEquals(START_PAGE, shadowOf(webView(screen)).getLastLoadedUrl());

        // the address typed into the bar is loaded; the page's load events show it and inject the page script
        typeAddress(screen, page);
        assertEquals(page, shadowOf(webView(screen)).getLastLoadedUrl());
        // A page start plus 40% progress stands for a load under way, which shows the progress
        // bar.
        shadowOf(webView(screen)).getWebViewClient().onPageStarted(webView(screen), page, null);
        shadowOf(webView(screen)).getWebChromeClient().onProgressChanged(webView(screen), 40);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.browser_progress_bar).getVisibility());
        finishLoading(screen, page);
        // After the finished load the bar is INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.browser_progress_bar).getVisibility());
        assertEquals(page, ((TextView) screen.findViewById(R.id.address_input)).getText().toString());
        // The page script is injected as one javascript: URL wrapping a function, and the shadow
        // records it as the last evaluated script.
        assertTrue(shadowOf(webView(screen)).getLastEvaluatedJavascript().startsWith("javascript:(function() {"));
        String pageTab = new BrowserPresenter().getCurrentTabId();

        // tab switcher: a new tab opens on the start page
        ActivityController<BrowserTabsActivity> tabs = openTabs(browser);
        // The switcher shows one card per open tab; so far only the page's tab exists.
        assertEquals(1, cards(tabs.get()).size());
        // Adding a tab finishes the switcher with a result. returnFrom hands that result to the
        // browser, which then loads the start page in the new tab.
        tabs.get().findViewById(R.id.add_new_tab).performClick();
        returnFrom(tabs, browser);
        assertEquals(START_PAGE, shadowOf(webView(screen)).getLastLoadedUrl());
        // The tab counter now reads 2.
        assertEquals("2", ((TextView) screen.findViewById(R.id.browser_tabs_num_tabs)).getText().toString());

        // the tab chosen in the switcher stays the current one: back from the switcher keeps it
        tabs = openTabs(browser);
        // Card 0 is the page's tab, the first one opened.
        cards(tabs.get()).get(0).performClick();
        returnFrom(tabs, browser);
        assertEquals(page, webView(screen).getUrl());
        tabs = openTabs(browser);
        // Back also ends the switcher, since returnFrom asserts that it is finishing. The current
        // tab stays the page's tab.
        tabs.get().onBackPressed();
        returnFrom(tabs, browser);
        assertEquals(page, webView(screen).getUrl());

        // closing the new tab in the switcher and choosing the first brings its page back
        tabs = openTabs(browser);
        List<DeckChildView<?>> cards = cards(tabs.get());
        assertEquals(2, cards.size());
        ((View) ReflectionHelpers.getField(cards.get(1), "closeButton")).performClick();
        // Advances the main looper's clock by one second, so delayed work from closing the card
        // has run before the cards are counted again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, cards(tabs.get()).size());
        cards(tabs.get()).get(0).performClick();
        returnFrom(tabs, browser);
        assertEquals(page, webView(screen).getUrl());
        assertEquals("1", ((TextView) screen.findViewById(R.id.browser_tabs_num_tabs)).getText().toString());

        // acknowledgements from the switcher's menu
        tabs = openTabs(browser);
        Toolbar tabsToolbar = tabs.get().findViewById(R.id.browser_tabs_toolbar);
        // performIdentifierAction returns true only when the menu handled the item, so the
        // assertion also shows that the item exists.
        assertTrue(tabsToolbar.getMenu().performIdentifierAction(R.id.acknowledgements, 0));
        // The intent the switcher started is taken from the switcher's queue of started
        // activities.
        Intent acknowledgements = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(BrowserAcknowledgementsActivity.class.getName(), acknowledgements.getComponent().getClassName());
        tabs.get().onBackPressed();
        returnFrom(tabs, browser);
        assertEquals(page, webView(screen).getUrl());
    }

    @Test
    public void theMenuFindsInPageSwitchesToDesktopShowsTheCertificateAndClearsBrowsingData() {
        BrowserActivity screen = openBrowser().get();
        typeAddress(screen, page);
        finishLoading(screen, page);
        String pageTab = new BrowserPresenter().getCurrentTabId();

        // find in page: the page's matches are counted, the buttons step through them
        Recorder provider = record(webView(screen));
        // Row 1 of the overflow menu opens find in page.
        menuRow(screen, 1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.find_in_page_toolbar).getVisibility());
        ((EditText) screen.findViewById(R.id.browser_find_in_page_edittext)).setText("vault");
        assertTrue(provider.calls.contains("findAllAsync vault"));
        // The arguments are the active match index (0-based), the match count and whether counting
        // is done. Index 0 of 3 is shown as "1 of 3".
        provider.findListener.onFindResultReceived(0, 3, true);
        assertEquals("1 of 3", ((TextView) screen.findViewById(R.id.browser_find_in_page_matches)).getText().toString());
        screen.findViewById(R.id.browser_find_in_page_next).performClick();
        // Next searches forward, recorded as "findNext true".
        assertTrue(provider.calls.contains("findNext true"));
        // Once 0 matches are reported, the next button is disabled.
        provider.findListener.onFindResultReceived(0, 0, true);
        assertFalse(screen.findViewById(R.id.browser_find_in_page_next).isEnabled());
        screen.findViewById(R.id.browser_find_in_page_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.find_in_page_toolbar).getVisibility());
        // Closing the bar clears the page's highlighted matches.
        assertTrue(provider.calls.contains("clearMatches"));

        // desktop mode: a desktop user agent, the page reloaded and scaled, the tab remembers the mode
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15; Pixel) AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36");
        // Row 2 switches to desktop mode.
        menuRow(screen, 2).performClick();
        String agent = webView(screen).getSettings().getUserAgentString();
        assertFalse(agent, agent.contains("Android") || agent.contains("Mobile"));
        // The switch triggers exactly one reload.
        assertEquals(1, shadowOf(webView(screen)).getReloadInvocations());
        // A horizontal scale below 1 shows that the page is scaled down.
        assertTrue(webView(screen).getScaleX() < 1);
        assertTrue(new BrowserPresenter().getTab(pageTab).isInDesktopMode());

        // certificate info: none for the plain http page, the issuer's names for a certified one
        menuRow(screen, 0).findViewById(R.id.browser_info).performClick();
        // The proxy has no certificate yet, so the dialog shows the no-certificate text.
        assertEquals(app.getString(R.string.browser_no_certificate_available), dialogMessage());
        // The certificate names shop.example as subject and the CA in the second argument as
        // issuer, and is valid from the epoch until now. The proxy returns it from getCertificate
        // from here on.
        provider.certificate = new SslCertificate("CN=shop.example, OU=Shop", "CN=Stand-in CA, O=Stand-in", new Date(0), new Date());
        menuRow(screen, 0).findViewById(R.id.browser_info).performClick();
        String certificate = dialogMessage();
        assertTrue(certificate, certificate.contains("shop.example") && certificate.contains("Stand-in CA"));

        // clearing browsing data closes every tab, clears the cookies and starts again on the start page
        CookieManager.getInstance().setCookie(page, "session=1");
        menuRow(screen, 3).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clearing runs only after the dialog's confirm button is tapped.
        confirm.findViewById(R.id.confirm_clear_browsing_data).performClick();
        // All earlier tabs are closed, one fresh tab is left, and the page's tab id no longer
        // resolves.
        assertEquals(1, new BrowserPresenter().getTabCount());
        assertNull(new BrowserPresenter().getTab(pageTab));
        assertEquals(START_PAGE, shadowOf(webView(screen)).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(page));
    }

    @Test
    public void theBridgeOffersTheVaultsLoginForTheLocalPageAndFillsIt() throws Exception {
        // One login is for the page's host and one for another host; only the first should be
        // offered.
        saveLogin("Local shop", "127.0.0.1", "ann@example.com", "s3cret-Pass!");
        saveLogin("Harbour Bank", "bank.example", "bob", "other-pass");
        BrowserActivity screen = openBrowser().get();
        // the system starts the overlay service the browser asked for
        Intent started = shadowOf(app).getNextStartedService();
        while (!AutofillViewService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The overlay service is built from that intent and given a start command with flags 0 and
        // start id 1. Teardown destroys it.
        ServiceController<AutofillViewService> overlay = Robolectric.buildService(AutofillViewService.class, started).create().startCommand(0, 1);
        closers.add(overlay::destroy);

        typeAddress(screen, page);
        finishLoading(screen, page);

        // the page script, as it starts: weights and exceptions, then the login form it found
        AutofillJavascriptInterface bridge = bridge(screen);
        assertNotNull(bridge.getWeights());
        assertNotNull(bridge.getExceptions());
        // The page reports one login form. The overlay shows its banner asynchronously, hence the
        // wait.
        bridge.onAnalyzedContent(LOGIN_FORM);
        waitFor(() -> overlay.get().isShowingFormView());

        // tapping the banner lists only the page's login; choosing it fills it through the page script
        AutofillView banner = find(AutofillView.class);
        // A tap at (1, 1): down at time 0 and up 10 ms later.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // The matching-logins list appears in an overlay window and fills asynchronously, so the
        // test waits for both the list and its count.
        waitFor(() -> find(ListView.class, R.id.matching_logins_listview) != null);
        ListView logins = find(ListView.class, R.id.matching_logins_listview);
        waitFor(() -> logins.getCount() == 1);
        assertEquals("Local shop", ((VaultItem) logins.getItemAtPosition(0)).getName());
        click(logins, 0);
        // Choosing the login makes the browser evaluate a call to the page's fillVaultItem. The
        // wait ends once that call is the last evaluated script.
        waitFor(() -> shadowOf(webView(screen)).getLastEvaluatedJavascript().startsWith("androidWrapper.fillVaultItem("));
        String call = shadowOf(webView(screen)).getLastEvaluatedJavascript();
        // The call's argument is a JSON string literal holding the item. The text after the first
        // '(' and before the final ')' parses to that string, and the string parses to the item.
        JSONObject item = new JSONObject((String) new JSONTokener(call.substring(call.indexOf('(') + 1, call.length() - 1)).nextValue());
        // The item's metadata is itself JSON text, so it is parsed again to reach the username.
        assertEquals("ann@example.com", new JSONObject(item.getString("metadata")).getString("username"));
        assertEquals("s3cret-Pass!", item.getJSONObject("content").getString("password"));

        // a page without forms takes the banner away
        bridge.onAnalyzedContent("[]");
        waitFor(() -> find(AutofillView.class) == null && find(ListView.class, R.id.matching_logins_listview) == null);
    }

    @Test
    public void aSentFormIsRememberedAsANewLoginOrUpdatesTheMatchingOne() {
        BrowserActivity screen = openBrowser().get();
        typeAddress(screen, page);
        finishLoading(screen, page);
        AutofillJavascriptInterface bridge = bridge(screen);

        // new credentials: remembered as a new login, which reaches the backend
        bridge.onFormInfoSubmit(submitted("ann@example.com", "first-Pass1"));
        AddOrUpdateItemPopup popup = popup(screen);
        assertEquals(app.getString(R.string.add_to_beltatec), text(popup, R.id.title));
        popup.findViewById(R.id.add_button).performClick();
        // Waits until the backend has an item naming the user and the device stores an item with
        // the same uuid.
        waitFor(() -> synced("ann@example.com", null));
        ShadowLooper.idleMainLooper();
        // The prompt is gone once the save is done.
        assertNull(popup(screen));
        LoginVaultItem saved = stored("ann@example.com").get(0);
        // The new login's website is the page's origin, the part of the page address before
        // "/shop".
        assertEquals(page.substring(0, page.indexOf("/shop")), saved.getWebsite());

        // the same password again: nothing to offer
        bridge.onFormInfoSubmit(submitted("ann@example.com", "first-Pass1"));
        ShadowLooper.idleMainLooper();
        assertNull(popup(screen));

        // a new password for the one matching login updates it; its notes stay
        saved.readContent();
        saved.setNotes("door code 4711");
        saved.updateEncryptedContent();
        saved.newVersion();
        save(saved);
        bridge.onFormInfoSubmit(submitted("ann@example.com", "second-Pass2"));
        popup = popup(screen);
        assertEquals(app.getString(R.string.update_existing_login), text(popup, R.id.title));
        // The update is saved as a new version whose previousUuid is this uuid, which is what
        // synced looks for.
        String before = stored("ann@example.com").get(0).getUuid();
        popup.findViewById(R.id.update_button).performClick();
        waitFor(() -> synced("ann@example.com", before));
        LoginVaultItem updated = stored("ann@example.com").get(0);
        updated.readContent();
        assertEquals("second-Pass2", updated.getPassword());
        assertEquals("door code 4711", updated.getNotes());

        // two matching logins: the user picks the one to update
        saveLogin("Shop, second account", page, "ann@example.com", "other-Pass3");
        bridge.onFormInfoSubmit(submitted("ann@example.com", "third-Pass4"));
        popup(screen).findViewById(R.id.update_button).performClick();
        ShadowLooper.idleMainLooper();
        // With two matches, the update button opens a picker instead of updating directly.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof UpdatableLoginsDialog);
        ListView choices = picker.findViewById(R.id.open_item_matches_listview);
        assertEquals(2, choices.getCount());
        // The order of the rows is not fixed here, so the second account's row is found by its
        // name.
        int second = "Shop, second account".equals(((VaultItem) choices.getItemAtPosition(0)).getName()) ? 0 : 1;
        String secondBefore = ((VaultItem) choices.getItemAtPosition(second)).getUuid();
        click(choices, second);
        waitFor(() -> synced("ann@example.com", secondBefore));
        // Only the picked login gets the third password; the other keeps the second one.
        for (LoginVaultItem login : stored("ann@example.com")) {
            login.readContent();
            assertEquals(login.getName(), "Shop, second account".equals(login.getName()) ? "third-Pass4" : "second-Pass2", login.getPassword());
        }

        // what the page sends is not a pending login: no prompt
        bridge.onFormInfoSubmit("{\"pendingVaultItem\":{}}");
        ShadowLooper.idleMainLooper();
        assertNull(popup(screen));
    }

    @Test
    public void typedTextLoadsAsAnAddressOrAsASearchWithTheChosenEngine() {
        BrowserActivity screen = openBrowser().get();
        // An upper-case scheme is loaded lower-cased.
        typeAddress(screen, "HTTP://127.0.0.1:8080/a");
        assertEquals("http://127.0.0.1:8080/a", shadowOf(webView(screen)).getLastLoadedUrl());
        typeAddress(screen, "localhost:8080/shop");
        assertEquals("https://localhost:8080/shop", shadowOf(webView(screen)).getLastLoadedUrl());
        // Text with a space is a search: the words go into the default engine's query, with the
        // space encoded as %20.
        typeAddress(screen, "vault shop");
        assertEquals("https://www.google.com/search?q=vault%20shop", shadowOf(webView(screen)).getLastLoadedUrl());

        // the search engine chosen in the menu searches from then on
        menuRow(screen, 5).performClick();
        AlertDialog engines = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = engines.getListView();
        click(list, 1);
        typeAddress(screen, "vault shop");
        assertEquals("https://duckduckgo.com/?q=vault%20shop", shadowOf(webView(screen)).getLastLoadedUrl());

        // a link that only wraps another address is followed to that address when its redirect is reported
        String wrapped = "https://www.google.com/url?q=" + page;
        typeAddress(screen, wrapped);
        WebkitView web = webView(screen);
        // The wrapping link starts loading, then the web view reports a main-frame redirect to the
        // page. After the idle, the page is the last loaded URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, wrapped, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect(page));
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theMenusLoadButtonStopsALoadingPageAndReloadsALoadedOne() {
        BrowserActivity screen = openBrowser().get();
        typeAddress(screen, page);
        WebkitView web = webView(screen);
        // The proxy records the stopLoading call that the load button makes.
        Recorder provider = record(web);
        // A load has started but not finished, so the page counts as still loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        menuRow(screen, 0).findViewById(R.id.browser_load).performClick();
        assertTrue(provider.calls.contains("stopLoading"));
        // Stopping a load does not reload the page.
        assertEquals(0, shadowOf(web).getReloadInvocations());

        finishLoading(screen, page);
        // After the load has finished, the same button reloads the page, counted once.
        menuRow(screen, 0).findViewById(R.id.browser_load).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    // --- the user's part ---

    private ActivityController<BrowserActivity> openBrowser() {
        // setup() takes the browser through create, start and resume, and makes it visible.
        ActivityController<BrowserActivity> browser =
                Robolectric.buildActivity(BrowserActivity.class, new BrowserIntents().createNewTabIntent()).setup();
        closers.add(browser::close);
        ShadowLooper.idleMainLooper();
        // Fails immediately if the browser closed itself during start-up.
        assertFalse(browser.get().isFinishing());
        return browser;
    }

    /**
     * Types as a user does: focus the field, enter the text, then fire the keyboard's Go action.
     * The idle lets the resulting load run.
     */
    private static void typeAddress(BrowserActivity screen, String text) {
        EditText address = screen.findViewById(R.id.address_input);
        address.requestFocus();
        address.setText(text);
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
    }

    /** The page's load ends: the web view reports it, as WebView does when the page is shown. */
    private static void finishLoading(BrowserActivity screen, String url) {
        WebkitView web = webView(screen);
        // Progress reaches 100, then the client hears that the page finished; the idle runs
        // whatever they posted.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
    }

    /** The tab switcher the browser's tab counter opens for a result. */
    private ActivityController<BrowserTabsActivity> openTabs(ActivityController<BrowserActivity> browser) {
        // Tapping the tab counter starts the switcher for a result, and the request is read from
        // the browser's shadow.
        browser.get().findViewById(R.id.browser_tabs_container).performClick();
        ShadowActivity.IntentForResult request = shadowOf(browser.get()).getNextStartedActivityForResult();
        assertEquals(BrowserTabsActivity.class.getName(), request.intent.getComponent().getClassName());
        // Pauses and stops the browser, as the system does when the switcher covers it.
        browser.pause().stop();
        ActivityController<BrowserTabsActivity> tabs = Robolectric.buildActivity(BrowserTabsActivity.class, request.intent).setup();
        closers.add(tabs::close);
        tabsRequest = request.intent;
        return tabs;
    }

    private void returnFrom(ActivityController<BrowserTabsActivity> tabs, ActivityController<BrowserActivity> browser) {
        assertTrue(tabs.get().isFinishing());
        // The result reaches the browser while it is stopped. The switcher is then destroyed, and
        // the browser comes back through restart, start and resume, the order Android uses for a
        // stopped activity.
        shadowOf(browser.get()).receiveResult(tabsRequest, shadowOf(tabs.get()).getResultCode(), shadowOf(tabs.get()).getResultIntent());
        tabs.pause().stop().destroy();
        browser.restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static List<DeckChildView<?>> cards(BrowserTabsActivity tabs) {
        // The deck's first child is the column that holds one card view per tab, in layout order.
        DeckView<?> deck = tabs.findViewById(R.id.browser_tabs_deckview);
        ViewGroup column = (ViewGroup) deck.getChildAt(0);
        List<DeckChildView<?>> cards = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            cards.add((DeckChildView<?>) column.getChildAt(i));
        }
        return cards;
    }

    /** A row of the browser's overflow menu (0 is the icon row). */
    private static View menuRow(BrowserActivity screen, int position) {
        Spinner spinner = screen.findViewById(R.id.browser_overflow_spinner);
        // The adapter builds the row with no view to reuse, so clicks reach the listeners the
        // adapter sets on it.
        return ((MenuAdapter) spinner.getAdapter()).getDropDownView(position, null, spinner);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message holds an alert dialog's message text. The dialog is dismissed after
        // reading, so it is not left open for the next step.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private static AddOrUpdateItemPopup popup(BrowserActivity screen) {
        // Idles first so a prompt the browser has posted is attached before the search. A null
        // result means no prompt is shown.
        ShadowLooper.idleMainLooper();
        ViewGroup parent = screen.findViewById(R.id.browser_activity_parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof AddOrUpdateItemPopup) {
                return (AddOrUpdateItemPopup) parent.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // Uses the laid-out row at that index if there is one, otherwise asks the adapter for a
        // fresh row. performItemClick then calls the list's item click listener.
        View row = list.getChildAt(position) != null ? list.getChildAt(position) : list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Runs the main looper (and its clock) until the condition holds; background work gets its turn too. */
    private static void waitFor(BooleanSupplier condition) {
        // Each round advances the looper's clock by 50 ms and yields the thread to background
        // work. After 20 s of real time the test fails with "timed out". A condition that holds
        // after three rounds has moved the looper's clock by 150 ms.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
    }

    // --- the page's part (content/android-content.js) and the web view's ---

    private static WebkitView webView(BrowserActivity screen) {
        // Only the direct children of browser_activity_parent are searched, and the first web view
        // found is returned.
        ViewGroup parent = screen.findViewById(R.id.browser_activity_parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof WebkitView) {
                return (WebkitView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no web view");
    }

    private static AutofillJavascriptInterface bridge(BrowserActivity screen) {
        // The shadow keeps each object added with addJavascriptInterface under its name.
        return (AutofillJavascriptInterface) shadowOf(webView(screen)).getJavascriptInterface(AutofillJavascriptInterface.NAME);
    }

    /** The main frame's request answered with a redirect, as the web view reports it to its client. */
    private static WebResourceRequest redirect(String url) {
        // A main-frame GET redirect without a gesture or headers, with the target as its URL.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** What the page script sends when a login form with a password is submitted. */
    private String submitted(String username, String password) {
        // Builds {"pendingVaultItem":{"vaultItem":{"metadata":{name, loginUrl,
        // username},"content":{"password":...}}}}, with the page's origin as loginUrl.
        try {
            JSONObject metadata = new JSONObject().put("name", "Local shop")
                    .put("loginUrl", page.substring(0, page.indexOf("/shop"))).put("username", username);
            JSONObject item = new JSONObject().put("metadata", metadata).put("content", new JSONObject().put("password", password));
            return new JSONObject().put("pendingVaultItem", new JSONObject().put("vaultItem", item)).toString();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The page's side of the web view's provider: what find in page asks of it, and the page's certificate. */
    private static final class Recorder {
        /**
         * One entry per provider call: the method name and its first argument, such as
         * "findAllAsync vault", or the name alone when the call has no arguments.
         */
        final List<String> calls = new ArrayList<>();
        WebView.FindListener findListener;
        SslCertificate certificate;
    }

    private static Recorder record(WebView web) {
        Recorder recorder = new Recorder();
        // The web view's real provider is kept, so every call the proxy does not answer itself is
        // passed on to it.
        Object original = ReflectionHelpers.getField(web, "mProvider");
        try {
            Class<?> type = Class.forName("android.webkit.WebViewProvider");
            // The proxy takes mProvider's place. setFindListener is captured and still passed on,
            // while getCertificate is answered from the recorder alone.
            ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        recorder.calls.add((method.getName() + " " + (args == null ? "" : args[0])).trim());
                        if (method.getName().equals("setFindListener")) {
                            recorder.findListener = (WebView.FindListener) args[0];
                        } else if (method.getName().equals("getCertificate")) {
                            return recorder.certificate;
                        }
                        return method.invoke(original, args);
                    }));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return recorder;
    }

    /**
     * The device's WebView provider, which Robolectric lacks, as far as the browser's start needs it: the (long
     * since inert) icon database it opens (as views/ScreensAToLTest).
     */
    private static Object webViewProviderWithIconDatabase() throws ClassNotFoundException {
        // An icon database whose methods all do nothing, for the browser to open at start.
        WebIconDatabase icons = new WebIconDatabase() {
            @Override public void open(String path) { }
            @Override public void close() { }
            @Override public void removeAllIcons() { }
            @Override public void requestIconForPageUrl(String url, IconListener listener) { }
            @Override public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener l) { }
            @Override public void retainIconForPageUrl(String url) { }
            @Override public void releaseIconForPageUrl(String url) { }
        };
        Class<?> type = Class.forName("android.webkit.WebViewFactoryProvider");
        // Any factory call except getWebIconDatabase throws UnsupportedOperationException naming
        // the method, so unexpected use fails the test.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("getWebIconDatabase")) {
                return icons;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    /** A view of the given type (and id, if any) in the windows the overlay added. */
    private <T extends View> T find(Class<T> type, int... id) {
        // The overlay's views sit in windows added to the window manager, not in the browser's
        // layout, so every root view the shadow holds is searched.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            T found = find(window, type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type, int... id) {
        // A match must be of the type, be shown (itself and every ancestor visible and attached),
        // and carry the id if one is given; only the first id counts. The search is depth first.
        if (type.isInstance(view) && view.isShown() && (id.length == 0 || view.getId() == id[0])) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // --- an unlocked account and its logins ---

    /** A new account made and logged in as the login screen does (as views/ScreensAToLTest.unlockedSession). */
    private void unlockedSession() {
        email = "browser-" + UUID.randomUUID() + "@example.com";
        assertTrue(new LoginPresenter2().login(email, PASSWORD).toBlocking().first().success);
        PreferenceStoreImpl prefs = new PreferenceStoreImpl(app);
        // The SRP login uses the device key from this application's preferences. Both logins block
        // on their first result and must report success.
        assertTrue(new SrpLoginServiceImpl().login(email, PASSWORD, prefs.getNewDeviceKey()).toBlocking().first().success);
        waitFor(() -> prefs.getLastSyncTimestamp() > 0); // the vault sync the login starts, so none outlives the test
    }

    private static void saveLogin(String name, String website, String username, String password) {
        LoginVaultItem login = new LoginVaultItem();
        login.setName(name);
        login.setWebsite(website);
        login.setUsername(username);
        login.setPassword(password);
        // updateEncryptedContent comes after every setter, the same order the notes update in the
        // test follows.
        login.updateEncryptedContent();
        save(login);
    }

    /** Saved as the item screen saves: on the device and on the backend stand-in. */
    private static void save(VaultItem item) {
        // Blocks until the save emits its first result.
        new VaultItemSaveInteractor().saveItem(new VaultItemRequest(item), true).toBlocking().first();
    }

    private static List<LoginVaultItem> stored(String username) {
        List<LoginVaultItem> logins = new ArrayList<>();
        // Every login item on the device whose username equals the given one exactly, in the order
        // the database lists them.
        for (VaultItem item : new VaultItemDatabaseHelper().listVaultItems(null)) {
            if (item instanceof LoginVaultItem && username.equals(((LoginVaultItem) item).getUsername())) {
                logins.add((LoginVaultItem) item);
            }
        }
        return logins;
    }

    /** The save reached the backend stand-in and its answer is stored on the device. */
    private boolean synced(String username, String previousUuid) {
        // True only when the backend has the item and an item with the same uuid is stored on the
        // device.
        JsonObject item = serverItem(username, previousUuid);
        if (item != null) {
            for (LoginVaultItem login : stored(username)) {
                if (login.getUuid().equals(item.get("uuid").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The account's item on the backend stand-in whose metadata names the user (and that follows the given version). */
    private JsonObject serverItem(String username, String previousUuid) {
        // Searches every vault of this test's account; metadata matches when it contains the
        // username anywhere. With no previousUuid any such item counts. Otherwise the item's
        // previousUuid must be present, not JSON null, and equal to it. The first match is
        // returned.
        for (Map<String, JsonObject> vault : AppHost.backend().accounts.get(email).items.values()) {
            for (JsonObject item : vault.values()) {
                boolean follows = previousUuid == null || (item.has("previousUuid") && !item.get("previousUuid").isJsonNull()
                        && previousUuid.equals(item.get("previousUuid").getAsString()));
                if (item.get("metadata").getAsString().contains(username) && follows) {
                    return item;
                }
            }
        }
        return null;
    }
}
