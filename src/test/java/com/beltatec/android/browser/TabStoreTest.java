package com.beltatec.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.FrameLayout;

import com.beltatec.android.browser.webview.WebkitView;
import com.beltatec.android.model2.WebViewTab;
import com.beltatec.android.presenter.BrowserPresenter;
import com.beltatec.android.presenter.TabsPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser's tabs, as the browser and tab-list screens keep and close them through their presenters. */
@RunWith(RobolectricTestRunner.class)
public class TabStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openedTabsAreKeptAcrossARestartAndClosedTabsAreForgotten() {
        BrowserPresenter browser = new BrowserPresenter();
        TabsPresenter tabList = new TabsPresenter();
        String first = browser.openTab(new WebkitView(context), "https://one.example/", false);
        String second = browser.openTab(new WebkitView(context), "https://two.example/", true);
        assertEquals(second, tabList.getCurrentTabId());
        assertEquals(2, tabList.getTabModels().size());

        // after a restart the tabs come back, each loading its address in its mode
        BrowserHelper restarted = restart();
        assertEquals(2, restarted.getTabCount());
        WebViewTab back = restarted.getTab(second);
        assertTrue(back.isInDesktopMode());
        assertEquals("https://two.example/", shadowOf(back.getWebView()).getLastLoadedUrl());

        // closing the current tab forgets it and destroys its view
        WebkitView closedView = browser.getTab(second).getWebView();
        tabList.closeTab(second);
        assertNull(tabList.getCurrentTabId());
        assertNull(tabList.getTab(second));
        assertTrue(shadowOf(closedView).wasDestroyCalled());
        assertEquals(1, browser.getTabCount());
        assertNull(restart().getTab(second));
        assertEquals(1, restart().getTabCount());
        assertFalse(restart().getTab(first).isInDesktopMode());
    }

    @Test
    public void aShownTabIsTakenOutKeptOrReRegisteredAndAllTabsCloseAtOnce() {
        BrowserPresenter browser = new BrowserPresenter();
        WebkitView shown = new WebkitView(context);
        new FrameLayout(context).addView(shown);
        String id = browser.openTab(shown, "https://one.example/", false);

        // the browser screen takes the tab out while it shows it; the tab stays remembered
        browser.closeTab(id);
        assertEquals(0, browser.getTabCount());
        assertEquals(1, restart().getTabCount());

        // shown again at another address: that address and mode are remembered
        browser.restoreTab(id, shown, "https://two.example/", true);
        assertEquals(id, browser.getCurrentTabId());
        WebViewTab back = restart().getTab(id);
        assertEquals("https://two.example/", shadowOf(back.getWebView()).getLastLoadedUrl());
        assertTrue(back.isInDesktopMode());

        // closing every tab forgets them all; a view still on screen is kept and only loses its history
        browser.openTab(new WebkitView(context), "https://three.example/", false);
        browser.closeAllTabs();
        assertEquals(0, browser.getTabCount());
        assertNull(browser.getCurrentTabId());
        assertEquals(0, restart().getTabCount());
        assertFalse(shadowOf(shown).wasDestroyCalled());
        assertTrue(shadowOf(shown).wasClearHistoryCalled());
    }

    /** The tab store as the next start of the app makes it: it reads back the tabs left open. */
    private static BrowserHelper restart() {
        BrowserHelper store = new BrowserHelper();
        store.init();
        return store;
    }
}
