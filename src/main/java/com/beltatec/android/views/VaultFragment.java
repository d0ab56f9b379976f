/*
 * Runs the main vault list screen as a retained fragment that connects the toolbar, search view,
 * sort spinner, floating add menu, pull-to-refresh and swipe gestures to a VaultListPresenter,
 * through which it loads items, filters, sorts, syncs and runs batch work. The hosting activity
 * must implement VaultHost, which supplies the drawer layout and navigation view; this fragment
 * fills that navigation menu and account header. Broadcast receivers for sync, payment,
 * achievement and discount events are registered through the presenter in onResume and removed in
 * onPause, and each refreshes the list, sync status, account drawer or banner. Long-pressing an
 * item enters a batch mode that swaps the options menu for trash, delete or restore actions. Those
 * actions run on an IO thread and then start a sync. The shared flags syncing, reloading and
 * batchMode decide which gestures are accepted at any moment.
 */
package com.beltatec.android.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.beltatec.android.R;
import com.beltatec.android.adapter.VaultItemAdapter;
import com.beltatec.android.filter.FilterType;
import com.beltatec.android.preferences.VaultActionListener;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.networkObjects.PaymentInfo;
import com.beltatec.android.presenter.VaultListPresenter;
import com.beltatec.android.response.TitledIcon;
import com.beltatec.android.sorting.SortOrder;
import com.beltatec.android.ui.AnimationEndListener;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItemType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for search, search expansion, list item actions, swipe callbacks and
 * banners, so the adapter, SwipeCallback and banners all call back into this one instance.
 */
public class VaultFragment extends BaseFragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener, VaultActionListener, SwipeCallback.SwipeListener, BannerListener {
    private RelativeLayout container;
    private BeltatecProgressView progressView;
    private BeltatecRecyclerView recyclerView;
    private MenuItem searchItem;
    private ActionBarDrawerToggle drawerToggle;
    private RelativeLayout emptyCategoryLayout;
    /**
     * Taken from the activity in onCreateView by a cast, so an activity that does not implement
     * VaultHost fails there with a ClassCastException.
     */
    private VaultFragment.VaultHost host;

    private Toolbar toolbar;
    private LinearLayout navDrawerIconLayout;
    private TextView itemTypeTextView;
    private TextView numSelectedTextView;
    private FloatingActionMenu addButtonMenu;
    private TextView syncStatusText;
    private ImageView syncStatusIcon;
    private ImageView unseenNotificationsBadge;
    private TextView upgradeButton;

    private Spinner sortSpinner;
    private View bannerView;
    private View discountBearMinimized;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MenuItem sortItem;
    private MenuItem batchTrashItem;
    private MenuItem batchRestoreItem;
    private View notificationBadge;

    /**
     * Remembered so that onCreateOptionsMenu can reapply it to menu items that are inflated anew
     * each time the menu is rebuilt.
     */
    private boolean selectionEnabled;

    /**
     * True only between enterBatchMode and exitBatchMode. performBatchAction ignores confirmations
     * that arrive while it is false.
     */
    private Boolean batchMode = false;
    private ImageView emptyCategoryBear;
    private TextView emptyCategoryMessage;
    private TextView emptyCategorySubtext;
    private ImageView emptyCategoryArrow;
    /**
     * Starts true, so the first onCreateView shows the syncing state and blocks pull-to-refresh,
     * sync-from-status and long-press until a sync_complete broadcast or a finished startSync
     * clears it.
     */
    private boolean syncing = true;
    /**
     * True only while a sync started by startSync is running. Because the instance is retained,
     * onCreateView uses it to restore the refresh indicator.
     */
    private boolean reloading = false;
    /**
     * Set by the payment receiver when the paid status flips, and cleared by the next
     * sync_complete broadcast.
     */
    private boolean reloadRequired = false;

    /**
     * Survives view recreation because the instance is retained, so the activity intent is read
     * only while this is still null or empty.
     */
    private String vaultUuid;
    /**
     * Rebuilt on every onCreateView around the new recycler view, because the presenter is handed
     * the view it drives.
     */
    private VaultListPresenter vaultModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call the framework would never call onCreateOptionsMenu for this fragment,
        // and the sort, search and batch items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps fields such as vaultUuid, syncing and reloading across configuration changes. The
        // views are still rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal = inflater.inflate(R.layout.fragment_vault, container,false);

        this.container = retVal.findViewById(R.id.vault_container);
        toolbar = retVal.findViewById(R.id.vault_toolbar);

        // A tap on the toolbar only closes an open add menu. It does nothing else.
        toolbar.setOnClickListener(v -> {
            if (addButtonMenu != null && addButtonMenu.isOpened()) {
                addButtonMenu.close(true);
            }
        });

        unseenNotificationsBadge = retVal.findViewById(R.id.unseen_notifications_badge);
        sortSpinner = retVal.findViewById(R.id.vault_sort_spinner);

        swipeRefreshLayout = retVal.findViewById(R.id.swipe_refresh_layout);

        recyclerView = retVal.findViewById(R.id.vault_recycler_view);
        addButtonMenu = retVal.findViewById(R.id.add_button_menu);
        progressView = retVal.findViewById(R.id.vault_progress);
        navDrawerIconLayout = retVal.findViewById(R.id.nav_drawer_icon_layout);
        navDrawerIconLayout.setOnClickListener(v -> toggleNavDrawer());
        emptyCategoryLayout = retVal.findViewById(R.id.empty_category_layout);
        emptyCategoryBear = retVal.findViewById(R.id.empty_category_bear);
        emptyCategoryMessage = retVal.findViewById(R.id.empty_category_message);
        emptyCategorySubtext = retVal.findViewById(R.id.empty_category_subtext);
        emptyCategoryArrow = retVal.findViewById(R.id.empty_category_arrow);
        syncStatusIcon = retVal.findViewById(R.id.sync_status_icon);
        syncStatusText = retVal.findViewById(R.id.sync_status_text);
        upgradeButton = retVal.findViewById(R.id.upgrade_button);

