/*
 * Hosts the vault list and, on wide screens, shows the selected item read-only beside it; on
 * narrow screens items open through the navigator in a separate screen. onCreate saves the
 * inflated constraints as the collapsed layout and builds a split layout from them. showItem
 * applies the split set and places an item fragment, and onPending applies the collapsed set again
 * and removes the fragment. selectedItem and itemFragment are shared by these paths and cleared
 * together in onPending. A "lock" receiver is registered only between onResume and onPause; it
 * locks the vault and sends the user to the init screen.
 */
package com.beltatec.android.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.transition.TransitionManager;

import com.google.android.material.navigation.NavigationView;
import com.beltatec.android.R;
import com.beltatec.android.dialog.RestartAutofillDialog;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.presenter.VaultItemNavigator;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

public class VaultActivity extends BaseActivity implements VaultFragment.VaultHost, VaultItemFragment2.Callbacks {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private VaultItemNavigator vaultSession;
    private ViewGroup itemContainer;
    private VaultFragment vaultFragment;
    private View dividerView;
    private Boolean isWideLayout;
    private ConstraintSet collapsedConstraints;
    private ConstraintSet splitConstraints;
    private ConstraintLayout rootLayout;
    private VaultItem selectedItem;
    private VaultItemFragment2 itemFragment;

