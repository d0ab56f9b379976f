/*
 * Builds and drives a full-screen overlay that reveals a paged panel of vault matches, search
 * results, item details or an unsafe-app warning, and either autofills a chosen item, copies a
 * field to the clipboard or hands off to another activity. The constructor inflates the layout,
 * wires listeners and starts the clip animation; configure then sets the target and picks the
 * first page, and showContent decides between the sign-in prompt, the unlock view and the match
 * lists. Circular reveal animators open and close whichever view getCurrentView picks. Paging
 * changes feed updateClipAnimation, which remeasures the page and lets clipRunnable grow or shrink
 * the pager's visible height frame by frame. Every exit goes through ActionCallback: onDismissed
 * alone for a plain close, or onDismissed then onReset before another activity starts.
 */
package com.beltatec.android.dialog;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.analytics.hivemind.FeatureUsedEvent;
import com.beltatec.android.creditcard.CreditCardType;
import com.beltatec.android.filling.SafetyVerdict;
import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.AnimationEndListener;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItemType;
import com.beltatec.android.views.LoginActivity;
import com.beltatec.android.views.PurchaseActivity;
import com.beltatec.android.views.Beltatec2FACodeDisplay;
import com.beltatec.android.views.BeltatecItemIcon;
import com.beltatec.android.views.BeltatecViewPager;
import com.beltatec.android.views.UnlockView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Overlay controller that also receives unlock events from its UnlockView; callers must run
 * configure before the match and warning pages have any content to show.
 */
public class AutofillDialog implements UnlockView.UnlockListener
{
    /**
     * Package of the app being filled; it is passed to the risk check and recorded when the user
     * opts out of further warnings.
     */
    protected String targetPackage = "";
    protected ActionCallback listener;

    private ViewGroup rootView;
    private BeltatecViewPager viewPager;
    private UnlockView unlockView;
    private ImageView dangerImageView;
    private TextView warningTitle;
    private View loginPromptView;

    private View matchesView;
    private TextView addButtonName;
    private ListView loginsList;
    private ListView cardsList;
    private View searchView;
    private View warningView;
    private View itemDetailsView;
    private ListView searchList;
    private View noResultsView;
    private ImageView noResultsImage;
    private EditText searchBar;
    private CheckBox hideWarningCheckbox;

    private VaultItemAdapter searchAdapter;

    private AutofillListener autofillListener;

    /**
     * Chooses the website or the app match type when logins are searched by domain.
     */
    private boolean isWebsite;
    private String domain;
    private List<VaultItem> matchingLogins;
    private List<VaultItem> matchingCards;
    /**
     * Kept false whenever domain is null or empty, even if the caller asked for login matches.
     */
    private boolean loginMatchesEnabled;
    private boolean cardMatchesEnabled;
    private String addItemName;
    /**
     * Set when showContent hands unlocking to an external login activity, so animateIn closes the
     * overlay instead of revealing a view.
     */
    private boolean initLaunched;
    /**
     * Guards dismiss against running twice; it is cleared when the root view leaves the window or
     * when no animator could be made.
     */
    private boolean dismissing;

    /**
     * Target height of the visible pager area in px; clipHeight moves toward it one frame at a
     * time.
     */
    private int pageHeight = 1;
    private int clipHeight = 0;
    private long lastFrameTime = 0;
    private Handler handler = new Handler();
    /**
     * Animation step that moves clipHeight toward pageHeight by an amount that grows with the time
     * since the last frame, then sets it as the pager's clip bottom and posts itself again 8 ms
     * later. It stops reposting once the two heights match, so each updateClipAnimation call has
     * to post it again.
     */
    private Runnable clipRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            long frameTime = currentTime - lastFrameTime;
            lastFrameTime = currentTime;