        itemTypeTextView = retVal.findViewById(R.id.item_type_text_view);
        numSelectedTextView = retVal.findViewById(R.id.num_selected_batch_items_textview);

        emptyCategoryBear = retVal.findViewById(R.id.empty_category_bear);

        bannerView = retVal.findViewById(R.id.vault_banner);
        discountBearMinimized = retVal.findViewById(R.id.discount_bear_minimized);

        retVal.findViewById(R.id.add_note_button).setOnClickListener(v -> addNewItem(VaultItemType.NOTE));
        retVal.findViewById(R.id.add_login_button).setOnClickListener(v -> addNewItem(VaultItemType.LOGIN));
        retVal.findViewById(R.id.add_credit_card_button).setOnClickListener(v -> addNewItem(VaultItemType.CREDIT_CARD));
        retVal.findViewById(R.id.sync_status_container).setOnClickListener(v -> startSyncFromStatus());
        upgradeButton.setOnClickListener(v -> openPurchase());

        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        // The vault id comes from the activity intent's "vault_uuid" extra only the first time,
        // because the retained instance keeps the value it already has.
        if (requireActivity().getIntent() != null && StringUtils.isNullOrEmpty(vaultUuid)) {
            vaultUuid = requireActivity().getIntent().getStringExtra("vault_uuid");
        }

        host = (VaultFragment.VaultHost) requireActivity();