    /**
     * Blocks a second openItem while an earlier narrow-screen open is still in progress; set from
     * the navigator's result and reset to false in every onResume, so coming back to this screen
     * allows a new open.
     */
    private boolean itemOpening;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault);
        drawerLayout = findViewById(R.id.vault_drawer_layout);
        navigationView = findViewById(R.id.vault_navigation_view);
        itemContainer = findViewById(R.id.vault_item_fragment_container);
        rootLayout = findViewById(R.id.vault_constraint_layout);
        dividerView = findViewById(R.id.fragment_divider);
        findViewById(R.id.nav_settings_button).setOnClickListener(view -> onSettingsClicked(view));
        findViewById(R.id.nav_lock_button).setOnClickListener(view -> onLockClicked(view));

        // Runs before vaultSession and the constraint sets exist, so isWideLayout is set before
        // openItem reads it; selectedItem is still null here, so the branch that uses vaultSession
        // is skipped.
        onConfigurationChanged(getResources().getConfiguration());

        vaultSession = new VaultItemNavigator(getIntent().getStringExtra("vault_uuid"));

        collapsedConstraints = new ConstraintSet();
        // Cloned from the layout as inflated, so this set records the starting arrangement that
        // onPending goes back to.
        collapsedConstraints.clone(rootLayout);

        // Side-by-side layout: the divider is pinned to the split view guide
        splitConstraints = new ConstraintSet();
        // Starts as a copy of the collapsed set, so the split set differs only by the three
        // connections made below.
        splitConstraints.clone(collapsedConstraints);
        splitConstraints.connect(R.id.vault_fragment_container,
                2,
                R.id.fragment_divider,
                1);
        splitConstraints.connect(R.id.fragment_divider,
                2,
                R.id.split_view_guide,
                2);
        splitConstraints.connect(R.id.fragment_divider,
                1,
                R.id.split_view_guide,
                1);

        // The cast holds only if the layout declares this fragment as a VaultFragment;
        // setupNavigationDrawer then calls back into getDrawerLayout and getNavigationView.
        vaultFragment = (VaultFragment)getSupportFragmentManager().findFragmentById(R.id.vault_fragment);
        vaultFragment.setupNavigationDrawer();
        drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, themeManager.getStatusBarColorRes()));

        // At most one dialog is shown at start, and the navigator keeps it so that onDestroy can
        // dismiss it.
        if (vaultSession.tryAutoUnlock()) {
            VaultItemIntentFactory dialog = new VaultItemIntentFactory(this);
            dialog.show();
            vaultSession.showDialog(dialog);
        } else if (vaultSession.isAutoFillReady()) {
            RestartAutofillDialog restartDialog = new RestartAutofillDialog(this);
            restartDialog.show();
            vaultSession.showDialog(restartDialog);
        }
    }

    private void onSettingsClicked(View view) {
        startActivity(preferencesStore.createSettingsIntent());
        drawerLayout.closeDrawers();
    }

    private void onLockClicked(View view) {
        vaultSession.lockVault();
        Intent intent = initIntentFactory.createLoginIntent();
        intent.putExtra("close_after_init", false);
        startActivity(intent);
    }

    @Override
    protected ThemeHelper.ThemeStyle getThemeStyle() {
        return ThemeHelper.ThemeStyle.NO_ACTION_BAR;
    }

    @Override
    protected void onInitLaunched() {
        vaultFragment.resetToNormalMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so a lock broadcast is handled only while this
        // screen is in the foreground.
        vaultSession.registerReceiver(lockReceiver, new IntentFilter("lock"));
        itemOpening = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        vaultSession.unregisterReceiver(lockReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vaultSession.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // When m().e() returns 0, back moves the task to the background instead of finishing,
        // unless the list is in batch mode, where back does nothing here; otherwise m().c()
        // handles it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!vaultFragment.isInBatchMode()) {
                moveTaskToBack(true);
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the screen turns narrow while an item is shown beside the list, the item is reopened
        // through the navigator and onPending tears down the split panel.
        isWideLayout = settingsHelper.isWideLayout();
        if (selectedItem != null && !isWideLayout) {
            dividerView.setVisibility(View.GONE);
            vaultSession.openItem(selectedItem, this);
            onPending();
        }
    }

    @Override
    public void openItem(VaultItem vaultItem, View rowView) {
        if (itemOpening) {
            return;
        }

        if (!isWideLayout) {
            itemOpening = vaultSession.openItemWithTransition(vaultItem, this, rowView);
        } else {
            showItem(vaultItem);
        }
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public NavigationView getNavigationView() {
        return navigationView;
    }

    @Override
    public void onVaultResumed() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onFailed() {
        getSupportFragmentManager()
            .beginTransaction()
            .remove(itemFragment)
            .commit();
        vaultFragment.refreshItems();
        itemContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPurchased() {
        // Needs selectedItem to be non-null, so this only works while an item is shown in the
        // split panel.
        startActivity(vaultSession.createEditIntent(vaultFragment.getVaultItems(),
                selectedItem.getUuid()));
    }

    @Override
    public void onPending() {
        // Cleared first so that a later configuration change does not reopen an item that is no
        // longer shown.
        selectedItem = null;
        TransitionManager.beginDelayedTransition(rootLayout);
        collapsedConstraints.applyTo(rootLayout);
        getSupportFragmentManager()
                .beginTransaction()
                .remove(itemFragment)
                .commit();
        itemFragment = null;
    }

    @Override
    public void onRestored() {
        if (itemFragment != null)
            itemFragment.onDetached();
    }

    private void showItem(VaultItem item) {
        // Returns early only while the container is visible; after onFailed hides it, the same
        // item is shown again.
        if ((item == null || item.equals(selectedItem)) && itemContainer.getVisibility() == View.VISIBLE)
            return;
        selectedItem = item;
        Intent intent = vaultSession.createViewIntent(item);
        // The view intent's extras are merged into this activity's intent, and the item is read
        // back from those extras rather than taken from the argument.
        setIntent(getIntent().putExtras(intent));
        VaultItem vaultItem = getIntent().getParcelableExtra("vault_item");

        if (!vaultItem.isSyncable()) {
            itemFragment = new VaultItemUnavailableFragment();
        } else if (vaultItem instanceof LoginVaultItem) {
            itemFragment = new LoginItemFragment();
        } else if (vaultItem instanceof NoteVaultItem) {
            itemFragment = new NoteItemFragment();
        } else if (vaultItem instanceof CreditCardVaultItem) {
            itemFragment = new CreditCardItemFragment();
        }
        // Read-only here, while VaultItemActivity makes its fragment editable.
        itemFragment.setEditable(false);

        TransitionManager.beginDelayedTransition(rootLayout);
        // Applied after beginDelayedTransition so that the change to the split arrangement is
        // animated.
        splitConstraints.applyTo(rootLayout);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vault_item_fragment_container,
                        itemFragment)
                .commit();
        itemContainer.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }

    BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("lock")) {
                vaultSession.lockVault();
                startActivity(initIntentFactory.createLoginIntent(false));
                // Finishing after starting the init screen keeps the unlocked vault list from
                // staying behind it.
                finish();
            }
        }
    };
}
