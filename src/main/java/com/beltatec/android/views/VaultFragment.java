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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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

import rx.f_2;
import rx.schedulers.Schedulers;

public class VaultFragment extends BaseFragment implements SearchView.c_2, androidx.core.h.h.a_2, VaultActionListener, SwipeCallback.SwipeListener, BannerListener {
    private RelativeLayout container;
    private BeltatecProgressView progressView;
    private BeltatecRecyclerView recyclerView;
    private MenuItem searchItem;
    private androidx.appcompat.app.a_2 drawerToggle;
    private RelativeLayout emptyCategoryLayout;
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

    private boolean selectionEnabled;

    private Boolean batchMode = false;
    private ImageView emptyCategoryBear;
    private TextView emptyCategoryMessage;
    private TextView emptyCategorySubtext;
    private ImageView emptyCategoryArrow;
    private boolean syncing = true;
    private boolean reloading = false;
    private boolean reloadRequired = false;

    private String vaultUuid;
    private VaultListPresenter vaultModel;

    @Override
    public void a(Context context) {
        super.a(context);
        d(true);
    }

    @Override
    public void a_(Bundle savedInstanceState) {
        super.a_(savedInstanceState);
        c(true);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal = inflater.inflate(R.layout.fragment_vault, container,false);

        this.container = retVal.findViewById(R.id.vault_container);
        toolbar = retVal.findViewById(R.id.vault_toolbar);

        toolbar.setOnClickListener(v -> {
            if (addButtonMenu != null && addButtonMenu.b()) {
                addButtonMenu.c(true);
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

        ((AppCompatActivity)n()).a(toolbar);
        ((AppCompatActivity)n()).f().a("");
        ((AppCompatActivity)n()).f().a(true);
        ((AppCompatActivity)n()).f().b(true);

        if (n().getIntent() != null && StringUtils.isNullOrEmpty(vaultUuid)) {
            vaultUuid = n().getIntent().getStringExtra("vault_uuid");
        }

        host = (VaultFragment.VaultHost) n();

        swipeRefreshLayout.setColorSchemeResources(ThemeColors.accentColor());
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!reloading && !syncing) {
                resetToNormalMode();
                startSync();
            }
        });

        recyclerView.setOnTouchListener((v, event) -> {
            if (addButtonMenu.b()) {
                addButtonMenu.c(true);
                return true;
            }
            return false;
        });
        recyclerView.a(new RecyclerView.k() {
            @Override
            public boolean a(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    if (addButtonMenu.b()) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        addButtonMenu.c(true);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void a(boolean b) {

            }

            @Override
            public void b(RecyclerView rv, MotionEvent e) {

            }
        });

        addButtonMenu.setOnMenuToggleListener(opened -> setDrawerLocked(opened));

        SwipeCallback swipeHandler = new SwipeCallback(recyclerView, this);
        androidx.recyclerview.widget.h itemTouchHelper = new androidx.recyclerview.widget.h(swipeHandler);
        itemTouchHelper.a(recyclerView);

        recyclerView.setAdapter(new VaultItemAdapter(recyclerView));
        ((VaultItemAdapter)recyclerView.getAdapter()).setListeners(this, this);

        vaultModel = new VaultListPresenter(vaultUuid, recyclerView);

        setupSortSpinner();

        updateSyncState(syncing || reloading);
        swipeRefreshLayout.setRefreshing(reloading);

        return retVal;
    }

    private void setDrawerLocked(boolean locked) {
        host.getDrawerLayout().setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void D() {
        super.D();

        if(LoginActionMappings.isLoggedIn()) {
            IntentFilter receiverFilter = new IntentFilter();
            receiverFilter.addAction("sync_start");
            receiverFilter.addAction("sync_complete");
            receiverFilter.addAction("sync_update");
            vaultModel.registerReceiver(syncReceiver, receiverFilter);

            vaultModel.registerReceiver(paymentReceiver, new IntentFilter("payment_info_change"));
            vaultModel.registerReceiver(achievementsSyncReceiver, new IntentFilter("achievements_sync_complete"));
            vaultModel.registerReceiver(achievementsReceiver, new IntentFilter("achievements_discount_threshold_update"));
            vaultModel.registerReceiver(discountReceiver, new IntentFilter("DISCOUNT_TEXT_UPDATED"));

            if(host.getNavigationView() != null) {
                updateAchievementsBadge();
                reloadList();
            }

            refreshItems();
            vaultModel.refreshSearch();
            if(vaultModel.getSelectedItems().size() > 0)
                refreshContent();

            host.onVaultResumed();

            updateBanner();
        }
    }

    @Override
    public void E() {
        if(recyclerView != null && recyclerView.getAdapter() != null) {
            ((VaultItemAdapter)recyclerView.getAdapter()).finalizePendingChange();
        }
        super.E();
        vaultModel.unregisterReceiver(syncReceiver);
        vaultModel.unregisterReceiver(paymentReceiver);
        vaultModel.unregisterReceiver(achievementsSyncReceiver);
        vaultModel.unregisterReceiver(achievementsReceiver);
        vaultModel.unregisterReceiver(discountReceiver);
    }

    @Override
    public void d() {
        super.d();
        A().a(1);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {

        if(drawerToggle == null || drawerToggle.c()) {
            toolbar.setNavigationIcon(null);

            inflater.inflate(R.menu.vault_options_menu, menu);

            sortItem = menu.findItem(R.id.sort);
            sortItem.getIcon().setTint(androidx.core.content.a_2.c(l(), ThemeColors.iconColor()));
            sortItem.setOnMenuItemClickListener(this::onSortClick);

            searchItem = menu.findItem(R.id.search);
            searchItem.getIcon().setTint(androidx.core.content.a_2.c(l(), ThemeColors.iconColor()));
            androidx.core.h.h.a(searchItem, this);
            SearchView searchView = (SearchView) androidx.core.h.h.a(searchItem);
            configureSearchView(searchView);
            searchView.setSearchableInfo(((SearchManager) l().getSystemService(Context.SEARCH_SERVICE))
                    .getSearchableInfo(n().getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(this::onSearchClick);

            if(n().getIntent() != null) {
                if(Intent.ACTION_SEARCH.equals(n().getIntent().getAction())) {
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
            if(vaultModel.getFilterType() == FilterType.TRASH) {
                titleId = R.string.batch_delete_title;
                messageId = R.string.batch_delete_message;
                inflater.inflate(R.menu.vault_batch_trashed_items, menu);
                batchTrashItem = menu.findItem(R.id.batch_delete_vault_items);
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
            int finalTitleId = titleId;
            int finalMessageId = messageId;
            batchTrashItem.setOnMenuItemClickListener(v -> onBatchTrashClick(finalTitleId, finalMessageId, v));
        }

        super.a(menu, inflater);

        setSelectionEnabled(selectionEnabled);
    }

    private boolean onSortClick(MenuItem item) {
        openSortSpinner();
        return false;
    }

    private void onSearchClick(View view) {
        host.getDrawerLayout().b();
    }

    private boolean onBatchRestoreClick(MenuItem item) {
        AlertDialog dialog = new AlertDialog.Builder(n())
                .setTitle(R.string.batch_restore_title)
                .setMessage(R.string.batch_restore_message)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    performBatchAction(true);
                    dialog1.dismiss();
                })
                .show();

        vaultModel.showDialog(dialog);
        return true;
    }

    private boolean onBatchTrashClick(int titleId, int messageId, MenuItem v) {
        AlertDialog dialog = new AlertDialog.Builder(n())
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (d, id) -> d.dismiss())
                .setPositiveButton(R.string.ok, (d, id) -> {
                    performBatchAction(false);
                    d.dismiss();
                })
                .show();

        vaultModel.showDialog(dialog);
        return true;
    }

    @Override
    public boolean c(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (addButtonMenu.b()) {
                    addButtonMenu.c(true);
                    return true;
                } else if (drawerToggle.c()) {
                    if (host.getDrawerLayout().g(Gravity.START)) {
                        host.getDrawerLayout().b();
                    } else {
                        host.getDrawerLayout().e(Gravity.START);
                        host.getDrawerLayout().requestLayout();
                    }
                    return true;
                } else {
                    exitBatchMode();
                    return true;
                }
        }

        return super.c(item);
    }

    @Override
    public boolean b(String s) {
        vaultModel.searchItems(s);
        new Handler().postDelayed(() -> {
            if(StringUtils.isNullOrEmpty(s)) {
                refreshContent();
            }
        }, 50);
        return true;
    }

    @Override
    public boolean a(String s) {
        return true;
    }

    @Override
    public boolean a(MenuItem item) {
        updateEmptyState(false);
        if (addButtonMenu.b()) {
            addButtonMenu.c(true);
            return false;
        }
        animateSearchMode(true);
        addButtonMenu.c(true);
        addButtonMenu.setVisibility(View.GONE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideBanner();

        return true;
    }

    @Override
    public boolean b(MenuItem item) {
        animateSearchMode(false);
        addButtonMenu.setVisibility(View.VISIBLE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        b((String) null);
        updateEmptyState(true);
        updateBanner();
        return true;
    }

    @Override
    public void openItem(VaultItem item, View view) {
        if (addButtonMenu.b()) {
            addButtonMenu.c(true);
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

    public boolean isInBatchMode() {
        if (batchMode)
            exitBatchMode();
        return batchMode;
    }

    public void resetToNormalMode() {
        exitBatchMode();

        VaultItemAdapter adapter = (VaultItemAdapter) recyclerView.getAdapter();
        if (adapter != null)
            adapter.finalizePendingChange();
        host.getDrawerLayout().b();
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        sortSpinner.setVisibility(View.VISIBLE);
        if (searchItem != null)
            searchItem.setVisible(true);
        if (sortItem != null)
            sortItem.setVisible(true);
        addButtonMenu.c(false);

        ((AppCompatActivity) n()).f().a(true);
        refreshContent();
    }

    @Override
    public void onSelectionCountChanged(int numSelected) {
        if (numSelected == 1) {
            numSelectedTextView.setText(R.string.one_item_selected);
        } else {
            numSelectedTextView.setText(a(R.string.multiple_items_selected, numSelected));
        }
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;

        if (batchRestoreItem != null) {
            batchRestoreItem.setEnabled(enabled);
            Drawable icon = androidx.core.content.a_2.a(l(), R.drawable.ic_restore);
            icon.setTint(-1);

            if(!enabled) {
                icon.mutate();
                icon.setAlpha(127);
            }

            batchRestoreItem.setIcon(icon);
        }

        if (batchTrashItem != null) {
            batchTrashItem.setEnabled(enabled);
            Drawable icon = androidx.core.content.a_2.a(l(), R.drawable.ic_trash);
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
        if (addButtonMenu.b()) {
            addButtonMenu.c(true);
        } else if (!searchItem.isActionViewExpanded() && !batchMode && !recyclerView.s() && !reloading && !syncing) {
            enterBatchMode();
            return true;
        }
        return false;
    }

    @Override
    public void onSwiping(boolean swiping) {
        swipeRefreshLayout.setEnabled(!swiping);
    }

    @Override
    public boolean isSwipeEnabled() {
        return swipeRefreshLayout.b();
    }

    @Override
    public void resetSwipe() {
        refreshContent();
        recyclerView.getLayoutManager().a(vaultModel.getSelectedItems());
    }

    @Override
    public void onBannerAction(BeltaTecBanner banner) {
        if ((bannerView.getVisibility() != View.VISIBLE)) {
            banner.refresh();
            banner.setListener(this);
            this.bannerView = banner;

            if (banner.isMinimized()) {
                discountBearMinimized.setVisibility(View.VISIBLE);
            } else {
                discountBearMinimized.setVisibility(View.GONE);
            }
        }
    }

    private void toggleNavDrawer() {
        if (host.getDrawerLayout().g(Gravity.START)) {
            host.getDrawerLayout().b();
        } else {
            host.getDrawerLayout().e(Gravity.START);
            host.getDrawerLayout().requestLayout();
        }
    }

    private void startSyncFromStatus() {
        if (addButtonMenu != null && addButtonMenu.b()) {
            addButtonMenu.c(true);
            return;
        }
        if (!reloading && !syncing) {
            resetToNormalMode();
            startSync();
        }
    }

    private void addNewItem(VaultItemType type) {
        addButtonMenu.c(true);
        searchItem.collapseActionView();
        vaultModel.launchEditor(type);
    }


    private void openPurchase() {
        if (addButtonMenu != null && addButtonMenu.b()) {
            addButtonMenu.c(true);
            return;
        }

        Intent intent = new Intent(n(), PurchaseActivity.class);
        a(intent);
    }

    public void refreshItems() {
        int numSelected = vaultModel.getSelectedItems().size();

        vaultModel.reloadItems();

        if(numSelected != vaultModel.getSelectedItems().size()) {
            refreshContent();
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent intent) {
        super.a(requestCode, resultCode, intent);

        if(requestCode == 436 && resultCode == Activity.RESULT_OK && intent != null) {
            String password = intent.getCharSequenceExtra("generated_password").toString();
            int passwordStrength = intent.getIntExtra("generated_password_strength", 0);

            addButtonMenu.c(true);
            searchItem.collapseActionView();

            vaultModel.createLoginItem(password, passwordStrength);
        }
    }

    public void setupNavigationDrawer() {
        drawerToggle = new androidx.appcompat.app.a_2(n(), host.getDrawerLayout(), R.string.open_menu, R.string.close_menu);
        host.getDrawerLayout().a(drawerToggle);
        drawerToggle.a();
        host.getNavigationView().a(R.menu.drawer_view);
        host.getNavigationView().b(R.layout.drawer_header);

        MenuItem nav_achievements = host.getNavigationView().getMenu().findItem(R.id.nav_achievements);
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
        l().startActivity(DialogInjector.createIntent());
        host.getDrawerLayout().b();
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
        startActivityForResult(BeltaTecBannerInjector.createIntent(), 436);
        return true;
    }

    private void setFilter(FilterType filter) {
        itemTypeTextView.setText(filter.getTitle());
        vaultModel.setFilterType(filter);
        refreshContent();
        host.getDrawerLayout().b();
    }

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sync_start".equals(intent.getAction())) {
                updateSyncState(true);
            } else if ("sync_complete".equals(intent.getAction())) {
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
            PaymentInfo paymentInfo = (PaymentInfo) org.parceler.e.a(intent.getParcelableExtra("payment_info_change_value"));
            PaymentInfo previousPaymentInfo = (PaymentInfo) org.parceler.e.a(intent.getParcelableExtra("previous_payment_info"));

            reloadRequired = previousPaymentInfo.isPaid() != paymentInfo.isPaid();

            if (reloadRequired && !paymentInfo.isPaid() && !paymentInfo.isTrial && previousPaymentInfo.isTrial) {
                n().m().a().a(android.R.id.content, new TrialEndedFragment()).a((String) null).b();
                n().m().b();
            }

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
        Animation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(500);
        fadeAnim.setRepeatCount(0);
        fadeAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                searchItem.setVisible(!searching);
                sortItem.setVisible(!searching);

                ((AppCompatActivity) VaultFragment.this.n()).f().a(!searching);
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
        searchView.setMaxWidth(Integer.MAX_VALUE);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(androidx.core.content.a_2.c(l(), ThemeColors.iconColor()));
        searchEditText.setHintTextColor(androidx.core.content.a_2.c(l(), ThemeColors.hintColor()));
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        searchIcon.getDrawable().setTint(androidx.core.content.a_2.c(l(), ThemeColors.iconColor()));
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.getDrawable().setTint(androidx.core.content.a_2.c(l(), ThemeColors.iconColor()));
    }

    private boolean onSearchEditorAction(TextView view, int action, KeyEvent e) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            BannerListener.hideKeyboard(view);
            return true;
        }
        return false;
    }

    private synchronized void updateBanner() {
        BeltaTecBanner newBanner = BannerProvider.getBanner();

        if (newBanner != null && (bannerView.getVisibility() != View.VISIBLE || !newBanner.getClass().equals(bannerView.getClass()))) {
            if (bannerView instanceof BeltaTecBanner) {
                ((BeltaTecBanner) bannerView).hide(true);
            }

            newBanner = newBanner.attachTo(bannerView.getParent(), newBanner);

            if (newBanner != null) {
                newBanner.setListener(this);
            }

            if (bannerView instanceof BeltaTecBanner) {
                ((BeltaTecBanner) bannerView).refresh();
            }
        } else if (bannerView instanceof BeltatecDiscountBanner) {
            ((BeltatecDiscountBanner) bannerView).refreshAchievements();
        }
    }

    private void hideBanner() {
        if (bannerView instanceof BeltaTecBanner) {
            ((BeltaTecBanner) bannerView).hide(false);
        }
        discountBearMinimized.setVisibility(View.GONE);
    }

    private void reloadList() {
        updatePaymentState(vaultModel.getPaymentInfo());
    }

    private void updatePaymentState(PaymentInfo paymentInfo) {
        upgradeButton.setVisibility((paymentInfo.isTrial || !paymentInfo.isPaid()) ? View.VISIBLE : View.GONE);
        updateAccountDrawer(paymentInfo);
        setSyncingState(syncing, paymentInfo.isPaid());
    }

    private void updateAccountDrawer(PaymentInfo paymentInfo) {
        if (host.getNavigationView() != null) {
            ((ImageView)host.getNavigationView().c(0).findViewById(R.id.drawer_account_picture)).setImageDrawable(androidx.core.content.a_2.a(l(), (paymentInfo.isPaid() ? R.drawable.drawer_account_paid : R.drawable.drawer_account_free)));
            ((TextView)host.getNavigationView().c(0).findViewById(R.id.drawer_account_type)).setText(paymentInfo.isPaid() ? R.string.beltatec_premium : R.string.beltatec_free);

            TextView accountFreeTrial = host.getNavigationView().c(0).findViewById(R.id.drawer_account_free_trial);

            CharSequence subscriptionMessage;
            if (paymentInfo.isTrial && !StringUtils.isNullOrEmpty(subscriptionMessage = vaultModel.getTrialMessage(paymentInfo.fullVersionUntil))) {
                accountFreeTrial.setVisibility(View.VISIBLE);
                accountFreeTrial.setText(subscriptionMessage);
            } else {
                accountFreeTrial.setVisibility(View.GONE);
            }

            View upgradeButton = host.getNavigationView().c(0).findViewById(R.id.drawer_upgrade_button);
            upgradeButton.setVisibility((paymentInfo.isTrial || !paymentInfo.isPaid()) ? View.VISIBLE : View.GONE);
            upgradeButton.setOnClickListener(this::onDrawerUpgradeClick);

            TextView shareDiscountText = host.getNavigationView().c(0).findViewById(R.id.drawer_discount_text);

            if (upgradeButton.getVisibility() == View.VISIBLE) {
                shareDiscountText.setText(a(R.string.share_nav_drawer_text, vaultModel.getUserEmail()));
                shareDiscountText.setVisibility(vaultModel.isItemLimitReached() ? View.VISIBLE : View.GONE);
            } else {
                shareDiscountText.setVisibility(View.GONE);
            }
        }
    }

    private void onDrawerUpgradeClick(View v) {
        host.getDrawerLayout().b();
        openPurchase();
    }

    private void updateSyncState(boolean isSyncing) {
        boolean isPaid = vaultModel.hasActiveSubscription();

        setSyncingState(isSyncing, isPaid);
    }

    private void setSyncingState(boolean isSyncing, boolean isPaid) {
        syncing = isSyncing;
        if (syncing && isPaid) {
            syncStatusText.setText(R.string.syncing);
            syncStatusIcon.setImageDrawable(androidx.core.content.a_2.a(l(), R.drawable.ic_syncing));

            Animation spin = AnimationUtils.loadAnimation(l(), R.anim.syncing_animation);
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

        f_2<Boolean> syncRun = vaultModel.syncItems();
        if (syncRun != null) {
            reloading = true;
            swipeRefreshLayout.setRefreshing(true);

            updateSyncState(true);

            AlertHelper.addSubscription(syncRun
                    .b(Schedulers.io())
                    .a(rx.a.b.a_2.a())
                    .b(new EmptySubscriber() {
                        @Override
                        public void onNext(Object o) {
                            onSyncResult((Boolean) o);
                        }

                        public void onSyncResult(Boolean result) {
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
        sortSpinner.setOnTouchListener((v, event) -> {
            if (addButtonMenu.b()) {
                addButtonMenu.c(true);
                return true;
            }
            return false;
        });
        sortSpinner.post(this::setupSortListener);
    }

    private void setupSortListener() {
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                SortOrder sortOrder = (SortOrder) parent.getItemAtPosition(position);
                vaultModel.applySortOption(sortOrder);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void openSortSpinner() {
        if (addButtonMenu.b()) {
            addButtonMenu.c(true);
        } else {
            sortSpinner.performClick();
        }
    }

    private void enterBatchMode() {
        ((AppCompatActivity) n()).f().a(new ColorDrawable(androidx.core.content.a_2.c(l(), ThemeColors.accentColor())));
        host.getDrawerLayout().setStatusBarBackgroundColor(androidx.core.content.a_2.c(l(), ThemeColors.accentColor()));
        drawerToggle.a(false);
        ((AppCompatActivity) n()).f().b(R.drawable.ic_back_white);
        navDrawerIconLayout.setVisibility(View.GONE);
        sortSpinner.setVisibility(View.GONE);
        itemTypeTextView.setVisibility(View.GONE);
        numSelectedTextView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);
        ((VaultItemAdapter) recyclerView.getAdapter()).setSelectionMode(recyclerView, true);
        addButtonMenu.setVisibility(View.GONE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        n().n_();

        batchMode = true;
    }

    @Override
    public void exitBatchMode() {
        ((AppCompatActivity) n()).f().a(new ColorDrawable(androidx.core.content.a_2.c(l(), ThemeColors.primaryColor())));
        host.getDrawerLayout().setStatusBarBackgroundColor(androidx.core.content.a_2.c(l(), ThemeColors.primaryColor()));
        drawerToggle.a(true);
        navDrawerIconLayout.setVisibility(View.VISIBLE);
        sortSpinner.setVisibility(View.VISIBLE);
        itemTypeTextView.setVisibility(View.VISIBLE);
        numSelectedTextView.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);
        VaultItemAdapter adapter = (VaultItemAdapter) recyclerView.getAdapter();
        if (adapter != null)
            adapter.setSelectionMode(recyclerView, false);
        addButtonMenu.setVisibility(View.VISIBLE);
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        n().n_();

        batchMode = false;
    }

    private void updateAchievementsBadge() {
        if (notificationBadge != null) {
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

        if (vaultModel.isItemLimitReached()) {
            TextView shareDiscountText = host.getNavigationView().c(0).findViewById(R.id.drawer_discount_text);
            shareDiscountText.setText(a(R.string.share_nav_drawer_text, vaultModel.getUserEmail()));
        }
    }

    private void refreshContent() {
        updateEmptyState(null);
    }

    // A null argument shows the empty state only while the search view is collapsed.
    private void updateEmptyState(Boolean showWhenEmpty) {
        boolean empty = recyclerView.getAdapter().a() == 0;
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

        progressView.c();
    }

    private void showEmptyState() {
        emptyCategoryLayout.setVisibility(View.VISIBLE);

        switch (vaultModel.getFilterType()) {
            case NONE:
                emptyCategoryBear.setImageDrawable(androidx.core.content.a_2.a(l(), R.drawable.empty_vault_bear));
                emptyCategoryMessage.setText(R.string.empty_vault_message);
                emptyCategorySubtext.setText(R.string.add_new_item);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case LOGINS:
                emptyCategoryBear.setImageDrawable(androidx.core.content.a_2.a(l(), R.drawable.empty_logins_bear));
                emptyCategoryMessage.setText(R.string.empty_logins_message);
                emptyCategorySubtext.setText(R.string.add_new_login);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case NOTES:
                emptyCategoryBear.setImageDrawable(androidx.core.content.a_2.a(l(), R.drawable.empty_secure_notes_bear));
                emptyCategoryMessage.setText(R.string.empty_secure_notes_message);
                emptyCategorySubtext.setText(R.string.add_new_secure_note);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case CREDIT_CARDS:
                emptyCategoryBear.setImageDrawable(androidx.core.content.a_2.a(l(), R.drawable.empty_credit_cards_bear));
                emptyCategoryMessage.setText(R.string.empty_credit_cards_message);
                emptyCategorySubtext.setText(R.string.add_new_credit_card);
                emptyCategorySubtext.setVisibility(View.VISIBLE);
                emptyCategoryArrow.setVisibility(View.VISIBLE);
                break;
            case TRASH:
                emptyCategoryBear.setImageDrawable(androidx.core.content.a_2.a(l(), R.drawable.empty_trash_bear));
                emptyCategoryMessage.setText(R.string.empty_trash_message);
                emptyCategorySubtext.setText("");
                emptyCategorySubtext.setVisibility(View.GONE);
                emptyCategoryArrow.setVisibility(View.GONE);
                break;
        }

        if (BannerListener.screenHeight() < BannerListener.dpToPx(500)) {
            emptyCategoryArrow.setVisibility(View.GONE);
            emptyCategorySubtext.setVisibility(View.GONE);
        }
    }

    private void performBatchAction(boolean restore) {
        if (!batchMode) {
            return;
        }

        final VaultItemAdapter adapter = (VaultItemAdapter) recyclerView.getAdapter();
        adapter.setSelectionLocked(true);

        ArrayList selectedIds = new ArrayList<>(adapter.getSelectedIds());
        f_2<Boolean> actionTask;

        if (restore) {
            actionTask = vaultModel.uploadItems(selectedIds, false)
                .b(Schedulers.io())
                .a(rx.a.b.a_2.a());
        } else if (vaultModel.getFilterType() == FilterType.TRASH) {
            actionTask = vaultModel.deleteItems(selectedIds)
                .b(Schedulers.io())
                .a(rx.a.b.a_2.a());
        } else {
            actionTask = vaultModel.uploadItems(selectedIds, true)
                .b(Schedulers.io())
                .a(rx.a.b.a_2.a());
        }

        refreshItems();
        exitBatchMode();
        startSync();

        actionTask.b(new EmptySubscriber() {
            @Override
            public void onNext(Object o) {
                onActionResult((Boolean) o);
            }

            public void onActionResult(Boolean actionSuccessful) {
                if (!actionSuccessful)
                    Toast.makeText(VaultFragment.this.n(), R.string.error_batch_items, Toast.LENGTH_SHORT).show();
                adapter.setSelectionLocked(false);
            }
        });
    }

    interface VaultHost {
        DrawerLayout getDrawerLayout();
        NavigationView getNavigationView();
        void openItem(VaultItem selectedItem, View itemView);
        void onVaultResumed();
    }
}