        swipeRefreshLayout.setColorSchemeResources(themeHelper.getAccentColorRes());
        // Pull-to-refresh is ignored while a sync or reload is running. Otherwise it leaves batch
        // mode and search-related state through resetToNormalMode before syncing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!reloading && !syncing) {
                resetToNormalMode();
                startSync();
            }
        });

        // Returning true consumes the touch, so a tap on the list while the add menu is open only
        // closes the menu and never reaches an item.
        recyclerView.setOnTouchListener((v, event) -> {
            if (addButtonMenu.isOpened()) {
                addButtonMenu.close(true);
                return true;
            }
            return false;
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // On a drag while the add menu is open, the parent is told not to intercept, which
                // keeps the swipe-refresh layout from starting a refresh. The menu is then closed
                // and the gesture is claimed by the list.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    if (addButtonMenu.isOpened()) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        addButtonMenu.close(true);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });

        // The drawer stays locked closed while the add menu is open and is unlocked when the menu
        // closes.
        addButtonMenu.setOnMenuToggleListener(opened -> setDrawerLocked(opened));

        // Swipe gestures on rows go through SwipeCallback, which reports back to this fragment
        // through onSwipeActiveChanged, onSwipeCompleted, onSwipeCancelled, isSwipeEnabled and
        // resetSwipe.
        SwipeCallback swipeHandler = new SwipeCallback(recyclerView, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(new VaultItemAdapter(recyclerView));
        ((VaultItemAdapter)recyclerView.getAdapter()).setListeners(this, this);

        // Must be created before setupSortSpinner, which asks the presenter for the sort options
        // adapter.
        vaultModel = new VaultListPresenter(vaultUuid, recyclerView);

        setupSortSpinner();

        // Restores the sync status display and refresh indicator from the retained flags. On a
        // first creation syncing is true, so this shows the syncing state.
        updateSyncState(syncing || reloading);
        swipeRefreshLayout.setRefreshing(reloading);

        return retVal;
    }

    private void setDrawerLocked(boolean locked) {
        host.getDrawerLayout().setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onResume() {
        super.onResume();

        // All setup on resume is skipped until the native helper reports it is initialized,
        // including the receiver registrations.
        if(nativeHelper.isInitialized()) {
            IntentFilter receiverFilter = new IntentFilter();
            receiverFilter.addAction("sync_start");
            receiverFilter.addAction("sync_complete");
            receiverFilter.addAction("sync_update");
            vaultModel.registerReceiver(syncReceiver, receiverFilter);

            vaultModel.registerReceiver(paymentReceiver, new IntentFilter("payment_info_change"));
            vaultModel.registerReceiver(achievementsSyncReceiver, new IntentFilter("achievements_sync_complete"));
            vaultModel.registerReceiver(achievementsReceiver, new IntentFilter("achievements_discount_threshold_update"));
            vaultModel.registerReceiver(discountReceiver, new IntentFilter("DISCOUNT_TEXT_UPDATED"));

            // The navigation view is only present once the host has built the drawer. Until then
            // the badge and payment-driven drawer state are not touched.
            if(host.getNavigationView() != null) {
                updateAchievementsBadge();
                reloadList();
            }

            refreshItems();
            vaultModel.refreshSearch();
            // The empty-state check runs here only when the list has items. A list that is empty
            // after refreshItems is handled there only if its size changed.
            if(vaultModel.getSelectedItems().size() > 0)
                refreshContent();

            host.onVaultResumed();

            updateBanner();
        }
    }

    @Override
    public void onPause() {
        // Any row left half-swiped is committed before pausing, so a pending swipe action is not
        // lost when the screen goes away.
        if(recyclerView != null && recyclerView.getAdapter() != null) {
            ((VaultItemAdapter)recyclerView.getAdapter()).finalizePendingChange();
        }
        super.onPause();
        vaultModel.unregisterReceiver(syncReceiver);
        vaultModel.unregisterReceiver(paymentReceiver);
        vaultModel.unregisterReceiver(achievementsSyncReceiver);
        vaultModel.unregisterReceiver(achievementsReceiver);
        vaultModel.unregisterReceiver(discountReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loader id 1 belonging to this fragment is destroyed along with it.
        LoaderManager.getInstance(this).destroyLoader(1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Chooses the normal menu when the drawer toggle does not exist yet or still shows the
        // drawer indicator. enterBatchMode disables that indicator, so the rebuild it triggers
        // takes the batch branch instead.
        if(drawerToggle == null || drawerToggle.isDrawerIndicatorEnabled()) {
            toolbar.setNavigationIcon(null);

            inflater.inflate(R.menu.vault_options_menu, menu);

            sortItem = menu.findItem(R.id.sort);
            sortItem.getIcon().setTint(ContextCompat.getColor(getContext(), themeHelper.getTitleColorRes()));
            sortItem.setOnMenuItemClickListener(this::onSortClick);

            searchItem = menu.findItem(R.id.search);
            searchItem.getIcon().setTint(ContextCompat.getColor(getContext(), themeHelper.getTitleColorRes()));
            searchItem.setOnActionExpandListener(this);
            SearchView searchView = (SearchView) searchItem.getActionView();
            configureSearchView(searchView);
            searchView.setSearchableInfo(((SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE))
                    .getSearchableInfo(requireActivity().getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(this::onSearchClick);

            // When the activity was started with a search intent, the screen opens straight into
            // search. The filter is reset to all items, the spinner to its first sort option, and
            // the add menu is hidden.
            if(requireActivity().getIntent() != null) {
                if(Intent.ACTION_SEARCH.equals(requireActivity().getIntent().getAction())) {
                    addButtonMenu.setVisibility(View.GONE);
                    searchItem.expandActionView();
                    setFilter(FilterType.NONE);
                    sortSpinner.setSelection(0);
                    vaultModel.reloadItems();
                    refreshContent();
                }
            }
        } else {
            int titleId;
            int messageId;
            // In the trash filter, batch mode offers permanent delete and restore, and uses the
            // delete dialog texts. In every other filter it offers only move-to-trash with the
            // trash texts.
            if(vaultModel.getFilterType() == FilterType.TRASH) {
                titleId = R.string.batch_delete_title;
                messageId = R.string.batch_delete_message;
                inflater.inflate(R.menu.vault_batch_trashed_items, menu);
                batchTrashItem = menu.findItem(R.id.batch_delete_vault_items);
                // A color int of -1 has all four ARGB bytes set to 0xFF, so the icon is tinted
                // opaque white.
                batchTrashItem.getIcon().setTint(-1);
                batchRestoreItem = menu.findItem(R.id.batch_restore_vault_items);
                batchRestoreItem.getIcon().setTint(-1);
                batchRestoreItem.setOnMenuItemClickListener(this::onBatchRestoreClick);
            } else {
                titleId = R.string.batch_trash_title;
                messageId = R.string.batch_trash_message;
                batchRestoreItem = null;
                inflater.inflate(R.menu.vault_batch_items, menu);
                batchTrashItem = menu.findItem(R.id.batch_trash_vault_items);
                batchTrashItem.getIcon().setTint(-1);
            }
            // The lambda needs effectively final copies of the ids chosen in the branches above.
            int finalTitleId = titleId;
            int finalMessageId = messageId;
            batchTrashItem.setOnMenuItemClickListener(v -> onBatchTrashClick(finalTitleId, finalMessageId, v));
        }

        super.onCreateOptionsMenu(menu, inflater);

        // The freshly inflated batch items would otherwise start enabled and at full opacity
        // regardless of the current selection.
        setSelectionEnabled(selectionEnabled);
    }

    private boolean onSortClick(MenuItem item) {
        openSortSpinner();
        // Returning false leaves the click unconsumed after the spinner has been opened.
        return false;
    }

    private void onSearchClick(View view) {
        host.getDrawerLayout().closeDrawers();
    }

    private boolean onBatchRestoreClick(MenuItem item) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.batch_restore_title)
                .setMessage(R.string.batch_restore_message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    performBatchAction(true);
                    dialog1.dismiss();
                })
                .show();

        // The built dialog is handed to the presenter after it is shown, so the presenter also
        // holds a reference to it.
        vaultModel.showDialog(dialog);
        return true;
    }

    private boolean onBatchTrashClick(int titleId, int messageId, MenuItem v) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (d, id) -> d.dismiss())
                .setPositiveButton(R.string.ok, (d, id) -> {
                    // The same false argument serves both trash and permanent delete.
                    // performBatchAction tells them apart by the current filter.
                    performBatchAction(false);
                    d.dismiss();
                })
                .show();

        vaultModel.showDialog(dialog);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button has three meanings, in this order: close an open add menu;
                // toggle the drawer while the drawer indicator is shown; otherwise, in batch mode
                // where a back arrow is shown, leave batch mode.
                if (addButtonMenu.isOpened()) {
                    addButtonMenu.close(true);
                    return true;
                } else if (drawerToggle.isDrawerIndicatorEnabled()) {
                    if (host.getDrawerLayout().isDrawerOpen(Gravity.START)) {
                        host.getDrawerLayout().closeDrawers();
                    } else {
                        host.getDrawerLayout().openDrawer(Gravity.START);
                        host.getDrawerLayout().requestLayout();
                    }
                    return true;
                } else {
                    exitBatchMode();
                    return true;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // The search runs on every keystroke. The empty-state check is posted 50 ms later and only
        // when the query is null or empty, such as when the search is cleared or collapsed, so the
        // list has time to refill first.
        vaultModel.searchItems(s);
        new Handler().postDelayed(() -> {
            if(StringUtils.isNullOrEmpty(s)) {
                refreshContent();
            }
        }, 50);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting changes nothing because results already follow each text change. Returning
        // true keeps the default submit handling from running.
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Passing false always hides the empty-state layout while searching.
        updateEmptyState(false);
        if (addButtonMenu.isOpened()) {
            addButtonMenu.close(true);
            // Returning false here vetoes the expansion, so the first tap on search only closes
            // the open add menu.
            return false;
        }
        animateSearchMode(true);
        addButtonMenu.close(true);
        addButtonMenu.setVisibility(View.GONE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideBanner();

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        animateSearchMode(false);
        addButtonMenu.setVisibility(View.VISIBLE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // A null query resets the presenter's search, and the posted check then refreshes the
        // empty state.
        onQueryTextChange((String) null);
        // Passing true shows the empty state when the list is empty, without depending on whether
        // the search view still reports itself as expanded.
        updateEmptyState(true);
        updateBanner();
        return true;
    }

    @Override
    public void openItem(VaultItem item, View view) {
        // While the add menu is open, tapping an item only closes the menu. The host is asked to
        // open the item only when the menu is already closed.
        if (addButtonMenu.isOpened()) {
            addButtonMenu.close(true);
            return;
        }
        host.openItem(item, view);
    }

    @Override
    public void onSwipeCompleted() {
        ((VaultItemAdapter)recyclerView.getAdapter()).finalizePendingChange();
        refreshContent();
    }

    @Override
    public void onSwipeCancelled() {
        ((VaultItemAdapter)recyclerView.getAdapter()).setPendingItem(null, 0);
    }

    /**
     * Despite being a query, this leaves batch mode as a side effect and returns whether batch
     * mode had been active before the call.
     */
    public boolean isInBatchMode() {
        boolean wasInBatchMode = batchMode;
        if (batchMode)
            exitBatchMode();
        return wasInBatchMode;
    }

    /**
     * Leaves batch mode and commits any pending swipe. It also closes and unlocks the drawer and
     * shows the sort controls and search again. The add menu is closed without animation.
     */
    public void resetToNormalMode() {
        exitBatchMode();

        VaultItemAdapter adapter = (VaultItemAdapter) recyclerView.getAdapter();
        if (adapter != null)
            adapter.finalizePendingChange();
        host.getDrawerLayout().closeDrawers();
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        sortSpinner.setVisibility(View.VISIBLE);
        if (searchItem != null)
            searchItem.setVisible(true);
        if (sortItem != null)
            sortItem.setVisible(true);
        addButtonMenu.close(false);

        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshContent();
    }

    @Override
    public void onSelectionCountChanged(int numSelected) {
        // Only a count of exactly 1 uses the singular text. Every other count, including 0, goes
        // through the formatted plural string.
        if (numSelected == 1) {
            numSelectedTextView.setText(R.string.one_item_selected);
        } else {
            numSelectedTextView.setText(getString(R.string.multiple_items_selected, numSelected));
        }
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;

        if (batchRestoreItem != null) {
            batchRestoreItem.setEnabled(enabled);
            // A fresh drawable is loaded on each call, so an icon dimmed earlier is not reused
            // when the item is enabled again.
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_restore);
            icon.setTint(-1);

            if(!enabled) {
                // mutate gives this drawable its own state, so the alpha of 127 (about half of the
                // 0 to 255 range) does not spread to other drawables loaded from the same
                // resource.
                icon.mutate();
                icon.setAlpha(127);
            }

            batchRestoreItem.setIcon(icon);
        }

        if (batchTrashItem != null) {
            batchTrashItem.setEnabled(enabled);
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_trash);
            icon.setTint(-1);

            if(!enabled) {
                icon.mutate();
                icon.setAlpha(127);
            }

            batchTrashItem.setIcon(icon);
        }
    }

    @Override
    public boolean onItemLongClick(View v, String viewId) {
        if (addButtonMenu.isOpened()) {
            addButtonMenu.close(true);
        } else if (!searchItem.isActionViewExpanded() && !batchMode && !recyclerView.isAnimating() && !reloading && !syncing) {
            enterBatchMode();
            return true;
        }
        return false;
    }

    @Override
    public void onSwipeActiveChanged(boolean swiping) {
        // Pull-to-refresh is turned off while a row is being swiped, so a horizontal swipe cannot
        // also start a refresh.
        swipeRefreshLayout.setEnabled(!swiping);
    }

    @Override
    public boolean isSwipeEnabled() {
        // Answers SwipeCallback with whether the refresh indicator is currently spinning.
        return swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void resetSwipe() {
        refreshContent();
        ((BeltatecRecyclerViewLayoutManager) recyclerView.getLayoutManager()).updateHeaderIndices(vaultModel.getSelectedItems());
    }

    @Override
    public void onBannerAction(BeltaTecBanner banner) {
        // A banner passed in by a banner action is adopted only when no banner is visible at that
        // moment. It then becomes the banner that later updates and hides act on.
        if ((bannerView.getVisibility() != View.VISIBLE)) {
            banner.show();
            banner.setListener(this);
            this.bannerView = banner;

            // The minimized bear view is shown only for the minimized discount banner, and is
            // hidden for every other banner type.
            if (banner instanceof MinimizedBeltaTecDiscountBanner) {
                discountBearMinimized.setVisibility(View.VISIBLE);
            } else {
                discountBearMinimized.setVisibility(View.GONE);
            }
        }
    }

    private void toggleNavDrawer() {
        if (host.getDrawerLayout().isDrawerOpen(Gravity.START)) {
            host.getDrawerLayout().closeDrawers();
        } else {
            host.getDrawerLayout().openDrawer(Gravity.START);
            host.getDrawerLayout().requestLayout();
        }
    }

    private void startSyncFromStatus() {
        if (addButtonMenu != null && addButtonMenu.isOpened()) {
            addButtonMenu.close(true);
            return;
        }
        // Uses the same guard and steps as pull-to-refresh, so a tap on the sync status while a
        // sync or reload is running does nothing.
        if (!reloading && !syncing) {
            resetToNormalMode();
            startSync();
        }
    }

    private void addNewItem(VaultItemType type) {
        addButtonMenu.close(true);
        // The search is collapsed before the editor opens, so the list is back in its normal state
        // after returning.
        searchItem.collapseActionView();
        vaultModel.launchEditor(type);
    }


    private void openPurchase() {
        // While the add menu is open, the first tap only closes the menu and the purchase screen
        // does not open.
        if (addButtonMenu != null && addButtonMenu.isOpened()) {
            addButtonMenu.close(true);
            return;
        }

        Intent intent = new Intent(requireActivity(), PurchaseActivity.class);
        startActivity(intent);
    }

    public void refreshItems() {
        // The empty-state check runs only when the reload changed the item count. For example, 3
        // items before and 0 after triggers refreshContent, which can show the empty state, while
        // 3 before and 3 after leaves the view as it is.
        int numSelected = vaultModel.getSelectedItems().size();

        vaultModel.reloadItems();

        if(numSelected != vaultModel.getSelectedItems().size()) {
            refreshContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 436 is the one used when the password generator is started from the drawer.
        // Only a successful result that carries data creates a login, and a missing strength extra
        // is read as 0.
        if(requestCode == 436 && resultCode == Activity.RESULT_OK && intent != null) {
            String password = intent.getCharSequenceExtra("generated_password").toString();
            int passwordStrength = intent.getIntExtra("generated_password_strength", 0);

            addButtonMenu.close(true);
            searchItem.collapseActionView();

            vaultModel.createLoginItem(password, passwordStrength);
        }
    }

    public void setupNavigationDrawer() {
        // Assigns drawerToggle, which onCreateOptionsMenu, onOptionsItemSelected, enterBatchMode
        // and exitBatchMode rely on. Each drawer menu entry below is wired to a filter, the
        // achievements screen or the password generator.
        drawerToggle = new ActionBarDrawerToggle(requireActivity(), host.getDrawerLayout(), R.string.open_menu, R.string.close_menu);
        host.getDrawerLayout().addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        host.getNavigationView().inflateMenu(R.menu.drawer_view);
        host.getNavigationView().inflateHeaderView(R.layout.drawer_header);

        MenuItem nav_achievements = host.getNavigationView().getMenu().findItem(R.id.nav_achievements);
        // notificationBadge stays null until this point, so updateAchievementsBadge does nothing
        // before the drawer has been built.
        notificationBadge = nav_achievements.getActionView().findViewById(R.id.notification_badge);
        updateAchievementsBadge();

        nav_achievements.setOnMenuItemClickListener(this::onNavAchievementsClick);
        host.getNavigationView().getMenu().findItem(R.id.nav_items_all).setOnMenuItemClickListener(this::onNavAllItemsClick);
        host.getNavigationView().getMenu().findItem(R.id.nav_items_logins).setOnMenuItemClickListener(this::onNavLoginsClick);
        host.getNavigationView().getMenu().findItem(R.id.nav_items_notes).setOnMenuItemClickListener(this::onNavNotesClick);
        host.getNavigationView().getMenu().findItem(R.id.nav_items_credit_cards).setOnMenuItemClickListener(this::onNavCreditCardsClick);
        host.getNavigationView().getMenu().findItem(R.id.nav_items_trash).setOnMenuItemClickListener(this::onNavTrashClick);
        host.getNavigationView().getMenu().findItem(R.id.nav_password_generator).setOnMenuItemClickListener(this::onNavPasswordGeneratorClick);

        if(searchItem != null)
            searchItem.setVisible(true);
    }

    private boolean onNavAchievementsClick(MenuItem item) {
        getContext().startActivity(mainIntents.createAchievementsIntent());
        host.getDrawerLayout().closeDrawers();
        return true;
    }

    private boolean onNavAllItemsClick(MenuItem item) {
        setFilter(FilterType.NONE);
        return true;
    }

    private boolean onNavLoginsClick(MenuItem item) {
        setFilter(FilterType.LOGINS);
        return true;
    }

    private boolean onNavNotesClick(MenuItem item) {
        setFilter(FilterType.NOTES);
        return true;
    }

    private boolean onNavCreditCardsClick(MenuItem item) {
        setFilter(FilterType.CREDIT_CARDS);
        return true;
    }

    private boolean onNavTrashClick(MenuItem item) {
        setFilter(FilterType.TRASH);
        return true;
    }

    private boolean onNavPasswordGeneratorClick(MenuItem item) {
        startActivityForResult(vaultItemIntents.createPasswordGeneratorIntent(), 436);
        return true;
    }

    /**
     * The label is updated before the presenter's filter so the title and list change together.
     * The drawer is closed last.
     */
    private void setFilter(FilterType filter) {
        itemTypeTextView.setText(filter.getLabel());
        vaultModel.setFilterType(filter);
        refreshContent();
        host.getDrawerLayout().closeDrawers();
    }

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sync_start".equals(intent.getAction())) {
                updateSyncState(true);
            } else if ("sync_complete".equals(intent.getAction())) {
                // When reloadRequired is set, reload is true as well, so the flag is cleared on
                // every sync_complete that arrives while it is set.
                boolean reload = intent.getBooleanExtra("sync_complete_reload", false) || reloadRequired;
                if ((reloading || reload) && reloadRequired) {
                    reloadRequired = false;
                }
                updateSyncState(false);
                refreshItems();
                refreshContent();
            } else if ("sync_update".equals(intent.getAction())) {
                refreshItems();
            }
        }
    };

    public List<VaultItem> getVaultItems() { return vaultModel.getSelectedItems(); }

    private final BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PaymentInfo paymentInfo = (PaymentInfo) org.parceler.Parcels.unwrap(intent.getParcelableExtra("payment_info_change_value"));
            PaymentInfo previousPaymentInfo = (PaymentInfo) org.parceler.Parcels.unwrap(intent.getParcelableExtra("previous_payment_info"));

            // Set when the paid flag differs between the old and new payment info. For example,
            // going from paid to unpaid sets it to true, and two unpaid states set it to false.
            reloadRequired = previousPaymentInfo.isPaid() != paymentInfo.isPaid();

            // Shows the trial-ended screen only when the paid status changed, the user is now
            // unpaid and not in a trial, and the previous state was a trial. For example, a
            // previous {paid, trial} followed by {unpaid, no trial} meets every condition.
            // executePendingTransactions commits it at once instead of on a later pass.
            if (reloadRequired && !paymentInfo.isPaid() && !paymentInfo.isTrial && previousPaymentInfo.isTrial) {
                requireActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrialEndedFragment()).addToBackStack((String) null).commit();
                requireActivity().getSupportFragmentManager().executePendingTransactions();
            }

            // A paid subscription that is not a trial clears pending changes and removes the local
            // "accountUpgrade" item if it was never synced. It then hides the banner. Every other
            // state re-evaluates which banner to show.
            if (paymentInfo.isPaid() && !paymentInfo.isTrial) {
                vaultModel.clearPendingChanges();
                if (!vaultModel.isItemSynced("accountUpgrade")) {
                    vaultModel.removeLocalItem("accountUpgrade");
                    updateAchievementsBadge();
                }
                hideBanner();
            } else {
                updateBanner();
            }

            updatePaymentState(paymentInfo);
        }
    };

    private final BroadcastReceiver achievementsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAccountDrawer(vaultModel.getPaymentInfo());

            // The banner is left alone while searching, because animateSearchMode hides the search
            // item for that time. A null search item means the menu has not been built yet, so the
            // update goes ahead.
            if (searchItem == null || searchItem.isVisible()) {
                updateBanner();
            }
        }
    };

    private final BroadcastReceiver discountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDiscountBanner();
        }
    };

    private final BroadcastReceiver achievementsSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAchievementsBadge();
        }
    };

    private void animateSearchMode(boolean searching) {
        // The toolbar fades from transparent to opaque over 500 ms, played once. The menu items
        // are swapped in onAnimationStart so the change appears as the toolbar fades in.
        Animation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(500);
        fadeAnim.setRepeatCount(0);
        fadeAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                searchItem.setVisible(!searching);
                sortItem.setVisible(!searching);

                ((AppCompatActivity) VaultFragment.this.requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(!searching);
                // When leaving search, the navigation icon is cleared again after
                // setDisplayHomeAsUpEnabled(true) may have set it.
                if (!searching)
                    toolbar.setNavigationIcon(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }
        });

        toolbar.startAnimation(fadeAnim);
    }

    private void configureSearchView(final SearchView searchView) {
        // Lifting the width limit lets the expanded search view fill the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getContext(), themeHelper.getTitleColorRes()));
        searchEditText.setHintTextColor(ContextCompat.getColor(getContext(), themeHelper.getHintColorRes()));
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        searchIcon.getDrawable().setTint(ContextCompat.getColor(getContext(), themeHelper.getTitleColorRes()));
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.getDrawable().setTint(ContextCompat.getColor(getContext(), themeHelper.getTitleColorRes()));
    }

    private boolean onSearchEditorAction(TextView view, int action, KeyEvent e) {
        // The search key only hides the keyboard and is consumed, because results already follow
        // each text change.
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            displayHelper.hideKeyboard(view);
            return true;
        }
        return false;
    }

    /**
     * Picks a banner from the factory. It replaces the current one when the current banner is
     * hidden or is of a different class, and otherwise only refreshes a discount banner that is
     * already showing. A null from the factory leaves the current banner untouched.
     */
    private synchronized void updateBanner() {
        BeltaTecBanner newBanner = bannerFactory.createBanner();

        if (newBanner != null && (bannerView.getVisibility() != View.VISIBLE || !newBanner.getClass().equals(bannerView.getClass()))) {
            if (bannerView instanceof BeltaTecBanner) {
                ((BeltaTecBanner) bannerView).hide(true);
            }

            // The replacement is built against the current banner's parent. If update returns
            // null, bannerView keeps its old reference, and that banner is shown again.
            newBanner = newBanner.update(bannerView.getParent(), newBanner);

            if (newBanner != null) {
                newBanner.setListener(this);
                bannerView = newBanner;
            }

            if (bannerView instanceof BeltaTecBanner) {
                ((BeltaTecBanner) bannerView).show();
            }
        } else if (bannerView instanceof BeltatecDiscountBanner) {
            ((BeltatecDiscountBanner) bannerView).refreshAchievements();
        }
    }

    private void hideBanner() {
        // bannerView can still be the plain layout view found in onCreateView, which is not a
        // banner, so only real banners are hidden. The minimized bear is hidden in every case.
        if (bannerView instanceof BeltaTecBanner) {
            ((BeltaTecBanner) bannerView).hide(false);
        }
        discountBearMinimized.setVisibility(View.GONE);
    }

    private void reloadList() {
        updatePaymentState(vaultModel.getPaymentInfo());
    }

    private void updatePaymentState(PaymentInfo paymentInfo) {
        // The upgrade button shows for anyone on a trial or not paid, and hides only for a paid
        // account that is not a trial.
        upgradeButton.setVisibility((paymentInfo.isTrial || !paymentInfo.isPaid()) ? View.VISIBLE : View.GONE);
        updateAccountDrawer(paymentInfo);
        // Keeps the current syncing flag and only updates the paid flag, so the sync status
        // display matches the new payment state.
        setSyncingState(syncing, paymentInfo.isPaid());
    }

    private void updateAccountDrawer(PaymentInfo paymentInfo) {
        // Does nothing until the host has a navigation view. All the views below come from the
        // drawer's first header.
        if (host.getNavigationView() != null) {
            ((ImageView)host.getNavigationView().getHeaderView(0).findViewById(R.id.drawer_account_picture)).setImageDrawable(ContextCompat.getDrawable(getContext(), (paymentInfo.isPaid() ? R.drawable.drawer_account_paid : R.drawable.drawer_account_free)));
            ((TextView)host.getNavigationView().getHeaderView(0).findViewById(R.id.drawer_account_type)).setText(paymentInfo.isPaid() ? R.string.beltatec_premium : R.string.beltatec_free);

            TextView accountFreeTrial = host.getNavigationView().getHeaderView(0).findViewById(R.id.drawer_account_free_trial);

            CharSequence subscriptionMessage;
            // The trial line is shown only during a trial and only when the presenter returns a
            // non-empty message for the trial end date.
            if (paymentInfo.isTrial && !StringUtils.isNullOrEmpty(subscriptionMessage = vaultModel.getTrialMessage(paymentInfo.fullVersionUntil))) {
                accountFreeTrial.setVisibility(View.VISIBLE);
                accountFreeTrial.setText(subscriptionMessage);
            } else {
                accountFreeTrial.setVisibility(View.GONE);
            }

            View upgradeButton = host.getNavigationView().getHeaderView(0).findViewById(R.id.drawer_upgrade_button);
            upgradeButton.setVisibility((paymentInfo.isTrial || !paymentInfo.isPaid()) ? View.VISIBLE : View.GONE);
            upgradeButton.setOnClickListener(this::onDrawerUpgradeClick);

            TextView shareDiscountText = host.getNavigationView().getHeaderView(0).findViewById(R.id.drawer_discount_text);

            // The share-discount text can appear only while the drawer's upgrade button is
            // visible, and then only once the item limit has been reached.
            if (upgradeButton.getVisibility() == View.VISIBLE) {
                shareDiscountText.setText(getString(R.string.share_nav_drawer_text, vaultModel.getUserEmail()));
                shareDiscountText.setVisibility(vaultModel.isItemLimitReached() ? View.VISIBLE : View.GONE);
            } else {
                shareDiscountText.setVisibility(View.GONE);
            }
        }
    }

    private void onDrawerUpgradeClick(View v) {
        host.getDrawerLayout().closeDrawers();
        openPurchase();
    }

    private void updateSyncState(boolean isSyncing) {
        // The paid flag here comes from the presenter's subscription check, not from a
        // PaymentInfo.
        boolean isPaid = vaultModel.hasActiveSubscription();

        setSyncingState(isSyncing, isPaid);
    }

    private void setSyncingState(boolean isSyncing, boolean isPaid) {
        // The flag is stored even when the account is unpaid. An unpaid account that is syncing
        // therefore shows the static status but still blocks pull-to-refresh and long-press.
        syncing = isSyncing;
        // The spinning icon and "syncing" text appear only for paid accounts. Every other case
        // shows the presenter's status title and icon, stops the animation and refresh indicator,
        // and rechecks the empty state.
        if (syncing && isPaid) {
            syncStatusText.setText(R.string.syncing);
            syncStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_syncing));

            Animation spin = AnimationUtils.loadAnimation(getContext(), R.anim.syncing_animation);
            syncStatusIcon.startAnimation(spin);
        } else {
            TitledIcon titledIcon = vaultModel.getSyncStatus(isPaid);
            syncStatusText.setText(titledIcon.getTitle());
            syncStatusIcon.clearAnimation();
            syncStatusIcon.setImageDrawable(titledIcon.getIcon());
            swipeRefreshLayout.setRefreshing(false);
            refreshContent();
        }
    }

    private void startSync() {
        ((VaultItemAdapter)recyclerView.getAdapter()).finalizePendingChange();

        Observable<Boolean> syncRun = vaultModel.syncItems();
        // A null observable means no sync is started. reloading stays false and the indicators are
        // left as they are.
        if (syncRun != null) {
            reloading = true;
            swipeRefreshLayout.setRefreshing(true);

            updateSyncState(true);

            // The sync runs on an IO thread and its result is delivered on the main thread, where
            // it is safe to touch views. The subscription is stored in the shared subscriptions
            // collection.
            subscriptions.add(syncRun
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onSyncResult((Boolean) o);
                        }

                        public void onSyncResult(Boolean result) {
                            // The result value is not inspected. Any emitted result ends the
                            // reload, stops the indicator, resets the sync display and reloads the
                            // items.
                            reloading = false;
                            swipeRefreshLayout.setRefreshing(false);
                            updateSyncState(false);
                            refreshItems();
                        }
                    }));
        }
    }

    private void setupSortSpinner() {
        sortSpinner.setAdapter(vaultModel.createSortOptions());
        // As with the list, a touch on the spinner while the add menu is open only closes the
        // menu.
        sortSpinner.setOnTouchListener((v, event) -> {
            if (addButtonMenu.isOpened()) {
                addButtonMenu.close(true);
                return true;
            }
            return false;
        });
        // The selection listener is attached through post, so it is set up on a later pass of the
        // message queue instead of during onCreateView.
        sortSpinner.post(this::setupSortListener);
    }

    private void setupSortListener() {
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner adapter from createSortOptions is expected to hold SortOrder values,
                // because each selected entry is cast to one before it is applied.
                SortOrder sortOrder = (SortOrder) parent.getItemAtPosition(position);
                vaultModel.applySortOption(sortOrder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void openSortSpinner() {
        if (addButtonMenu.isOpened()) {
            addButtonMenu.close(true);
        } else {
            // performClick opens the spinner's dropdown, as if the spinner itself had been tapped.
            sortSpinner.performClick();
        }
    }

    private void enterBatchMode() {
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), themeHelper.getAccentColorRes())));
        host.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(getContext(), themeHelper.getAccentColorRes()));
        // Turning off the drawer indicator is what makes the next onCreateOptionsMenu inflate the
        // batch menu and what routes the home button to exitBatchMode.
        drawerToggle.setDrawerIndicatorEnabled(false);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        navDrawerIconLayout.setVisibility(View.GONE);
        sortSpinner.setVisibility(View.GONE);
        itemTypeTextView.setVisibility(View.GONE);
        numSelectedTextView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is off in batch mode, so no sync can start while items are being
        // selected.
        swipeRefreshLayout.setEnabled(false);
        ((VaultItemAdapter) recyclerView.getAdapter()).setSelectionMode(recyclerView, true);
        addButtonMenu.setVisibility(View.GONE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The menu rebuild is only scheduled here, and it decides which menu to use from the
        // drawer indicator, not from batchMode.
        requireActivity().invalidateOptionsMenu();

        batchMode = true;
    }

    @Override
    public void exitBatchMode() {
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), themeHelper.getPrimaryColorRes())));
        host.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(getContext(), themeHelper.getPrimaryColorRes()));
        // Restores the drawer indicator, so the next menu rebuild inflates the normal sort and
        // search menu.
        drawerToggle.setDrawerIndicatorEnabled(true);
        navDrawerIconLayout.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.VISIBLE);
        itemTypeTextView.setVisibility(View.VISIBLE);
        numSelectedTextView.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);
        VaultItemAdapter adapter = (VaultItemAdapter) recyclerView.getAdapter();
        // The adapter can be missing when this runs from resetToNormalMode before an adapter is
        // set, so selection mode is switched off only if one exists.
        if (adapter != null)
            adapter.setSelectionMode(recyclerView, false);
        addButtonMenu.setVisibility(View.VISIBLE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        requireActivity().invalidateOptionsMenu();

        batchMode = false;
    }

    private void updateAchievementsBadge() {
        if (notificationBadge != null) {
            // The drawer entry badge and the toolbar badge always show or hide together, based on
            // whether the presenter has a pending sync.
            if (vaultModel.hasPendingSync()) {
                notificationBadge.setVisibility(View.VISIBLE);
                unseenNotificationsBadge.setVisibility(View.VISIBLE);
            } else {
                notificationBadge.setVisibility(View.GONE);
                unseenNotificationsBadge.setVisibility(View.GONE);
            }
        }
    }

    private void refreshDiscountBanner() {
        if (bannerView instanceof BeltatecDiscountBanner) {
            ((BeltatecDiscountBanner) bannerView).updateDisplay();
        }

        // Only the drawer text is refreshed when the item limit has been reached. Its visibility
        // is still decided in updateAccountDrawer.
        if (vaultModel.isItemLimitReached()) {
            TextView shareDiscountText = host.getNavigationView().getHeaderView(0).findViewById(R.id.drawer_discount_text);
            shareDiscountText.setText(getString(R.string.share_nav_drawer_text, vaultModel.getUserEmail()));
        }
    }

    private void refreshContent() {
        // Null lets updateEmptyState hide the empty state while the search view is expanded.
        updateEmptyState(null);
    }

    // A null argument shows the empty state only while the search view is collapsed.
    private void updateEmptyState(Boolean showWhenEmpty) {
        boolean empty = recyclerView.getAdapter().getItemCount() == 0;
        boolean allowEmptyState = false;
        if (showWhenEmpty != null && showWhenEmpty) {
            allowEmptyState = true;
        } else if (showWhenEmpty == null) {
            allowEmptyState = searchItem == null || !searchItem.isActionViewExpanded();
        }

        if (empty && allowEmptyState) {
            showEmptyState();
        } else {
            emptyCategoryLayout.setVisibility(View.GONE);
        }

        // The progress view is hidden on every call, so any content refresh also ends the loading
        // indicator.
        progressView.hide();
    }

    private void showEmptyState() {
        emptyCategoryLayout.setVisibility(View.VISIBLE);

        // Each filter has its own image, message and add prompt. Trash shows no prompt and no
        // arrow.
        switch (vaultModel.getFilterType()) {
            case NONE:
                emptyCategoryBear.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_vault_bear));
                emptyCategoryMessage.setText(R.string.empty_vault_message);
                emptyCategorySubtext.setText(R.string.add_new_item);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case LOGINS:
                emptyCategoryBear.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_logins_bear));
                emptyCategoryMessage.setText(R.string.empty_logins_message);
                emptyCategorySubtext.setText(R.string.add_new_login);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case NOTES:
                emptyCategoryBear.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_secure_notes_bear));
                emptyCategoryMessage.setText(R.string.empty_secure_notes_message);
                emptyCategorySubtext.setText(R.string.add_new_secure_note);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case CREDIT_CARDS:
                emptyCategoryBear.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_credit_cards_bear));
                emptyCategoryMessage.setText(R.string.empty_credit_cards_message);
                emptyCategorySubtext.setText(R.string.add_new_credit_card);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case TRASH:
                emptyCategoryBear.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_trash_bear));
                emptyCategoryMessage.setText(R.string.empty_trash_message);
                emptyCategorySubtext.setText("");
                emptyCategorySubtext.setVisibility(View.GONE);
                emptyCategoryArrow.setVisibility(View.GONE);
                break;
        }

        // On screens shorter than 500 dp, the arrow and subtext are hidden for every filter,
        // leaving only the image and message.
        if (displayHelper.getScreenHeight() < displayHelper.dpToPx(500)) {
            emptyCategoryArrow.setVisibility(View.GONE);
            emptyCategorySubtext.setVisibility(View.GONE);
        }
    }

    private void performBatchAction(boolean restore) {
        // A confirmation that arrives after batch mode has already ended does nothing.
        if (!batchMode) {
            return;
        }

        final VaultItemAdapter adapter = (VaultItemAdapter) recyclerView.getAdapter();
        // Selection stays locked until the action reports its result, so the selected items cannot
        // be changed while the work runs.
        adapter.setSelectionLocked(true);

        // The selected ids are copied into a new list, so later changes to the adapter's selection
        // do not alter the ids handed to the presenter.
        ArrayList selectedIds = new ArrayList<>(adapter.getSelectedIds());
        Observable<Boolean> actionTask;

        // Restore uploads the items with false. Outside the trash filter, items are uploaded with
        // true, which moves them to the trash. In the trash filter they are deleted for good. All
        // three results are delivered on the main thread.
        if (restore) {
            actionTask = vaultModel.uploadItems(selectedIds, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        } else if (vaultModel.getFilterType() == FilterType.TRASH) {
            actionTask = vaultModel.deleteItems(selectedIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        } else {
            actionTask = vaultModel.uploadItems(selectedIds, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        }

        // Leaving batch mode and starting a sync happen before subscribing, so the list returns to
        // normal while the action is still pending.
        refreshItems();
        exitBatchMode();
        startSync();

        actionTask.subscribe(new EmptySubscriber() {
            @Override
            public void onNext(Object o) {
                onActionResult((Boolean) o);
            }

            public void onActionResult(Boolean actionSuccessful) {
                // A failed action shows a short error toast. Selection is unlocked whether or not
                // the action succeeded.
                if (!actionSuccessful)
                    Toast.makeText(VaultFragment.this.requireActivity(), R.string.error_batch_items, Toast.LENGTH_SHORT).show();
                adapter.setSelectionLocked(false);
            }
        });
    }

    /**
     * Must be implemented by the activity hosting this fragment. It provides the drawer and
     * navigation view, opens a chosen item, and is told when the vault screen resumes.
     */
    interface VaultHost {
        DrawerLayout getDrawerLayout();
        NavigationView getNavigationView();
        void openItem(VaultItem selectedItem, View itemView);
        void onVaultResumed();
    }
}