            if (clipHeight != pageHeight) {
                // 50 px per 18 ms of elapsed time: a 8 ms frame gives (int)(8 * 50 / 18) = 22 px,
                // a 36 ms frame gives 100 px.
                int newClipHeight = (int)(frameTime * 50f / 18f);
                // When shrinking, subtract the step and clamp at the target so it never goes past;
                // the grow branch below clamps the same way from beneath.
                if (clipHeight > pageHeight) {
                    clipHeight -= newClipHeight;
                    if (clipHeight < pageHeight) {
                        clipHeight = pageHeight;
                    }
                } else {
                    clipHeight += newClipHeight;
                    if (clipHeight > pageHeight) {
                        clipHeight = pageHeight;
                    }
                }
                viewPager.setClipBounds(new Rect(0, 0, screenHelper.getScreenWidth(), clipHeight));
                handler.postDelayed(this, 8);
            }
        }
    };

    /**
     * Static, so the id of the last item whose field was copied survives into the next
     * AutofillDialog instance; setupViewPager reads it and then clears it.
     */
    private static String selectedItemId = "";
    /**
     * Vertical centre of the reveal circle in px; 200 until the first measurement, then half the
     * current page height.
     */
    private int peekHeight;
    /**
     * Time of the last scroll, unlock event or page resize, exposed through getLastInteraction.
     */
    private long lastInteraction;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Inject Context context;
    @Inject ThemeHelper themeHelper;
    @Inject ClipboardHelper clipboard;
    @Inject LoginIntents vaultManager;
    @Inject VaultItemIntents intentFactory;
    @Inject NativeHelper lockState;
    @Inject DisplayHelper screenHelper;
    @Inject VaultItemSearcher vaultLoader;
    @Inject AutofillSupport autofillChecker;
    @Inject AppPreferences session;

    public AutofillDialog()
    {
        // Injection has to happen first, because every step below uses the injected context and
        // helpers.
        BaseApplication.getComponent().inject(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(R.layout.autofill_dialog, null);

        peekHeight = 200;
        lastInteraction = System.currentTimeMillis();
        matchesView = rootView.findViewById(R.id.autofill_dialog_matches);
        searchView = rootView.findViewById(R.id.autofill_dialog_search);
        warningView = rootView.findViewById(R.id.autofill_warning_dialog);
        hideWarningCheckbox = warningView.findViewById(R.id.hide_warning_checkbox);
        dangerImageView = warningView.findViewById(R.id.dangerous_app_image);
        warningTitle = warningView.findViewById(R.id.autofill_warning_title);
        itemDetailsView = rootView.findViewById(R.id.autofill_dialog_item_details);
        loginsList = matchesView.findViewById(R.id.matching_logins_listview);
        cardsList = matchesView.findViewById(R.id.matching_credit_cards_listview);
        unlockView = rootView.findViewById(R.id.unlock_view);
        loginPromptView = rootView.findViewById(R.id.login_view);
        scrollListener = () -> lastInteraction = System.currentTimeMillis();

        // Only touches that no child view consumes reach this listener, so a press on the bare
        // background hides the keyboard and closes the overlay.
        rootView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                screenHelper.hideKeyboard(rootView);
                dismiss();
                return true;
            }
            return false;
        });

        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // animateIn is posted rather than called so that it runs after the newly attached view has
        // been laid out and has sizes to reveal.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        animateIn();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clearing the flag here lets the same instance be dismissed again after it is
                // attached once more.
                dismissing = false;
            }
        });
        // The root must hold focus for its key listener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // Order matters: setupListeners assigns searchList, which setupSearch gives an adapter,
        // and setupViewPager comes last because clipRunnable and configure use viewPager.
        setupListeners();
        setupSearch();
        setupViewPager();
    }

    /**
     * Collapses the unlock view with a reveal animation, then shows the content and reveals it; if
     * no animator can be made the same two steps run at once.
     */
    @Override public void onUnlocked()
    {
        lastInteraction = System.currentTimeMillis();

        Animator revealAnimator = createRevealAnimator(unlockView, getRevealY(), false);
        if (revealAnimator != null) {
            revealAnimator.addListener(new AnimationEndListener() {
                @Override public void onAnimationEnd(Animator a) {
                    showContent();
                    animateIn();
                }

                @Override public void onAnimationCancel(Animator a) {
                    showContent();
                    animateIn();
                }
            });
            revealAnimator.start();
        } else {
            showContent();
            animateIn();
        }
    }

    /**
     * Resizes the unlock view to its current page so the reveal radius from getRevealY matches
     * what is shown.
     */
    @Override public void onPrepared()
    {
        lastInteraction = System.currentTimeMillis();
        updateUnlockHeight();
    }

    @Override public void onFailed()
    {
        lastInteraction = System.currentTimeMillis();
    }

    /**
     * Closes and resets the overlay before opening the login screen.
     */
    @Override public void onAccountLocked()
    {
        Intent intent = new Intent(context, LoginActivity.class);
        listener.onDismissed();
        listener.onReset();
        context.startActivity(intent);
    }

    @Override public void onActivity()
    {
        lastInteraction = System.currentTimeMillis();
    }

    public long getLastInteraction()
    {
        return lastInteraction;
    }

    public ViewGroup getRootView()
    {
        return rootView;
    }

    /**
     * Returns the y centre for reveal animations: peekHeight when the pager is in use and the
     * unlock view is hidden, otherwise half the unlock view's layout height, e.g. 300 for a 600 px
     * unlock view.
     */
    public int getRevealY()
    {
        if ((lockState.isInitialized() || viewPager.getVisibility() == View.VISIBLE)
                && unlockView.getVisibility() != View.VISIBLE) {
            return peekHeight;
        }
        return unlockView.getLayoutParams().height / 2;
    }

    /**
     * Applies a new target and listeners, resets the pager to the matches page and shows the
     * warning page for any risk verdict other than SAFE. The early return skips all of this when
     * the values that feed the comparison are unchanged.
     */
    public void configure(ActionCallback listener, AutofillListener autofillListener, boolean isWebsite, boolean loginMatchesEnabled, boolean cardMatchesEnabled, String domain, String addItemName, String targetPackage)
    {
        // The login flag is compared the way it is stored below: requested and with a non-empty
        // domain, so repeating the same call with an empty domain still counts as unchanged.
        if (this.listener == listener && StringUtils.areEqual(this.domain, domain) && this.cardMatchesEnabled == cardMatchesEnabled
                && StringUtils.areEqual(this.targetPackage, targetPackage) && this.loginMatchesEnabled == (loginMatchesEnabled && !StringUtils.isNullOrEmpty(domain))
                && this.autofillListener == autofillListener) {
            return;
        }

        this.listener = listener;
        this.autofillListener = autofillListener;
        this.isWebsite = isWebsite;
        this.cardMatchesEnabled = cardMatchesEnabled;
        this.domain = domain;
        this.targetPackage = targetPackage;

        // The add-login button label and name are only updated when there is a domain to match
        // logins against.
        if (!StringUtils.isNullOrEmpty(this.domain)) {
            this.loginMatchesEnabled = loginMatchesEnabled;
            this.addItemName = addItemName;
            addButtonName.setText(this.addItemName);
        } else {
            this.loginMatchesEnabled = false;
        }

        ((VaultItemAdapter) searchList.getAdapter()).setFlags(this.autofillListener != null, this.loginMatchesEnabled, this.cardMatchesEnabled);
        // Jumps to the matches page without animation so that the slide below or the warning page
        // starts from a known page.
        viewPager.setPage(R.id.autofill_dialog_matches);

        if (this.loginMatchesEnabled || this.cardMatchesEnabled) {
            updateMatchVisibility();
        }

        SafetyVerdict verdict = autofillChecker.evaluateRisk(targetPackage, domain);
        if (verdict != SafetyVerdict.SAFE) {
            showWarning(verdict);
        } else {
            viewPager.slideToPage(R.id.autofill_dialog_matches);
        }
    }

    /**
     * Hides all three possible views and prepares exactly one of them; animateIn later makes
     * getCurrentView visible. With no stored email address the sign-in prompt is prepared, with a
     * locked vault the unlock path, otherwise the match lists.
     */
    public void showContent()
    {
        initLaunched = false;
        unlockView.setVisibility(View.GONE);
        loginPromptView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        if (StringUtils.isNullOrEmpty(session.getOriginalEmailAddress())) {
            AnimatedVectorDrawableCompat noLoginsPlaceholderAnimation = AnimatedVectorDrawableCompat.create(context, R.drawable.disappointed_bear_animation);
            ImageView placeholderView = loginPromptView.findViewById(R.id.no_logins_animation_view);
            placeholderView.setImageDrawable(noLoginsPlaceholderAnimation);
            noLoginsPlaceholderAnimation.start();

            loginPromptView.findViewById(R.id.login_button).setOnClickListener(this::onLoginButtonClicked);
        } else if (!lockState.isInitialized()) {
            // On API 28 and newer with fingerprint available, unlocking is handed to the login
            // activity, which is asked to close after it initialises; initLaunched then makes
            // animateIn close this overlay.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && unlockView.isFingerprintAvailable()) {
                Intent intent = vaultManager.createLoginIntent(true);
                intent.putExtra("close_after_init", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                initLaunched = true;
            } else {
                unlockView.refreshUnlockMode();
                unlockView.onResume();
                updateUnlockHeight();
            }
        } else {
            // Vault is unlocked: fill the lists from current data.
            BaseApplication.setTickerEnabled(true);
            showMatches();

            // Setting the same text again fires the TextWatcher, so a query left in the search bar
            // is run again against the unlocked vault.
            if (!StringUtils.isNullOrEmpty(searchBar.getText())) {
                searchBar.setText(searchBar.getText());
            }
        }
    }

    /**
     * Resets the overlay through the listener, when there is one, and opens the login screen
     * without fingerprint unlock.
     */
    private void onLoginButtonClicked(View view)
    {
        if (listener != null) {
            listener.onDismissed();
            listener.onReset();
        }
        context.startActivity(vaultManager.createLoginIntent(false));
    }

    /**
     * Closes the current view with a reverse reveal and reports onDismissed once it ends or is
     * cancelled; without an animator the view is hidden and reported at once. Calls made while a
     * dismiss is already in progress are ignored.
     */
    public void dismiss()
    {
        if (dismissing) {
            return;
        }

        dismissing = true;

        Animator animator = createRevealAnimator(getCurrentView(), getRevealY(), false);
        if (animator == null) {
            // No animation will run, so the flag must be cleared here or later dismiss calls would
            // be ignored.
            dismissing = false;
            getCurrentView().setVisibility(View.GONE);
            if (listener != null) {
                listener.onDismissed();
            }
            return;
        }
        animator.addListener(new AnimationEndListener() {
            @Override public void onAnimationEnd(Animator a) {
                getCurrentView().setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismissed();
                }
            }

            @Override public void onAnimationCancel(Animator a) {
                getCurrentView().setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        animator.start();
    }

    public void resetUnlockView()
    {
        unlockView.onPause();
    }

    private void setupListeners()
    {
        // Scrolling through the matches counts as user activity for lastInteraction.
        matchesView.findViewById(R.id.matches_scroll_view).getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        matchesView.findViewById(R.id.autofill_add_credit_card).setOnClickListener((v) -> onAddCreditCardClicked(v));

        View addNewItem = matchesView.findViewById(R.id.autofill_add_new_item);
        addButtonName = addNewItem.findViewById(R.id.add_button_name_textview);
        addNewItem.setOnClickListener((v) -> onAddItemClicked(v));

        // One click handler serves the login, card and search lists; onItemClicked decides between
        // autofill and the details page.
        AdapterView.OnItemClickListener itemClickedListener = ((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        loginsList.setOnItemClickListener(itemClickedListener);
        cardsList.setOnItemClickListener(itemClickedListener);

        searchList = searchView.findViewById(R.id.autofill_dialog_search_logins_listview);
        searchList.setOnItemClickListener(itemClickedListener);

        matchesView.findViewById(R.id.autofill_search).setOnClickListener((v) -> onSearchClicked(v));
    }

    /**
     * Opens the new credit card form when the vault is unlocked, otherwise the login screen first,
     * then closes and resets the overlay.
     */
    private void onAddCreditCardClicked(View v)
    {
        Intent intent;

        if (lockState.isInitialized()) {
            intent = intentFactory.createNewItemIntent(VaultItemType.CREDIT_CARD);
        } else {
            intent = vaultManager.createLoginIntent(true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);

        if (listener != null) {
            listener.onDismissed();
            listener.onReset();
        }
    }

    /**
     * Opens a new login prefilled with addItemName; when locked, the name rides along on the login
     * intent as an extra instead.
     */
    private void onAddItemClicked(View v)
    {
        Intent intent;

        if (lockState.isInitialized()) {
            intent = intentFactory.createNewLoginItemIntent(addItemName);
        } else {
            intent = vaultManager.createLoginIntent(true);
            intent.putExtra("autofill_add_item_name", addItemName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);

        if (listener != null) {
            listener.onDismissed();
            listener.onReset();
        }
    }

    /**
     * Autofills only when an autofill listener exists, the item's type matches an enabled match
     * kind, the item is syncable and the clicked view is not the info button. Every other case,
     * including a locked type or a non-syncable item, opens the details page.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id)
    {
        VaultItem vaultItem = (VaultItem) parent.getItemAtPosition(position);
        if (vaultItem == null) return;

        boolean relevantItem = autofillListener != null
                && (vaultItem instanceof LoginVaultItem && loginMatchesEnabled || vaultItem instanceof CreditCardVaultItem && cardMatchesEnabled);
        if (relevantItem && vaultItem.isSyncable()
                && view.getId() != R.id.autofill_item_info_button) {
            autofillItem(vaultItem);
        } else {
            showItemDetails(vaultItem);
        }
    }

    private void onSearchClicked(View v)
    {
        viewPager.slideToPage(R.id.autofill_dialog_search);
        setSearchFocus(true);
    }

    /**
     * Switches to the warning page and rewires its buttons on each call. The checkbox is unchecked
     * every time, so an opt-out from an earlier warning never carries over.
     */
    private void showWarning(SafetyVerdict verdict)
    {
        viewPager.setPage(R.id.autofill_warning_dialog);
        hideWarningCheckbox.setChecked(false);

        warningView.findViewById(R.id.autofill_anyways_button).setOnClickListener(this::onAutofillAnywaysClicked);
        warningView.findViewById(R.id.go_back_autofill_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        warningView.findViewById(R.id.hide_autofill_warning_checkbox_description).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideWarningCheckbox.toggle();
            }
        });

        // Suspicious verdicts show the opt-out option and the suspicious image and title; every
        // other non-SAFE verdict gets the malicious variant with the opt-out hidden.
        if (verdict == SafetyVerdict.SUSPICIOUS) {
            logSuspiciousWarningShown();

            warningView.findViewById(R.id.hide_autofill_warning_wrapper).setVisibility(View.VISIBLE);

            dangerImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.suspicious_app_detected_bear));
            warningTitle.setText(R.string.autofill_suspicious_app_detected_title);
        } else {
            logMaliciousWarningShown();

            warningView.findViewById(R.id.hide_autofill_warning_wrapper).setVisibility(View.GONE);

            dangerImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dangerous_app_detected_bear));
            warningTitle.setText(R.string.autofill_malicious_app_detected_title);
        }
    }

    /**
     * Records the target package only when the user ticked the checkbox, then continues to the
     * matches page.
     */
    private void onAutofillAnywaysClicked(View v)
    {
        if (hideWarningCheckbox.isChecked()) {
            autofillChecker.recordUsage(targetPackage);
        }
        viewPager.slideToPage(R.id.autofill_dialog_matches);
    }

    /**
     * Sends one analytics event each time the malicious warning is shown; the suspicious variant
     * below does the same with its own feature value.
     */
    private void logMaliciousWarningShown()
    {
        HivemindEventInteractor analyticsInteractor = new HivemindEventInteractor();
        analyticsInteractor.sendEvent(new FeatureUsedEvent(FeatureUsedEvent.Feature.MALICIOUS_APP_AUTOFILL_WARNING_SHOWN));
    }

    private void logSuspiciousWarningShown()
    {
        HivemindEventInteractor analyticsInteractor = new HivemindEventInteractor();
        analyticsInteractor.sendEvent(new FeatureUsedEvent(FeatureUsedEvent.Feature.SUSPICIOUS_APP_AUTOFILL_WARNING_SHOWN));
    }

    /**
     * Creates the search adapter, starting with an empty list, and wires the search bar. Typing
     * schedules searchRunnable through a debounce, and clearing the text cancels any pending
     * search and empties the results.
     */
    private void setupSearch()
    {
        noResultsView = searchView.findViewById(R.id.autofill_dialog_search_no_results);
        noResultsImage = searchView.findViewById(R.id.autofill_dialog_search_no_results_animation_view);

        searchAdapter = new VaultItemAdapter(context, new ArrayList<>());
        searchList.setAdapter(searchAdapter);
        searchList.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        notesField = itemDetailsView.findViewById(R.id.notes_field);

        clearButton = searchView.findViewById(R.id.autofill_dialog_search_clear);
        clearButton.setOnClickListener((v) -> onSearchClearClicked(v));

        searchBar = searchView.findViewById(R.id.autofill_dialog_searchbar);
        searchBar.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Non-empty text: store the newest query, because searchRunnable reads searchQuery
                // only when it finally runs.
                if (!StringUtils.isNullOrEmpty(s)) {
                    searchQuery = s.toString();

                    long currentTime = System.currentTimeMillis();
                    // Debounce: while a search is pending, only push back its start time
                    if (!searchPending) {
                        searchPending = true;
                        searchHandler.post(searchRunnable);
                    } else {
                        lastSearchTime = currentTime;
                    }
                } else {
                    // Empty text: cancel any queued search, empty the results and zero
                    // lastSearchTime, so that the next character searches immediately rather than
                    // waiting.
                    searchHandler.removeCallbacks(searchRunnable);

                    noResultsView.setVisibility(View.GONE);
                    searchAdapter.setItems(new ArrayList<VaultItem>());
                    clearButton.setVisibility(View.INVISIBLE);
                    searchAdapter.notifyDataSetChanged();
                    lastSearchTime = 0;
                    searchPending = false;
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });
        // Back on the search bar returns to the matches page rather than closing the overlay.
        searchBar.setOnKeyListener((v, keyCode, event) -> handleSearchKey(v, keyCode, event));

        searchView.findViewById(R.id.autofill_dialog_search_back).setOnClickListener((v) -> onSearchBackClicked(v));
    }

    /**
     * Clearing goes through setSearchFocus(true), which empties the text; the TextWatcher's empty
     * branch then drops the results.
     */
    private void onSearchClearClicked(View v)
    {
        setSearchFocus(true);
        clearButton.setVisibility(View.INVISIBLE);
    }

    private boolean handleSearchKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        viewPager.slideToPage(R.id.autofill_dialog_matches);
        return true;
    }

    private void onSearchBackClicked(View v)
    {
        setSearchFocus(false);
        viewPager.slideToPage(R.id.autofill_dialog_matches);
    }

    /**
     * Finds the pager and hooks layout, page-selected and unlock events, then starts the clip
     * animation. Any static selectedItemId is looked up among matchingLogins and then cleared.
     */
    private void setupViewPager()
    {
        viewPager = rootView.findViewById(R.id.autofill_dialog_view_pager);

        viewPager.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        int selectedIndex = findSelectedIndex();
        if (selectedIndex >= 0) {
            // Posted so the details page opens after the login list has been laid out.
            loginsList.post(() -> onMatchPositionSelected(selectedIndex));
        }
        selectedItemId = "";

        viewPager.addPageSelectedListener((pageId) -> focusPage(pageId));
        unlockView.setUnlockListener(this);
        handler.post(clipRunnable);
    }

    /**
     * Any layout change of the pager remeasures the current page, reusing its laid-out height when
     * it has one.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        remeasureCurrentPage();
    }

    private void onMatchPositionSelected(int position)
    {
        showItemDetails(matchingLogins.get(position));
    }

    /**
     * Loads only the enabled kinds of matches, then updates the sections and the clip height for
     * the new content.
     */
    private void showMatches()
    {
        if (loginMatchesEnabled) {
            populateLoginMatches();
        }
        if (cardMatchesEnabled) {
            populateCardMatches();
        }
        updateMatchVisibility();
    }

    private void populateLoginMatches()
    {
        // Logins are matched against domain, using the website or app match type depending on
        // isWebsite.
        matchingLogins = vaultLoader.searchLogins(domain, isWebsite ? VaultItem.MatchType.AUTOFILL_WEBSITE : VaultItem.MatchType.AUTOFILL_APP);
        VaultItemAdapter matchesAdapter = new VaultItemAdapter(context, matchingLogins);
        matchesAdapter.setFlags(autofillListener != null, loginMatchesEnabled, false);
        loginsList.setAdapter(matchesAdapter);
        // The list is sized to its full content, count times the row height, e.g. 3 rows of 150 px
        // give 450 px, so every row shows and the matches scroll view does the scrolling.
        loginsList.getLayoutParams().height = loginsList.getCount() * (int) context.getResources().getDimension(R.dimen.vault_row_item_height);
    }

    private void populateCardMatches()
    {
        matchingCards = vaultLoader.getCreditCards();
        VaultItemAdapter matchesAdapter = new VaultItemAdapter(context, matchingCards);
        matchesAdapter.setFlags(autofillListener != null, false, cardMatchesEnabled);
        cardsList.setAdapter(matchesAdapter);
        cardsList.getLayoutParams().height = cardsList.getCount() * (int) context.getResources().getDimension(R.dimen.vault_row_item_height);

        // The add-card button appears only when the vault has no cards to offer.
        if (matchingCards.size() == 0) {
            matchesView.findViewById(R.id.autofill_add_credit_card).setVisibility(View.VISIBLE);
        } else {
            matchesView.findViewById(R.id.autofill_add_credit_card).setVisibility(View.GONE);
        }
    }

    private void updateMatchVisibility()
    {
        if (loginMatchesEnabled) {
            matchesView.findViewById(R.id.login_matches).setVisibility(View.VISIBLE);
        } else {
            matchesView.findViewById(R.id.login_matches).setVisibility(View.GONE);
        }

        if (cardMatchesEnabled) {
            matchesView.findViewById(R.id.credit_card_matches).setVisibility(View.VISIBLE);
        } else {
            matchesView.findViewById(R.id.credit_card_matches).setVisibility(View.GONE);
        }

        // Section headers appear only when both lists are shown; with a single section they are
        // hidden.
        if (loginMatchesEnabled && cardMatchesEnabled) {
            matchesView.findViewById(R.id.login_matches_header).setVisibility(View.VISIBLE);
            matchesView.findViewById(R.id.credit_card_matches_header).setVisibility(View.VISIBLE);
        } else {
            matchesView.findViewById(R.id.login_matches_header).setVisibility(View.GONE);
            matchesView.findViewById(R.id.credit_card_matches_header).setVisibility(View.GONE);
        }

        // The content changed, so the page is measured again instead of reusing its old height.
        updateClipAnimation(true);
    }

    /**
     * Reveals the current view from a zero radius, making it visible as the animation starts. When
     * initLaunched is set, the external login screen has taken over, so the overlay is closed and
     * reset instead.
     */
    private void animateIn()
    {
        if (!initLaunched) {
            Animator animator = createRevealAnimator(getCurrentView(), getRevealY(), true);
            if (animator != null) {
                animator.addListener(new AnimationEndListener() {
                    @Override public void onAnimationStart(Animator a) {
                        getCurrentView().setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            } else {
                getCurrentView().setVisibility(View.VISIBLE);
            }
        } else {
            if (listener != null) {
                listener.onDismissed();
                listener.onReset();
            }
        }
    }

    /**
     * Picks the view to animate: the sign-in prompt without a stored email, the pager once the
     * vault is initialised or the pager is not GONE, otherwise the unlock view. Because
     * showContent sets the pager to GONE, a locked vault leads to the unlock view.
     */
    private View getCurrentView()
    {
        if (StringUtils.isNullOrEmpty(session.getOriginalEmailAddress())) {
            return loginPromptView;
        } else if (lockState.isInitialized() || viewPager.getVisibility() != View.GONE) {
            return viewPager;
        } else {
            return unlockView;
        }
    }

    /**
     * getCurrentPageHeight is taken as dp and converted to px for the layout height.
     */
    private void updateUnlockHeight()
    {
        unlockView.getLayoutParams().height = screenHelper.dpToPx(unlockView.getCurrentPageHeight());
    }

    /**
     * Fills the details page for one item and slides to it. The page shown before is captured so
     * both back paths return to it, whether that was the matches or the search page.
     */
    private void showItemDetails(VaultItem item)
    {
        int previousPageId = viewPager.getCurrentPageID();

        // All three detail sections are hidden first, so only the one bound below for this item's
        // type is visible.
        itemDetailsView.findViewById(R.id.autofill_dialog_login_item_details).setVisibility(View.GONE);
        itemDetailsView.findViewById(R.id.autofill_dialog_credit_card_item_details).setVisibility(View.GONE);
        itemDetailsView.findViewById(R.id.autofill_dialog_note_item_details).setVisibility(View.GONE);

        TextView title = itemDetailsView.findViewById(R.id.autofill_title);
        title.setText(item.getName());
        ImageView backArrow = itemDetailsView.findViewById(R.id.autofill_dialog_item_details_back);
        backArrow.setOnClickListener((v) -> onDetailsBack(previousPageId, v));

        // Syncable items show their fields on a coloured header, so the back arrow is tinted
        // white; other items show the unavailable notice and use the theme accent colour.
        if (item.isSyncable()) {
            showAvailableItemDetails(item);
            backArrow.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
        } else {
            showUnavailableItem(item);
            backArrow.getDrawable().setTint(ContextCompat.getColor(context, themeHelper.getAccentColorRes()));
        }

        itemDetailsView.setFocusableInTouchMode(true);
        itemDetailsView.requestFocus();
        // The details page takes focus so its key listener receives back.
        itemDetailsView.setOnKeyListener((v, keyCode, event) -> handleDetailsKey(previousPageId, v, keyCode, event));
        viewPager.slideToPage(R.id.autofill_dialog_item_details);
        // Hides the keyboard if the user came here from search.
        setSearchFocus(false);
    }

    private void onDetailsBack(int previousPageId, View v)
    {
        selectedItemId = "";
        viewPager.slideToPage(previousPageId);
    }

    private boolean handleDetailsKey(int previousPageId, View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        selectedItemId = "";
        viewPager.slideToPage(previousPageId);
        return true;
    }

    /**
     * Binds the item's fields between readContent and clearContent, so the item's content is only
     * read while the views are being filled. The header background is tinted with the icon's
     * colour.
     */
    private void showAvailableItemDetails(VaultItem item)
    {
        itemDetailsView.findViewById(R.id.autofill_title).setVisibility(View.VISIBLE);
        itemDetailsView.findViewById(R.id.autofill_dialog_item_details_header).setBackgroundResource(R.drawable.autofill_dialog_item_details_header_background);
        itemDetailsView.findViewById(R.id.unavailable_item).setVisibility(View.GONE);

        View header = itemDetailsView.findViewById(R.id.autofill_dialog_item_details_header);
        BeltatecItemIcon icon = itemDetailsView.findViewById(R.id.item_icon);
        icon.setItem(item);
        header.getBackground().setColorFilter(icon.getColor(), PorterDuff.Mode.SRC_ATOP);

        item.readContent();
        if (item instanceof LoginVaultItem) {
            bindLoginFields((LoginVaultItem) item);
        } else if (item instanceof CreditCardVaultItem) {
            bindCardFields((CreditCardVaultItem) item);
        } else if (item instanceof NoteVaultItem) {
            bindNoteFields((NoteVaultItem) item);
        }

        // The notes row is shared by all item types; for notes items its label is hidden, and
        // tapping it copies the note.
        final String noteValue = item.getNotes();
        if (!StringUtils.isNullOrEmpty(noteValue)) {
            TextView notesView = notesField.findViewById(R.id.value);
            notesView.setText(noteValue);
            notesField.setVisibility(View.VISIBLE);
            if (item instanceof NoteVaultItem) {
                notesField.findViewById(R.id.field_label).setVisibility(View.GONE);
            } else {
                notesField.findViewById(R.id.field_label).setVisibility(View.VISIBLE);
            }
            notesField.setOnClickListener((v) -> onNoteFieldClicked(noteValue, item, v));
        } else {
            notesField.setVisibility(View.GONE);
        }

        item.clearContent();
    }

    /**
     * Copies the note, remembers the item in selectedItemId and closes the overlay; onOtpClicked
     * and onFieldClicked follow the same pattern.
     */
    private void onNoteFieldClicked(String noteValue, VaultItem item, View v)
    {
        clipboard.copyText(noteValue);
        selectedItemId = item.getUuid();
        dismiss();
    }

    /**
     * Binds username, password and website through bindField and shows the OTP row only when the
     * item has an OTP. The password value is masked on screen, but bindField's click still copies
     * the real text.
     */
    private void bindLoginFields(LoginVaultItem item)
    {
        final LoginVaultItem loginItem = item;
        View loginFields = itemDetailsView.findViewById(R.id.autofill_dialog_login_item_details);
        loginFields.setVisibility(View.VISIBLE);

        View usernameField = loginFields.findViewById(R.id.username_field);
        bindField(usernameField, item, loginItem.getUsername(), R.string.username, item.getUuid());

        View passwordField = loginFields.findViewById(R.id.password_field);
        bindField(passwordField, item, loginItem.getPassword(), R.string.password, item.getUuid());
        EditText passwordView = passwordField.findViewById(R.id.value);
        passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View otpFieldContainer = loginFields.findViewById(R.id.otp_field_container);
        final Beltatec2FACodeDisplay otpField = otpFieldContainer.findViewById(R.id.otp_field);
        if (!StringUtils.isNullOrEmpty(loginItem.getOtp())) {
            otpField.setOtp(loginItem.getOtp());
            otpFieldContainer.setVisibility(View.VISIBLE);
            otpField.setOnClickListener((v) -> onOtpClicked(otpField, item, v));
        } else {
            otpFieldContainer.setVisibility(View.GONE);
        }

        View websiteField = loginFields.findViewById(R.id.website_field);
        bindField(websiteField, item, loginItem.getWebsite(), R.string.vault_item_content_website, item.getUuid());
    }

    /**
     * Copies the code on display at the time of the click, not the stored OTP value.
     */
    private void onOtpClicked(Beltatec2FACodeDisplay otpField, LoginVaultItem item, View v)
    {
        clipboard.copyText(otpField.getCurrentOTP());
        selectedItemId = item.getUuid();
        dismiss();
    }

    private void bindCardFields(CreditCardVaultItem item)
    {
        final CreditCardVaultItem cardItem = item;
        View cardFields = itemDetailsView.findViewById(R.id.autofill_dialog_credit_card_item_details);
        cardFields.setVisibility(View.VISIBLE);

        View cardHolderNameField = cardFields.findViewById(R.id.card_holder_name_field);
        bindField(cardHolderNameField, item, cardItem.getCardholder(), R.string.credit_card_holder_name, item.getUuid());

        View cardNumberField = cardFields.findViewById(R.id.card_number_field);
        // The number is shown formatted for its card type, and that formatted string is also what
        // a click copies.
        bindField(cardNumberField, item, CreditCardType.fromName(cardItem.getCardType()).formatNumber(cardItem.getNumber()), R.string.credit_card_number, item.getUuid());

        View cardExpiryMonthField = cardFields.findViewById(R.id.expiry_month_field);
        // Month and year are turned into strings; a null stays null, so bindField hides the row.
        bindField(cardExpiryMonthField, item, cardItem.getExpiryMonth() != null ? ("" + cardItem.getExpiryMonth()) : null, R.string.expiry_month, item.getUuid());

        View cardExpiryYearField = cardFields.findViewById(R.id.expiry_year_field);
        bindField(cardExpiryYearField, item, cardItem.getExpiryYear() != null ? ("" + cardItem.getExpiryYear()) : null, R.string.expiry_year, item.getUuid());

        View cvvField = cardFields.findViewById(R.id.cvv_field);
        bindField(cardFields.findViewById(R.id.cvv_field), item, cardItem.getVerification(), R.string.credit_card_cvv, item.getUuid());
        EditText cvvView = cvvField.findViewById(R.id.value);
        // CVV and PIN are masked like the password, while their click copies the plain value.
        cvvView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View pinField = cardFields.findViewById(R.id.card_pin_field);
        bindField(cardFields.findViewById(R.id.card_pin_field), item, cardItem.getPin(), R.string.credit_card_pin, item.getUuid());
        EditText pinView = pinField.findViewById(R.id.value);
        pinView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View zipField = cardFields.findViewById(R.id.zip_field);
        bindField(zipField, item, cardItem.getZipCode(), R.string.credit_card_zip_code, item.getUuid());
    }

    private void bindNoteFields(NoteVaultItem item)
    {
        View noteFields = itemDetailsView.findViewById(R.id.autofill_dialog_note_item_details);
        noteFields.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the details with a notice carrying the item's name, icon and an upgrade button; the
     * title and notes rows are hidden.
     */
    private void showUnavailableItem(VaultItem item)
    {
        itemDetailsView.findViewById(R.id.autofill_title).setVisibility(View.GONE);
        itemDetailsView.findViewById(R.id.autofill_dialog_item_details_header).setBackground(null);
        itemDetailsView.findViewById(R.id.unavailable_item).setVisibility(View.VISIBLE);
        notesField.setVisibility(View.GONE);
        ((TextView) itemDetailsView.findViewById(R.id.vault_item_unavailable_item_name)).setText(item.getName());
        BeltatecItemIcon icon = itemDetailsView.findViewById(R.id.vault_item_unavailable_icon);
        if (item instanceof LoginVaultItem) {
            LoginVaultItem loginItem = (LoginVaultItem) item;
            icon.setIconData(BeltatecItemIcon.IconType.LOGIN, loginItem.getWebsite(), item.getName(), loginItem.getWebsite());
        } else if (item instanceof CreditCardVaultItem) {
            CreditCardVaultItem cardItem = (CreditCardVaultItem) item;
            icon.setIconData(BeltatecItemIcon.IconType.CREDIT_CARD, cardItem.getCardType(), "", "");
        }
        itemDetailsView.findViewById(R.id.vault_item_unavailable_upgrade_button).setOnClickListener((v) -> onUpgradeClicked(v));
    }

    /**
     * Starts the purchase screen with NEW_TASK and CLEAR_TASK, so it opens in a fresh task after
     * the overlay is reset.
     */
    private void onUpgradeClicked(View v)
    {
        if (listener != null) {
            listener.onDismissed();
            listener.onReset();
        }

        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Giving focus also empties the search text, and so clears any results via the TextWatcher;
     * taking focus away hides the keyboard.
     */
    private void setSearchFocus(boolean isFocusSet)
    {
        if (isFocusSet) {
            searchBar.setText("");
            searchBar.requestFocus();
            screenHelper.showKeyboard(searchBar);
        } else {
            searchBar.clearFocus();
            screenHelper.hideKeyboard(searchBar);
        }
    }

    /**
     * Returns the index in matchingLogins of the item whose id is in selectedItemId, or -1 when
     * there is no id, no list, an empty list or no match.
     */
    private int findSelectedIndex()
    {
        if (!StringUtils.isNullOrEmpty(selectedItemId) && matchingLogins != null && matchingLogins.size() > 0) {
            for (int i = 0; i < matchingLogins.size(); i++) {
                if (matchingLogins.get(i).getUuid().equals(selectedItemId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void remeasureCurrentPage()
    {
        updateClipAnimation(false);
    }

    /**
     * Sets pageHeight from the current page and restarts clipRunnable. It measures with an AT_MOST
     * screen-height spec when recalculate is set or the page has never been laid out, e.g. a page
     * measuring 800 px gives peekHeight 400.
     */
    private void updateClipAnimation(boolean recalculate)
    {
        View currentPage = viewPager.getCurrentPage();
        if (currentPage != null) {
            if (recalculate || currentPage.getHeight() == 0) {
                currentPage.measure(0, View.MeasureSpec.makeMeasureSpec(screenHelper.getScreenHeight(), View.MeasureSpec.AT_MOST));
                pageHeight = currentPage.getMeasuredHeight();
            } else {
                pageHeight = currentPage.getHeight();
            }

            peekHeight = pageHeight / 2;
            // Resetting the frame time stops the first step from using the gap since the previous
            // animation, which could jump straight to the target.
            lastFrameTime = System.currentTimeMillis();
            lastInteraction = System.currentTimeMillis();
            handler.post(clipRunnable);
        }
    }

    /**
     * Moves focus to the newly selected page so its key listener sees back; on the search page the
     * search bar gets focus instead.
     */
    private void focusPage(int pageId)
    {
        switch (pageId) {
            case R.id.autofill_dialog_matches:
            case R.id.autofill_warning_dialog:
            case R.id.autofill_dialog_item_details:
                viewPager.getCurrentPage().requestFocus();
                break;

            case R.id.autofill_dialog_search:
                searchBar.requestFocus();
                break;
        }
    }

    /**
     * Shows a row only for a non-empty value and makes its text read-only by removing the key and
     * movement handlers. The click listener is set even for hidden rows and copies the same value
     * the row shows.
     */
    private void bindField(View view, VaultItem item, String value, int labelId, String vaultItemId)
    {
        if (!StringUtils.isNullOrEmpty(value)) {
            view.setVisibility(View.VISIBLE);

            TextView label = view.findViewById(R.id.field_label);
            label.setText(labelId);
            EditText valueView = view.findViewById(R.id.value);
            valueView.setText(value);
            valueView.setMovementMethod(null);
            valueView.setKeyListener(null);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener((v) -> onFieldClicked(value, vaultItemId, v));
    }

    private void onFieldClicked(String value, String vaultItemId, View v)
    {
        clipboard.copyText(value);
        selectedItemId = vaultItemId;
        dismiss();
    }

    /**
     * Builds a 200 ms circular reveal centred horizontally on half the content width, at most 500
     * dp after 64 dp of side padding. The radius is the distance from that centre to the top-left
     * corner; any exception from creating it yields null, and callers then switch visibility
     * without animating. For a 1080 px screen at 2.625 density, (1080 - 168) / 2 = 456, and with
     * revealY 200 the radius is about 498.
     */
    private Animator createRevealAnimator(View view, int revealY, boolean show)
    {
        int paddedWidth = screenHelper.getScreenWidth() - screenHelper.dpToPx(64);
        int maxWidth = screenHelper.dpToPx(500);
        int revealX = Math.min(paddedWidth, maxWidth) / 2;

        float radius = (float) Math.hypot(revealX, revealY);
        float startRadius = (show) ? 0 : radius;
        float endRadius = (!show) ? 0 : radius;

        Animator animator;
        try {
            animator = ViewAnimationUtils.createCircularReveal(view, revealX, revealY, startRadius, endRadius);
            animator.setDuration(200);
        } catch (Exception e) {
            animator = null;
        }

        return animator;
    }

    /**
     * Starts closing the overlay before the item is handed to the autofill listener.
     */
    private void autofillItem(VaultItem item)
    {
        dismiss();
        if (autofillListener != null) {
            autofillListener.autofill(item);
        }
    }

    @Override public void onReset() {}

    /**
     * Closing and resetting are separate calls: a plain dismiss sends only onDismissed, while
     * every path into another activity sends onDismissed and then onReset.
     */
    public interface ActionCallback
    {
        void onDismissed();

        void onReset();
    }

    public interface AutofillListener
    {
        void autofill(VaultItem item);
    }

    private View clearButton;
    private View notesField;

    /**
     * True from the moment a search is posted until searchRunnable actually runs it; while set,
     * new keystrokes only move lastSearchTime forward.
     */
    private boolean searchPending = false;
    private String searchQuery;
    private long lastSearchTime = 0;
    private Handler searchHandler = new Handler();
    /**
     * Waits until 200 ms have passed since lastSearchTime, then runs the search once. For example,
     * after a search at t, a key at t+50 posts this and it waits 150 ms; a key at t+100 moves the
     * time forward; at t+200 it waits 100 ms more; at t+300 it searches the newest query.
     */
    private Runnable searchRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastSearchTime < 200) {
                searchHandler.postDelayed(this, 200 - (currentTime - lastSearchTime));
            } else {
                searchPending = false;
                lastSearchTime = currentTime;

                searchAdapter.setItems(vaultLoader.search(searchQuery));
                if (searchAdapter.getCount() > 0) {
                    noResultsView.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                } else {
                    // The empty-state animation restarts only when that view first becomes
                    // visible, not on each search that finds nothing.
                    if (noResultsView.getVisibility() != View.VISIBLE) {
                        noResultsView.setVisibility(View.VISIBLE);

                        AnimatedVectorDrawableCompat noResultsAnimation = AnimatedVectorDrawableCompat.create(context, R.drawable.disappointed_bear_animation);
                        noResultsImage.setImageDrawable(noResultsAnimation);
                        noResultsAnimation.start();

                        searchList.setVisibility(View.GONE);
                    }
                }
                // The clear button appears after the first search has run and stays visible until
                // the text is cleared.
                clearButton.setVisibility(View.VISIBLE);

                searchAdapter.notifyDataSetChanged();
            }
        }
    };
}
