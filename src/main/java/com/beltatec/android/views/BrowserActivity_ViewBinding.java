/*
 * Wires the browser screen's layout views into the fields of a BrowserActivity and routes their
 * clicks, focus changes, editor actions and text edits to that activity's handler methods. The
 * constructor looks up every view by id, casts it to the field's type and attaches one listener
 * per handled event. For each view that got a listener it also keeps its own reference, so that
 * unbind can later detach the listeners after it has nulled the activity's fields. unbind undoes
 * both halves and must come after the constructor, and only once.
 */
package com.beltatec.android.views;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltatec.android.R;
import com.beltatec.android.browser.webview.WebkitView;

public class BrowserActivity_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the same activity's fields that the constructor filled.
     */
    private BrowserActivity target;

    /**
     * This field and the other *View fields below keep the views that received listeners,
     * independent of the activity's fields, so listeners can still be removed after those fields
     * are nulled.
     */
    private View homeAsUpButtonView;

    private View numTabsContainerView;

    private View addressBarView;

    private View findInPageEditTextView;

    private TextWatcher findInPageTextWatcher;

    private View findInPageNextView;

    private View findInPagePreviousView;

    private View overflowMenuView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs, or every required lookup fails.
     */
    public BrowserActivity_ViewBinding(BrowserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in layout order, and any missing id or wrong view type throws at once, so the
     * activity is never left with a partly bound set of required fields.
     */
    public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
        this.target = target;

        View view;
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.browser_activity_parent, "field 'mParentLayout'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.browser_toolbar, "field 'mToolbar'", Toolbar.class);
        // The description string is only text for the exception message if the id is absent. The
        // view is then cast separately so the same instance can both fill the field and carry the
        // listener.
        view = Utils.findRequiredView(source, R.id.browser_home_as_up_button, "field 'mHomeAsUpButton' and method 'onHomeAsUpClicked'");
        target.mHomeAsUpButton = Utils.castView(view, R.id.browser_home_as_up_button, "field 'mHomeAsUpButton'", ImageView.class);
        homeAsUpButtonView = view;
        // The debouncing listener lets a quick double tap reach onHomeAsUpClicked once instead of
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onHomeAsUpClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.browser_tabs_container, "field 'mNumTabsContainer' and method 'onNumTabsClicked'");
        target.mNumTabsContainer = Utils.castView(view, R.id.browser_tabs_container, "field 'mNumTabsContainer'", LinearLayout.class);
        numTabsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onNumTabsClicked(v);
            }
        });
        target.mBrowserNumTabs = Utils.findRequiredViewAsType(source, R.id.browser_tabs_num_tabs, "field 'mBrowserNumTabs'", TextView.class);
        target.mSecureLock = Utils.findRequiredViewAsType(source, R.id.browser_address_bar_secure, "field 'mSecureLock'", ImageView.class);
        // The address bar reports focus changes rather than clicks, passing both the view and the
        // new focus state to the activity.
        view = Utils.findRequiredView(source, R.id.browser_address_bar, "field 'mAddressBarEditText' and method 'onAddressBarFocusChange'");
        target.mAddressBarEditText = Utils.castView(view, R.id.browser_address_bar, "field 'mAddressBarEditText'", EditText.class);
        addressBarView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View v, boolean hasFocus) {
                target.onAddressBarFocusChange(v, hasFocus);
            }
        });
        target.mOverflowSpinner = Utils.findRequiredViewAsType(source, R.id.browser_overflow_spinner, "field 'mOverflowSpinner'", Spinner.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.browser_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.browser, "field 'mWebView'", WebkitView.class);
        // Assigned as a plain View with no cast, so any view type at this id is accepted.
        target.mBlankPage = Utils.findRequiredView(source, R.id.browser_blank_page, "field 'mBlankPage'");
        target.mFindInPageToolbar = Utils.findRequiredViewAsType(source, R.id.find_in_page_toolbar, "field 'mFindInPageToolbar'", Toolbar.class);
        // This single view feeds two handlers: editor actions such as the keyboard's search key go
        // to onFindNextInPage, and every edit goes to onFindInPageTextChange.
        view = Utils.findRequiredView(source, R.id.browser_find_in_page_edittext, "field 'mFindInPageEditText', method 'onFindNextInPage', and method 'onFindInPageTextChange'");
        target.mFindInPageEditText = Utils.castView(view, R.id.browser_find_in_page_edittext, "field 'mFindInPageEditText'", EditText.class);
        findInPageEditTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning the activity's boolean tells the editor whether the action was consumed;
            // only the action id is forwarded, not the event.
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onFindNextInPage(actionId);
            }
        });
        // Kept in a field because removeTextChangedListener needs the same watcher instance that
        // was added; only afterTextChanged forwards, so the handler sees the full text once per
        // edit.
        findInPageTextWatcher = new TextWatcher() {
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public final void afterTextChanged(Editable s) {
                target.onFindInPageTextChange(s);
            }
        };
        ((TextView) view).addTextChangedListener(findInPageTextWatcher);
        target.mFindInPageMatches = Utils.findRequiredViewAsType(source, R.id.browser_find_in_page_matches, "field 'mFindInPageMatches'", TextView.class);
        view = Utils.findRequiredView(source, R.id.browser_find_in_page_next, "field 'mFindInPageNext' and method 'onFindInPageNextClicked'");
        target.mFindInPageNext = Utils.castView(view, R.id.browser_find_in_page_next, "field 'mFindInPageNext'", ImageView.class);
        findInPageNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onFindInPageNextClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.browser_find_in_page_previous, "field 'mFindInPagePrevious' and method 'onFindInPagePreviousClicked'");
        target.mFindInPagePrevious = Utils.castView(view, R.id.browser_find_in_page_previous, "field 'mFindInPagePrevious'", ImageView.class);
        findInPagePreviousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onFindInPagePreviousClicked();
            }
        });
        // Bound only for its click handler, so the activity gets no field for this view.
        view = Utils.findRequiredView(source, R.id.browser_overflow_menu, "method 'onOverflowMenuClicked'");
        overflowMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onOverflowMenuClicked(v);
            }
        });
    }

    /**
     * Must be called at most once: a second call reaches the listener-holding fields that were set
     * to null here and throws NullPointerException.
     */
    @Override
    public void unbind() {
        BrowserActivity target = this.target;

        target.mParentLayout = null;
        target.mToolbar = null;
        target.mHomeAsUpButton = null;
        target.mNumTabsContainer = null;
        target.mBrowserNumTabs = null;
        target.mSecureLock = null;
        target.mAddressBarEditText = null;
        target.mOverflowSpinner = null;
        target.mProgressBar = null;
        target.mWebView = null;
        target.mBlankPage = null;
        target.mFindInPageToolbar = null;
        target.mFindInPageEditText = null;
        target.mFindInPageMatches = null;
        target.mFindInPageNext = null;
        target.mFindInPagePrevious = null;

        // Detaching listeners drops the anonymous classes' references to the activity, so the
        // views no longer call back into it.
        homeAsUpButtonView.setOnClickListener(null);
        homeAsUpButtonView = null;
        numTabsContainerView.setOnClickListener(null);
        numTabsContainerView = null;
        ((TextView) addressBarView).setOnFocusChangeListener((View.OnFocusChangeListener) null);
        addressBarView = null;
        ((TextView) findInPageEditTextView).setOnEditorActionListener((TextView.OnEditorActionListener) null);
        ((TextView) findInPageEditTextView).removeTextChangedListener(findInPageTextWatcher);
        // Cleared only after the watcher was removed above, since removing with null would leave
        // the original watcher attached.
        findInPageTextWatcher = null;
        findInPageEditTextView = null;
        findInPageNextView.setOnClickListener(null);
        findInPageNextView = null;
        findInPagePreviousView.setOnClickListener(null);
        findInPagePreviousView = null;
        overflowMenuView.setOnClickListener(null);
        overflowMenuView = null;
    }
}
