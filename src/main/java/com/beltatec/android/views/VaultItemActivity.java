/*
 * Full-screen editor for one vault item, chosen from the "vault_item" extra and shown in an
 * editable fragment inside the content view. onCreate and onNewIntent both go through
 * redirectToInit, so a new intent replaces the fragment with one for the new item. While resumed,
 * the activity pads the content by the keyboard height and listens for sync-complete broadcasts,
 * which update the fragment when the shown item's uuid is found in the new mappings. Most fragment
 * callbacks simply finish the screen.
 */
package com.beltatec.android.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.beltatec.android.R;
import com.beltatec.android.helper.KeyboardVisibilityListener;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.presenter.BaseVaultPresenter;
import com.beltatec.android.vaultItem.CreditCardVaultItem;
import com.beltatec.android.vaultItem.LoginVaultItem;
import com.beltatec.android.vaultItem.NoteVaultItem;
import com.beltatec.android.vaultItem.VaultItem;

import java.io.Serializable;
import java.util.HashMap;

public class VaultItemActivity extends BaseActivity implements KeyboardVisibilityListener.KeyboardHeightListener, VaultItemFragment2.Callbacks {

    /**
     * Attached to the decor view in onResume and detached in onPause, and reports heights to
     * onKeyboardHeightChanged.
     */
    private KeyboardVisibilityListener screenSecurity = new KeyboardVisibilityListener();
    private BaseVaultPresenter syncHandler;

    private VaultItem item;
    private VaultItemFragment2 itemFragment;
    /**
     * Read from the "autofill_add_item" extra, false when absent.
     */
    private boolean autofillAdd;
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault_item);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        contentView = findViewById(android.R.id.content);
        syncHandler = new BaseVaultPresenter();
        redirectToInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenSecurity.attach(getWindow().getDecorView(), this);
        syncHandler.registerReceiver(syncReceiver, new IntentFilter("vault_item_sync_complete"));
    }

    @Override
    public void onPause() {
        super.onPause();
        screenSecurity.detach();
        syncHandler.unregisterReceiver(syncReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when isValid() returns false and does nothing otherwise; for an
        // autofill add, the task is also moved to the background.
        if (!itemFragment.isValid()) {
            finish();
            if (autofillAdd)
                moveTaskToBack(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item, not just home.
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        redirectToInit();
    }

    @Override
    protected ThemeHelper.ThemeStyle getThemeStyle() {
        return ThemeHelper.ThemeStyle.NO_ACTION_BAR;
    }

    @Override
    public void onCancelled() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onFailed() {
        finish();
    }

    @Override
    public void onPurchased() {
        itemFragment.onVisibilityChanged(false);
    }

    @Override
    public void onPending() {
        finish();
    }

    @Override
    public void onRestored() {
        if (itemFragment != null)
            itemFragment.onDetached();
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        // Sets only the bottom padding and keeps the other three; for example, a height of 300
        // replaces a bottom padding of 0, and an unchanged height skips the call.
        if (contentView.getPaddingBottom() != height)
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), height);
    }

    private void redirectToInit() {
        item = getIntent().getParcelableExtra("vault_item");
        autofillAdd = getIntent().getBooleanExtra("autofill_add_item", false);

        if (!item.isSyncable()) {
            itemFragment = new VaultItemUnavailableFragment();
            // Unsupported items are locked to portrait, and only supported items get
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (item instanceof LoginVaultItem) {
                itemFragment = new LoginItemFragment();
            } else if (item instanceof NoteVaultItem) {
                itemFragment = new NoteItemFragment();
            } else if (item instanceof CreditCardVaultItem) {
                itemFragment = new CreditCardItemFragment();
            }
        }
        itemFragment.setEditable(true);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, itemFragment).commit();
    }

    BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("vault_item_sync_complete")) {
                Serializable serializedMap = intent.getSerializableExtra("sync_complete_new_uuid_mappings");
                // The instanceof check already rules out null; an empty map is ignored, and the
                // fragment is updated only when a mapped item matches the current item's uuid.
                if (serializedMap != null && serializedMap instanceof HashMap) {
                    HashMap newUuidMappings = (HashMap) serializedMap;
                    if (newUuidMappings != null && newUuidMappings.size() > 0) {
                        VaultItem foundItem = syncHandler.findVaultItem(newUuidMappings, item.getUuid());
                        if (foundItem != null) {
                            itemFragment.onVaultItemLoaded(foundItem);
                        }
                    }
                }
            }
        }
    };
}
