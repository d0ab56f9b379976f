/*
 * Hosts the shared screen for one vault item. It inflates a common layout with a subclass content
 * layout inside it, copies a name and notes form to and from vaultItem, and switches between two
 * modes: a header mode with a collapsing app bar (startEditMode, isViewMode true) and a form mode
 * with an edit toolbar (exitEditMode, isViewMode false), each with a circular reveal animation.
 * createContentView must run first, because it binds every view, loads the item and builds the
 * VaultItemPresenter that the lifecycle methods, menu handlers and broadcast handling all use.
 * Saving, trashing, restoring and sharing go through that presenter, and results come back through
 * itemActionReceiver while the fragment is resumed. An embedded QR scanner overlay is opened by
 * onScanRequested and closed by onCancelled or onChompClosed.
 */
package com.beltatec.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.presenter.VaultItemPresenter;
import com.beltatec.android.ui.AnimationEndListener;
import com.beltatec.android.ui.CollapseStateListener;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class VaultItemFragment extends VaultItemFragment2 implements Beltatec2FAField.ScanListener, BeltatecBaseInput.InputListener, BeltatecChomp.ChompListener, BarcodeScanController.ScanListener {
    /**
     * Supplies status bar and navigation bar heights, screen width, dp-to-pixel conversion and
     * keyboard show/hide for the layout and focus code below.
     */
    DisplayHelper displayHelper;

    /**
     * Created in createContentView around listener and registered for app bar offset changes;
     * onDetached asks it whether the bar is expanded to choose between the FAB and the collapsed
     * edit button.
     */
    protected CollapseStateListener transitionListener;
    protected ViewGroup contentContainer;
    protected VaultItemPresenter vaultItemPresenter;
    /**
     * Set to true by startEditMode and to false by exitEditMode. isSaveEnabled returns it, and it
     * is written to the saved instance state so the mode survives recreation.
     */
    protected boolean isViewMode;
    /**
     * Read from the activity intent in setupInputs. When true, a saved or updated broadcast
     * removes this fragment and goes back, instead of returning to header mode.
     */
    protected boolean isAutofillAddItem;
    /**
     * Set by onDetached when the app bar is expanded but getContext() is null. onResume replays
     * onDetached once a context exists and then clears this flag.
     */
    private boolean pendingFabAnimation;
    /**
     * Written only by setEditable. While it is false, the close button shows the close icon and is
     * made visible.
     */
    private boolean closeIconShown;
    /**
     * The host activity cast to Callbacks in createContentView; receives the click and action
     * notifications sent from this fragment.
     */
    protected Callbacks listener;
    // Shared fields
    private View notesErrorBanner;
    /**
     * The banner background, message and remaining-count views inside notesErrorBanner.
     * onTextChanged recolours them to warning or error depending on how many characters notesInput
     * still allows.
     */
    private View notesErrorBannerColor;
    private TextView notesErrorText;
    private TextView notesCharCountText;
    /**
     * An empty name blocks saveItem and dims the save icon in onTextChanged and setupSaveMenuItem.
     */
    protected BeltatecItemNameAutoCompleteInput nameInput;
    protected BeltatecNotesInput notesInput;

    // Toolbar
    protected MenuItem saveMenuItem;
    protected MenuItem cancelMenuItem;
    protected MenuItem doneMenuItem;
    /**
     * Assigned by setupToolbarMenu to the delete entry for trashed items or to the trash entry
     * otherwise, then disabled by disableActions.
     */
    private MenuItem deleteMenuItem;
    /**
     * Assigned only when the item is in the trash and stays null otherwise, which is why
     * disableActions null-checks it.
     */
    private MenuItem restoreMenuItem;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar viewToolbar;
    private Toolbar editToolbar;
    protected FloatingActionButton editFab;
    private ImageView closeButton;
    private ImageView editCancelButton;
    private ImageView collapsedEditButton;
    private NestedScrollView nestedScrollView;
    /**
     * Holds this and is assigned in createContentView; it is the fragment passed to the remove
     * transactions in handleItemBroadcast and disableActions.
     */
    private Fragment fragment;

    // View Header
    private TextView editToolbarTitle;
    /**
     * Sized to the status bar height in createContentView. restoreFocus also parks focus here when
     * nothing else was focused.
     */
    private View statusBarCover;
    private View addItemContainer;
    private View dateDetails;

    private View itemNameContainer;
    private BeltatecItemIcon viewItemIcon;
    protected BeltatecItemIcon editItemIcon;
    protected AppBarLayout appBar;
    /**
     * Overlay holding the barcode view. Its visibility is how onPause and isValid tell that a scan
     * is currently showing.
     */
    private ViewGroup qrCodeCapture;
    private DecoratedBarcodeView barcodeView;
    protected TextView scanInstructions;
    protected ImageView scanTarget;
    private BeltatecChomp qrChomp;
    /**
     * Wall-clock milliseconds at which the latest scan was requested.
     */
    protected long scanStartTime;
    protected BeltatecItemIcon.IconType iconListener;
    /**
     * Non-null only from onScanRequested until onCancelled or onChompClosed clears it, so every
     * use checks for null first.
     */
    private BarcodeScanController barcodeScanner;
    /**
     * The pending share request from shareItem; onDestroy unsubscribes it so its callbacks do not
     * fire after the fragment is gone.
     */
    private Subscription shareSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.getComponent().inject(this);
        // Opts the fragment into the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // One receiver is registered for all three actions, and handleItemBroadcast tells them
        // apart by intent action. onPause removes the receiver with a single unregister, so
        // broadcasts are only handled while the fragment is resumed.
        vaultItemPresenter.registerReceiver(itemActionReceiver, new IntentFilter("vault_item_added"));
        vaultItemPresenter.registerReceiver(itemActionReceiver, new IntentFilter("vault_item_updated"));
        vaultItemPresenter.registerReceiver(itemActionReceiver, new IntentFilter("vault_item_not_saved"));

        // A FAB swap deferred by onDetached for lack of a context is replayed once, and only in
        // header mode.
        if(isSaveEnabled() && pendingFabAnimation) {
            // Replay the FAB animation that was skipped while there was no context
            onDetached();
            pendingFabAnimation = false;
        }
        // In form mode the app bar and FAB are hidden again on every resume, so they stay hidden
        // after the fragment comes back to the foreground.
        if (!isSaveEnabled()) {
            hideHeader();
            editFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        vaultItemPresenter.unregisterReceiver(itemActionReceiver);

        // A scan still showing when the fragment pauses is cancelled, so the scanner does not keep
        // running in the background.
        if(qrCodeCapture.getVisibility() == View.VISIBLE && barcodeScanner != null) {
            barcodeScanner.cancelScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when sharing was never requested.
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
        }
        vaultItemPresenter.dismissDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // is_view_mode is read back in createContentView, where it defaults to true if absent.
        outState.putParcelable("vault_item", vaultItem);
        outState.putBoolean("is_view_mode", isViewMode);
        outState.putBoolean("show_item_container", true);

        super.onSaveInstanceState(outState);
    }

    @Override
    boolean isValid() {
        if (qrCodeCapture.getVisibility() == View.VISIBLE) {
            if (barcodeScanner != null) {
                barcodeScanner.cancelScan();
            }
            return true;
        } else if (!isSaveEnabled() && vaultItem != null && vaultItemPresenter.isEditing()) {
            onAttached();
            return true;
        }

        return false;
    }


    //region Broadcast Receiver
    public void handleItemBroadcast(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // For added or updated items, an error extra is shown as a toast and a lock flag opens the
        // login screen. The fragment then either leaves the screen or returns to header mode.
        if (intentAction.equals("vault_item_added") || intentAction.equals("vault_item_updated")) {
            String errorMsg = intent.getStringExtra("vault_item_error");

            if (!StringUtils.isNullOrEmpty(errorMsg)) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
            if (intent.getBooleanExtra("vault_item_lock", false)) {
                getContext().startActivity(loginIntents.createLoginIntent(false));
            }
            // The screen is left for an autofill add, for any error and for a lock. For example, a
            // plain update with no error and no lock re-enables save and reveals the header
            // instead.
            if (isAutofillAddItem || !StringUtils.isNullOrEmpty(errorMsg) || intent.getBooleanExtra("vault_item_lock", false)) {
                getParentFragmentManager().beginTransaction().remove(fragment).commit();
                requireActivity().onBackPressed();
            } else {
                // Re-enables the save item that saveItem disabled while the save was in flight.
                vaultItemPresenter.setEditing(true);
                saveMenuItem.setEnabled(true);
                onAttached();
            }
        } else {
            // Any other registered action, which here is only vault_item_not_saved, reacts only to
            // the lock flag. It opens a login intent carrying close_after_init.
            if (intent.getBooleanExtra("vault_item_lock", false)) {
                Intent vaultIntent = loginIntents.createLoginIntent();
                vaultIntent.putExtra("close_after_init", true);
                getContext().startActivity(vaultIntent);
            }
        }
    }

    private BroadcastReceiver itemActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped entirely while isReadOnly() returns true.
            if (isReadOnly())
                return;
            handleItemBroadcast(context, intent);
        }
    };
    //endregion

    //region Callbacks
    @Override
    public void onAcceptSecret() {
    }

    @Override
    public void onDetached() {
        if (transitionListener != null && isViewMode) {
            if (!transitionListener.isExpanded()) {
                editFab.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fab_scale_down));
                // The listener is attached to the animation just started, so the FAB becomes GONE
                // only after the scale-down finishes instead of disappearing at once.
                editFab.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        editFab.setVisibility(View.GONE);
                    }
                });

                collapsedEditButton.setVisibility(View.VISIBLE);
                collapsedEditButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            } else if (this.transitionListener.isExpanded()) {
                // Without a context the animations cannot be loaded, so the swap is recorded for
                // onResume instead.
                if(getContext() != null) {
                    editFab.setVisibility(View.VISIBLE);
                    editFab.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fab_scale_up));

                    collapsedEditButton.setVisibility(View.GONE);
                    collapsedEditButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                }
                else {
                    pendingFabAnimation = true;
                }
            }
        }
    }

    @Override
    public void onTextChanged(int id) {
        // Below 100 remaining characters the banner turns warning; at zero or fewer it turns
        // error. For example, 40 left shows the warning text with count 40, and -5 shows the error
        // text with count -5. The count is hidden only at exactly 0. At 100 or more left, the
        // banner is hidden.
        if(id == R.id.notes_input) {
            if (notesInput.getCountFromLimit() < 100) {
                if (notesInput.getCountFromLimit() <= 0) {
                    notesErrorText.setText(R.string.notes_max_characters);
                    notesErrorText.setTextColor(getResources().getColor(R.color.error));
                    notesCharCountText.getBackground().setTint(getResources().getColor(R.color.error));
                    notesErrorBannerColor.setBackgroundResource(R.color.error_background);
                } else {
                    notesErrorText.setText(R.string.approaching_character_limit);
                    notesErrorText.setTextColor(getResources().getColor(R.color.warning));
                    notesCharCountText.getBackground().setTint(getResources().getColor(R.color.warning));
                    notesErrorBannerColor.setBackgroundResource(R.color.warning_background);
                }

                notesCharCountText.setText(String.valueOf(notesInput.getCountFromLimit()));
                notesCharCountText.setVisibility(notesInput.getCountFromLimit() != 0 ? View.VISIBLE : View.GONE);
                // The banner is only made visible while the notes field is focused; otherwise its
                // visibility is left as it was.
                if (notesInput.hasFocus()) {
                    notesErrorBanner.setVisibility(View.VISIBLE);
                }
            } else {
                notesErrorBanner.setVisibility(View.GONE);
            }
        }

        // Changes only the icon alpha and never disables the item: 255 when the notes fit and the
        // name is non-empty, otherwise 80. saveItem itself rejects invalid input.
        if(saveMenuItem != null) {
            // update the visual state
            if ((notesInput.getCountFromLimit() >= 0) && !StringUtils.isNullOrEmpty(nameInput.getText()))//user can save
                saveMenuItem.getIcon().setAlpha(255);
            else
                saveMenuItem.getIcon().setAlpha(80);
        }
    }

    @Override
    public void onUnderlineChanged(int id, boolean underlineVisible) {
        // The banner shows while the notes field is focused with at most 100 characters left, or
        // whenever the limit is exceeded, regardless of focus. In all other cases it is hidden.
        if((notesInput.hasFocus() && notesInput.getCountFromLimit() <= 100) || notesInput.getCountFromLimit() < 0) {
            notesErrorBanner.setVisibility(View.VISIBLE);
        }
        else {
            notesErrorBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScanRequested() {
        scanStartTime = System.currentTimeMillis();

        // BarcodeView
        barcodeView.setStatusText("");
        // A new blank 100×100 bitmap replaces any result image left in the viewfinder from an
        // earlier scan.
        barcodeView.getViewFinder().drawResultBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        // A fresh controller is created for each request, with this fragment as its scan listener.
        barcodeScanner = new BarcodeScanController(requireActivity(), this, this.barcodeView);
        barcodeScanner.startScanning();
        qrChomp.hideChompViews();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_show_animation);
        // The overlay is made visible and the window goes fullscreen as the show animation starts,
        // so the animation itself is visible.
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                try {
                    super.onAnimationStart(animation);
                    qrCodeCapture.setVisibility(View.VISIBLE);
                    setFullscreen(true);
                } catch (Exception e) {

                }
            }
        });
        qrCodeCapture.startAnimation(animation);
    }

    @Override
    public boolean acceptResult(String result) {
        // Plays the chomp animation with this fragment as its listener; onChompClosed hides the
        // overlay when the animation ends. Returns true.
        qrChomp.animateChomp(this);

        return true;
    }

    @Override
    public void onCancelled() {
        // The overlay is only hidden and fullscreen cleared when the hide animation ends. The
        // scanner reference is cleared immediately.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_hide_animation);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    super.onAnimationEnd(animation);
                    qrCodeCapture.setVisibility(View.GONE);
                    setFullscreen(false);
                } catch (Exception e) {

                }
            }
        });
        qrCodeCapture.startAnimation(animation);
        barcodeScanner = null;
    }

    @Override
    public void onChompClosed() {
        // Hides the overlay at once, without the hide animation that onCancelled uses.
        qrCodeCapture.setVisibility(View.GONE);
        barcodeScanner = null;
    }

    private void onCancelQrScan(View view) {
        // Pressing cancel with no scan running does nothing.
        if (barcodeScanner != null) {
            barcodeScanner.cancelScan();
        }
    }

    private void adjustScanButtonMargin(View qrScanCancelButton) {
        // Adds the navigation bar height on top of the layout's bottom margin; for example, 16 px
        // plus a 48 px bar gives 64 px. Each call adds it again, and createContentView posts this
        // call once after layout. The cast requires a RelativeLayout parent.
        RelativeLayout.LayoutParams scanButtonParams = (RelativeLayout.LayoutParams) qrScanCancelButton.getLayoutParams();
        scanButtonParams.setMargins(scanButtonParams.leftMargin,
            scanButtonParams.topMargin,
            scanButtonParams.rightMargin,
            scanButtonParams.bottomMargin + displayHelper.getNavigationBarHeight());
        qrScanCancelButton.setLayoutParams(scanButtonParams);
    }

    //endregion

    protected void setupInputs() {
        // Registering this fragment on both inputs routes their events to onTextChanged and
        // onUnderlineChanged.
        nameInput.setListener(this);
        notesInput.setListener(this);

        isAutofillAddItem = requireActivity().getIntent().getBooleanExtra("autofill_add_item", false);
        // Initial mode without the reveal animation: header mode slides the content up from the
        // bottom, while form mode treats the item as new when the presenter is not editing.
        if (isViewMode) {
            startEditMode(false);
            animateContentIn();
        } else {
            exitEditMode(!vaultItemPresenter.isEditing(), false);
        }
    }

    protected boolean hasUnsavedChanges() {
        // Only the name and notes are compared, using StringUtils.areEqual.
        return !StringUtils.areEqual(vaultItem.getName(), nameInput.getText())
                || !StringUtils.areEqual(vaultItem.getNotes(), notesInput.getText());
    }

    private void animateContentIn() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom);
        nestedScrollView.startAnimation(animation);
    }

    private void bindDates() {
        TextView dateModified = dateDetails.findViewById(R.id.last_date_modified);
        // Both dates are formatted by the presenter and inserted into string resources before the
        // date section is shown.
        dateModified.setText(getString(R.string.last_modified_date, vaultItemPresenter.formatDate(vaultItem.getDateUpdated())));
        TextView dateCreated = dateDetails.findViewById(R.id.date_created);
        dateCreated.setText(getString(R.string.date_created, vaultItemPresenter.formatDate(vaultItem.getDateCreated())));

        dateDetails.setVisibility(View.VISIBLE);
    }

    protected void bindIconsAndColors() {
        // The view icon uses the stored name, and the edit icon uses the name currently typed. The
        // edit icon gets the subtitle as its last argument only when an existing item is being
        // edited. The collapsing toolbar takes the view icon's colour for both background and
        // scrim.
        viewItemIcon.setIconData(iconListener, vaultItem.getSubtitle(), vaultItem.getName(), vaultItem.getSubtitle());
        editItemIcon.setIconData(iconListener, vaultItem.getSubtitle(), nameInput.getText(), vaultItemPresenter.isEditing() ? vaultItem.getSubtitle() : null);

        collapsingToolbar.setBackgroundColor(viewItemIcon.getColor());
        collapsingToolbar.setContentScrimColor(viewItemIcon.getColor());
    }

    public void applyFormToItem() {
        vaultItem.setName(nameInput.getText());
        // Empty notes are stored as null. The update time is set to the current epoch milliseconds
        // before updateEncryptedContent runs.
        vaultItem.setNotes(!StringUtils.isNullOrEmpty(notesInput.getText()) ? notesInput.getText() : null);
        vaultItem.setDateUpdated(System.currentTimeMillis());
        vaultItem.updateEncryptedContent();
    }

    protected void populateFields() {
        // Overwrites both inputs with the stored values, so anything typed but not applied is
        // lost. It runs on every mode switch.
        collapsingToolbar.setTitle(vaultItem.getName());

        nameInput.setText(vaultItem.getName());
        notesInput.setText(vaultItem.getNotes());
        bindDates();
    }

    @Override
    public void onVaultItemLoaded(VaultItem loadedVaultItem) {
        // The field is never reassigned here, so the object handed to VaultItemPresenter in
        // createContentView remains the one this fragment edits.
        vaultItem.copyFrom(loadedVaultItem);
        populateFields();
    }

    @Override
    void setEditable(boolean editable) {
        // Passing false shows the close icon on the close button, if the button exists yet.
        this.closeIconShown = editable;

        if (!closeIconShown && closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isSaveEnabled() {
        // Returns the mode flag: true in header mode, false in form mode.
        return isViewMode;
    }
    //endregion

    //region Content view creation
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int contentViewId) {
        // The shared frame is inflated first, and the subclass layout identified by contentViewId
        // is inflated and attached inside vault_item_container.
        View rootView = inflater.inflate(R.layout.fragment_vault_item, container, false);
        contentContainer = rootView.findViewById(R.id.vault_item_container);
        inflater.inflate(contentViewId, contentContainer, true);

        // region View IDs
        appBar = rootView.findViewById(R.id.view_vault_item_appbar);

        collapsingToolbar = rootView.findViewById(R.id.view_vault_item_collapsing_toolbar);
        viewToolbar = rootView.findViewById(R.id.view_vault_item_toolbar);
        editToolbar = rootView.findViewById(R.id.edit_vault_item_toolbar);

        editFab = rootView.findViewById(R.id.vault_item_edit);
        collapsedEditButton = rootView.findViewById(R.id.collapsed_edit);
        closeButton = rootView.findViewById(R.id.close);
        editCancelButton = rootView.findViewById(R.id.edit_cancel);
        editToolbarTitle = rootView.findViewById(R.id.edit_toolbar_title_textview);
        itemNameContainer = rootView.findViewById(R.id.item_name_input_container);
        viewItemIcon = rootView.findViewById(R.id.vault_item_icon);
        editItemIcon = rootView.findViewById(R.id.edit_vault_item_icon);
        nameInput = rootView.findViewById(R.id.item_name_input);
        notesInput = rootView.findViewById(R.id.notes_input);
        nestedScrollView = rootView.findViewById(R.id.vault_item_nested_scrollview);
        addItemContainer = rootView.findViewById(R.id.add_item_container);
        dateDetails = rootView.findViewById(R.id.vault_item_date_details);
        statusBarCover = rootView.findViewById(R.id.status_bar_cover);
        notesErrorBanner = rootView.findViewById(R.id.notes_error_banner);
        notesErrorBannerColor = rootView.findViewById(R.id.notes_error_banner_color);
        notesErrorText = rootView.findViewById(R.id.notes_error_banner_text);
        notesCharCountText = rootView.findViewById(R.id.notes_error_banner_characters_count);
        qrChomp = rootView.findViewById(R.id.qr_code_chomp);
        scanInstructions = rootView.findViewById(R.id.scan_instructions);
        qrCodeCapture = rootView.findViewById(R.id.qr_code_capture);
        // The barcode view and scan target are looked up inside the overlay rather than the root
        // view.
        barcodeView = qrCodeCapture.findViewById(R.id.barcode_scanner);
        scanTarget = qrCodeCapture.findViewById(R.id.scan_target);

        // When the scan is canceled, hide the QR code view
        View qrScanCancelButton = qrCodeCapture.findViewById(R.id.cancel_qr_code_scan);
        qrScanCancelButton.setOnClickListener(this::onCancelQrScan);

        // The cancel button's bottom margin must account for the navigation bar's height.
        qrScanCancelButton.post(() -> adjustScanButtonMargin(qrScanCancelButton));

        // The cover is sized to the status bar height so it fills exactly the area behind the
        // status bar.
        statusBarCover.getLayoutParams().height = displayHelper.getStatusBarHeight();

        scanInstructions.setText(R.string.scan_2fa_qr_code_Instructions);

        editCancelButton.setOnClickListener(this::onBackClicked);

        // region Icon and Item Name Input
        // Offset the icon and the name input by the status bar height
        ViewGroup.LayoutParams layoutParams = editItemIcon.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).topMargin = displayHelper.getStatusBarHeight();
        // The edit icon and the name input are pushed down by the status bar height so they sit
        // below it.
        editItemIcon.setLayoutParams(layoutParams);

        layoutParams = nameInput.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).topMargin = displayHelper.getStatusBarHeight();
        nameInput.setLayoutParams(layoutParams);
        // endregion

        if (!closeIconShown) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setVisibility(View.VISIBLE);
        }

        // Hook up button events
        closeButton.setOnClickListener(this::onEditCancelClicked);
        // The FAB and the collapsed edit button send the same onPurchased notification.
        rootView.findViewById(R.id.vault_item_edit).setOnClickListener(this::onFabClicked);
        rootView.findViewById(R.id.collapsed_edit).setOnClickListener(this::onCollapsedEditClicked);

        // Add the top padding to the Add Item container.
        if (requireActivity() instanceof VaultItemActivity) {
            // The status bar padding and toolbar margin are applied only when the host is a
            // VaultItemActivity.
            addItemContainer.setPadding(0, displayHelper.getStatusBarHeight(), 0, 0);
            FrameLayout.LayoutParams params =  ((FrameLayout.LayoutParams)viewToolbar.getLayoutParams());
            params.topMargin = displayHelper.getStatusBarHeight();
        }

        // Must run before the menu inflation and presenter creation below, since both read
        // vaultItem.
        loadVaultItem(savedInstanceState);

        editToolbar.inflateMenu(R.menu.vault_item_edit_options_menu);
        // Trashed items get a different view menu; setupToolbarMenu later looks up the entries
        // that match it.
        viewToolbar.inflateMenu(vaultItem.getTrash() ? R.menu.trashed_vault_item_options_menu : R.menu.vault_item_options_menu);

        if (savedInstanceState != null) {
            // After recreation, both the update flag and the mode come from the saved bundle, and
            // each defaults to true.
            vaultItemPresenter = new VaultItemPresenter(vaultItem, savedInstanceState.getBoolean("is_update", true));
            isViewMode = savedInstanceState.getBoolean("is_view_mode", true);
        } else {
            vaultItemPresenter = new VaultItemPresenter(
                vaultItem,
                requireActivity().getIntent().getBooleanExtra("is_update", true));
            // On a fresh start, header mode requires a non-null item, a presenter that is editing,
            // and the intent flag, which defaults to true.
            isViewMode = vaultItem != null && vaultItemPresenter.isEditing() && requireActivity().getIntent().getBooleanExtra("is_view_mode", true);
        }

        fragment = this;
        listener = (Callbacks) requireActivity();
        // Registered on the app bar so offset changes reach the Callbacks activity through the
        // CollapseStateListener.
        transitionListener = new CollapseStateListener(listener);
        //listeners
        appBar.addOnOffsetChangedListener(transitionListener);

        return rootView;
    }

    private void onBackClicked(View view) {
        // The edit toolbar's cancel button behaves like the system back button.
        requireActivity().onBackPressed();
    }

    private void onEditCancelClicked(View view) {
        // The close button sends onPending to the host activity.
        listener.onPending();
    }

    private void onFabClicked(View view) {
        listener.onPurchased();
    }

    private void onCollapsedEditClicked(View view) {
        listener.onPurchased();
    }
    //endregion

    //region Toolbar Menu
    protected void shareItem() {
        // The token is fetched on the IO scheduler and handled on the main thread. A null or empty
        // token, or an error, gives the same toast. Otherwise a dialog with a title for the item
        // type offers to copy the token.
        shareSubscription = vaultItemPresenter.shareObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleSubscriber<String>() {
                @Override
                public void onSuccess(String sharingToken) {
                    if (sharingToken == null || sharingToken.isEmpty()) {
                        Toast.makeText(getContext(), R.string.item_sharing_generic_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int titleResId = 0;

                    switch (vaultItem.getType()) {
                        case LOGIN:
                            titleResId = R.string.share_login_alert_title;
                            break;
                        case CREDIT_CARD:
                            titleResId = R.string.share_credit_card_alert_title;
                            break;
                    }

                    // Prompt the user for confirmation
                    vaultItemPresenter.showDialog(new AlertDialog.Builder(requireActivity())
                        .setTitle(titleResId)
                        .setMessage(R.string.share_item_alert_message)
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                        .setPositiveButton(R.string.copy_link, (dialog, whichButton) -> {
                            dialog.dismiss();
                            // The token is copied only after the user confirms the dialog.
                            vaultItemPresenter.copyToClipboard(sharingToken);
                            Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                        }).show());
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getContext(), R.string.item_sharing_generic_error, Toast.LENGTH_SHORT).show();
                }
            });
    }
    //endregion

    @Override
    public void onAttached() {
        // Enters header mode with the circular reveal animation.
        startEditMode(true);
    }

    private void startEditMode(boolean animateSlideOut) {
        isViewMode = true;

        revealHeader(animateSlideOut);
        populateFields();
        bindIconsAndColors();
        restoreFocus();

        // The menu listeners are rebuilt on each entry into header mode. The cast to MenuBuilder
        // turns on icons in overflow entries; if it fails, the menu simply keeps its default look.
        setupToolbarMenu(viewToolbar.getMenu());
        try {
            androidx.appcompat.view.menu.MenuBuilder m = (androidx.appcompat.view.menu.MenuBuilder)viewToolbar.getMenu();
            m.setOptionalIconsVisible(true);
        }
        catch (Exception e){}
    }

    private void revealHeader(boolean animateReveal) {
        appBar.setVisibility(View.VISIBLE);
        // The circle grows from the centre of the edit icon out to the screen's right edge. For
        // example, an icon at x=40 that is 48 px wide on a 1080 px screen gives cx 64 and end
        // radius 1040. Older platforms skip the animation.
        if (animateReveal && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Get the center for the clipping circle
            int[] vaultItemIconLoc = new int[2];
            editItemIcon.getLocationOnScreen(vaultItemIconLoc);

            int endRadius = displayHelper.getScreenWidth() - vaultItemIconLoc[0];
            int cx = vaultItemIconLoc[0] + editItemIcon.getWidth() / 2;
            int cy = vaultItemIconLoc[1] + editItemIcon.getHeight() / 2;

            Animator anim = ViewAnimationUtils.createCircularReveal(appBar, cx, cy, 0, endRadius);
            anim.setDuration(400);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishHeaderReveal();
                }
            });
            anim.start();
        } else {
            finishHeaderReveal();
        }
    }

    private void finishHeaderReveal() {
        // Posting delays the layout change until the app bar has processed its current frame.
        appBar.post(this::showHeaderContent);
    }

    private void showHeaderContent() {
        // Attaching the scrolling behaviour lays the scroll view out under the app bar. The form
        // header views are then hidden.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)nestedScrollView.getLayoutParams();
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        nestedScrollView.setLayoutParams(lp);

        addItemContainer.setVisibility(View.GONE);
        itemNameContainer.setVisibility(View.GONE);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The visibility flag is passed on as the new-item flag, with the slide-out animation.
        exitEditMode(visible, true);
    }

    public void exitEditMode(boolean isNewItem, boolean animateSlideOut) {
        isViewMode = false;
        // Enters form mode. With animation, the app bar is expanded and then shrunk to nothing by
        // a reverse circular reveal, and the header is hidden when it ends. The form header is
        // updated after 300 ms, partway through the 200 ms delay plus 400 ms animation.
        editFab.setVisibility(View.GONE);
        if (animateSlideOut) {
            appBar.setExpanded(true);
            // Measure the icon to find the center of the collapsing circle
            editItemIcon.measure(0, 0);
            int cx = contentContainer.getLeft() + editItemIcon.getMeasuredWidth() / 2 + displayHelper.dpToPx(12);
            // The circle centre is derived from the icon size plus fixed dp offsets. For example,
            // a 48 px icon, a 12 dp offset of 36 px and a container left of 0 give cx 60. The
            // start radius is the distance from that centre to the screen's right edge at the top.
            int cy = (int) getResources().getDimension(R.dimen.vault_item_header_size) - editItemIcon .getMeasuredHeight() / 2 - displayHelper.dpToPx(18);
            int startRadius = (int) Math.hypot(displayHelper.getScreenWidth() - cx, cy);
            Animator anim = ViewAnimationUtils.createCircularReveal(appBar, cx, cy, startRadius, 0);
            anim.setDuration(400);
            anim.setStartDelay(200);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideHeader();
                }
            });
            anim.start();

            editItemIcon.postDelayed(() -> hideEditUi(isNewItem), 300);
        } else {
            updateHeaderForMode(isNewItem);
            hideHeader();
        }
        populateFields();
        // New items have no dates, so the date section is hidden.
        if (isNewItem) {
            dateDetails.setVisibility(View.GONE);
        }
        bindIconsAndColors();
        restoreFocus();

        // Entering form mode always clears the notes banner until the next text change.
        notesErrorBanner.setVisibility(View.GONE);
    }

    private void hideEditUi(boolean isNewItem) {
        updateHeaderForMode(isNewItem);
    }

    private void updateHeaderForMode(boolean isNewItem) {
        addItemContainer.setVisibility(View.VISIBLE);
        // A new item gets the close icon and a new-item title; an existing item gets the back icon
        // and an edit title. An item of any other type keeps the previous title.
        editCancelButton.setImageResource(isNewItem ? R.drawable.ic_close : R.drawable.ic_back);
        if (vaultItem instanceof LoginVaultItem) {
            editToolbarTitle.setText(isNewItem ? R.string.new_login : R.string.edit_login);
        } else if (vaultItem instanceof NoteVaultItem) {
            editToolbarTitle.setText(isNewItem ? R.string.new_secure_note : R.string.edit_secure_note);
        } else if (vaultItem instanceof CreditCardVaultItem) {
            editToolbarTitle.setText(isNewItem ? R.string.new_credit_card : R.string.edit_credit_card);
        }

        // Setup save item
        setupSaveMenuItem(editToolbar.getMenu());
    }

    private void hideHeader() {
        // The app bar is hidden, and the toolbar is reset to white for the next reveal. The scroll
        // behaviour reset and the name input focus are posted to run after the current layout.
        appBar.setVisibility(View.GONE);

        addItemContainer.post(this::restoreScrollBehavior);
        collapsingToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.white));

        nameInput.post(this::focusNameInput);
    }

    private void restoreScrollBehavior() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)nestedScrollView.getLayoutParams();
        // Removing the behaviour detaches the scroll view from the now-hidden app bar, and the
        // name field container is shown again.
        lp.setBehavior(null);
        nestedScrollView.setLayoutParams(lp);
        itemNameContainer.setVisibility(View.VISIBLE);
    }

    private void focusNameInput() {
        // Only takes focus when no text field already has it, so entering form mode does not pull
        // focus away from, for example, the notes field.
        if (!(requireActivity().getCurrentFocus() instanceof EditText)) {
            nameInput.getFocus();
            nameInput.moveCursorToEnd();
            displayHelper.showKeyboard(nameInput);
        }
    }

    private void restoreFocus() {
        // The focused view is captured before the subclass's setupContent runs, then focus is
        // given back to it, or to the status bar cover when there was none.
        View previousFocus = requireActivity().getCurrentFocus();

        setupContent();

        // Restore the previous focus
        if (previousFocus != null) {
            previousFocus.requestFocus();
        } else {
            statusBarCover.requestFocus();
        }
    }

    protected void setupToolbarMenu(Menu menu) {
        int message;
        int title;

        // Trashed items get a delete entry with a restore entry beside it; other items get a trash
        // entry. The dialog title and message for the delete or trash entry are chosen here and
        // captured by its click listener.
        if (vaultItem.getTrash()) {
            deleteMenuItem = menu.findItem(R.id.delete_vault_item);
            deleteMenuItem.setTitle(R.string.delete_hint);

            title = R.string.delete_alert_title;
            message = R.string.delete_alert_message;
            restoreMenuItem = menu.findItem(R.id.restore_vault_item);

            restoreMenuItem.getIcon().setTint(getResources().getColor(themeHelper.getTitleColorRes()));
            restoreMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Prompt the user for restoration
                    vaultItemPresenter.showDialog(new AlertDialog.Builder(viewToolbar.getContext())
                        .setTitle(R.string.restore_alert_title)
                        .setMessage(R.string.restore_alert_message)
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                        .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                            dialog.dismiss();
                            // Restoring goes through unlockVaultItem, and the resulting Observable
                            // is handled by disableActions.
                            disableActions(vaultItemPresenter.unlockVaultItem());
                        }).show());
                    return true;
                }
            });
        } else {
            deleteMenuItem = menu.findItem(R.id.trash_vault_item);

            title = R.string.trash_alert_title;
            message = R.string.trash_alert_message;
        }

        deleteMenuItem.getIcon().setTint(getResources().getColor(themeHelper.getTitleColorRes()));
        deleteMenuItem.setOnMenuItemClickListener(item -> {
            // Prompt the user for confirmation
            vaultItemPresenter.showDialog(new AlertDialog.Builder(viewToolbar.getContext())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, whichButton) -> dialog.dismiss())
                .setPositiveButton(R.string.ok, (dialog, whichButton) -> {
                    dialog.dismiss();
                    // Both delete and trash go through syncVaultItem; only the dialog text
                    // differs.
                    disableActions(vaultItemPresenter.syncVaultItem());
                }).show());
            return true;
        });
    }

    private void setupSaveMenuItem(Menu menu) {
        saveMenuItem = menu.findItem(R.id.save_vault_item);
        saveMenuItem.getIcon().setTint(getResources().getColor(themeHelper.getTitleColorRes()));
        saveMenuItem.setEnabled(true);
        // The icon starts dimmed only for a new item that has no name yet; the item itself is
        // always enabled.
        if (!vaultItemPresenter.isEditing() && StringUtils.isNullOrEmpty(vaultItem.getName())) {
            saveMenuItem.getIcon().setAlpha(80);
        }
        saveMenuItem.setOnMenuItemClickListener(item -> {
            saveItem();
            return true;
        });
    }

    protected void saveItem() {
        // An empty name shows an error, and notes over the limit silently do nothing. Otherwise
        // save is disabled, the keyboard is hidden, and the item is written and saved only if the
        // name or notes changed. The screen then returns to header mode either way.
        if (StringUtils.isNullOrEmpty(nameInput.getText())) {
            nameInput.setError(R.string.error_field_required);
        } else if (notesInput.getCountFromLimit() >= 0) {
            if(saveMenuItem != null)
                saveMenuItem.setEnabled(false);
            displayHelper.hideKeyboard(contentContainer);

            if (hasUnsavedChanges()) {
                applyFormToItem();
                vaultItemPresenter.saveVaultItem();
            }
            onAttached();
        }
    }

    /**
     * Disables every action control that exists. It notifies onCancelled only when the view
     * toolbar exists, which keeps the listener call inside the null check. A null Observable stops
     * after that.
     */
    private void disableActions(Observable<VaultItem> save) {
        if (cancelMenuItem != null)
            cancelMenuItem.setEnabled(false);
        if (deleteMenuItem != null)
            deleteMenuItem.setEnabled(false);
        if (restoreMenuItem != null)
            restoreMenuItem.setEnabled(false);
        if (editFab != null)
            editFab.setEnabled(false);
        if (doneMenuItem != null)
            doneMenuItem.setEnabled(false);
        if (viewToolbar != null) {
            viewToolbar.setEnabled(false);
            listener.onCancelled();
        }

        displayHelper.hideKeyboard(requireActivity().getCurrentFocus());
        if (save != null) {
            // commitAllowingStateLoss lets the removal go through even after the fragment's state
            // has been saved. The host is then told onFailed.
            getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            listener.onFailed();
            // The Observable is subscribed with an empty onNext, so any emitted item is discarded.
            save.subscribe(new EmptySubscriber<VaultItem>() {
                @Override
                public void onNext(VaultItem item) {
                }
            });
        }
    }

    // region Fullscreen
    protected void setFullscreen(boolean enabled) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so disabling clears every system UI flag on the decor view,
        // not just the fullscreen flag.
        int flags = enabled ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE;

        try {
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(flags);
        } catch (Exception e) {

        }
    }
    // endregion

    protected abstract void setupContent();

}
