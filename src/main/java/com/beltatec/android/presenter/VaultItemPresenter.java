/*
 * Drives the screen for one vault item: saving and versioning it, moving it into or out of trash,
 * building share links and app or web intents, copying to the clipboard, and making month and year
 * spinner adapters. Save results come back as broadcast intents through the broadcast helper, not
 * as return values. Trash, restore and share return Rx streams that the caller subscribes to. The
 * presented item and the editing flag are the shared state: a first save sends an add, after which
 * editing is true and each later save bumps the version and sends an update.
 */
package com.beltatec.android.presenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;
import android.widget.ArrayAdapter;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.HintSpinnerAdapter;
import com.beltatec.android.analytics.hivemind.FeatureUsedEvent;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.DeleteVaultItemInteractor;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.interactors.ItemShareLinkGenerator;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.model2.AccountItem;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.response.NativeResponse;
import com.beltatec.android.response.VaultItemsResponse;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.vaultItem.VaultItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

public class VaultItemPresenter {
    public String tag = VaultItemPresenter.class.getSimpleName();
    VaultItemDatabaseHelper vaultItemDao;
    VaultDatabaseHelper vaultStore;
    AchievementRepository vaultDatabase;
    Context context;
    BroadcastHelper receiverRegistrar;
    ClipboardHelper clipboardHelper;
    DialogManager dialogManager;
    MainIntents syncState;
    VaultItemIntents itemLinkProvider;
    NativeHelper vaultLockHelper;
    AppSearchHelper fieldPairHelper;
    /**
     * The item this presenter acts on; save, sync, share and trackItemAdded read it, and
     * subscribeToSave copies server-assigned ids into it.
     */
    private VaultItem vaultItem;
    /**
     * Chooses update or add on save, and is forced to true once a save is subscribed.
     */
    private boolean editing;

    private int monthCount = 12;
    /**
     * createYearAdapter uses dayCount as the number of consecutive years it lists.
     */
    private int dayCount = 31;

    public VaultItemPresenter(VaultItem item, boolean editItem) {
        BaseApplication.getComponent().inject(this);
        vaultItem = item;
        editing = editItem;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean isEditing) {
        editing = isEditing;
    }

    public String formatDate(Long date) {
        // The Long is read as epoch milliseconds and formatted with English month names and a
        // 12-hour clock, whatever the device locale.
        return new SimpleDateFormat("MMM d, yyyy 'at' h:mm aaa", Locale.ENGLISH).format(date);
    }

    public void saveVaultItem() {
        // Without an initialized native helper nothing is saved; only a not-saved broadcast
        // carrying the lock flag goes out.
        if (!vaultLockHelper.isInitialized()) {
            Intent intent = new Intent("vault_item_not_saved");
            intent.putExtra("vault_item_lock", true);
            receiverRegistrar.dispatchIntent(intent, 1);
        } else {
            // An edit gets a new version before the request is built, so the request is made from
            // the bumped item.
            if (editing) {
                vaultItem.newVersion();
            }
            // Achievement tracking runs before the save, whatever the save's outcome.
            trackItemAdded();
            VaultItemRequest request = new VaultItemRequest(vaultItem);
            VaultItemSaveInteractor saveInteractor = new VaultItemSaveInteractor();
            Observable save = saveInteractor.saveItem(request, editing);
            // Only the subscription is moved to the io scheduler; results are handled on whatever
            // thread the save emits on.
            subscribeToSave(save.subscribeOn(Schedulers.io()));
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        receiverRegistrar.registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receiverRegistrar.unregisterReceiver(receiver);
    }

    private void subscribeToSave(Observable<VaultItemsResponse> save) {
        final String intentAction;
        // The action is fixed from editing before the flag is set true below, so a first save
        // still reports an add.
        if (editing) {
            intentAction = "vault_item_updated";
        } else {
            intentAction = "vault_item_added";
        }
        final Intent resultIntent = new Intent(intentAction);
        // Set before the result arrives, so a second save started in the meantime is already sent
        // as an update.
        editing = true;
        save.subscribe(new EmptySubscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((VaultItemsResponse) response);
            }

            public void handleResponse(VaultItemsResponse response) {
                // A success without a first item carrying a uuid still reaches receivers as an
                // error.
                if (response.success) {
                    if (response.items == null ||
                            response.items.size() == 0 ||
                            response.items.get(0) == null ||
                            StringUtils.isNullOrEmpty(response.items.get(0).getUuid())) {
                        resultIntent.putExtra("vault_item_error",
                                context.getString(R.string.error_vault_item_creation));
                    }
                } else {
                    // On failure, hasMore selects the lock extra instead of the generic creation
                    // error.
                    if (response.hasMore) {
                        resultIntent.putExtra("vault_item_lock", true);
                    } else {
                        resultIntent.putExtra("vault_item_error",
                                context.getString(R.string.error_vault_item_creation));
                    }
                }
                // Server ids and the update date are copied from the first returned item whether
                // or not the save succeeded.
                if (response.items != null && response.items.size() > 0) {
                    if (response.items.get(0) != null) {
                        VaultItem responseItem = response.items.get(0);
                        vaultItem.setUuid(responseItem.getUuid());
                        vaultItem.setItemUuid(responseItem.getItemUuid());
                        vaultItem.setPreviousUuid(responseItem.getPreviousUuid());
                        vaultItem.setDateUpdated(responseItem.getDateUpdated());
                    }
                }
                // The result broadcast always goes out, followed by a sync update intent from the
                // injected intent factory.
                receiverRegistrar.dispatchIntent(resultIntent, 1);
                receiverRegistrar.sendIntent(syncState.createSyncUpdateIntent());
            }
        });
    }

    public Observable syncVaultItem() {
        // Returns null, not an empty stream, when there is no stored copy under the item's uuid.
        VaultItem storedItem = vaultItemDao.getVaultItem(vaultItem.getUuid());
        Observable orig;
        if (storedItem != null) {
            // The local row is deleted at once, before the returned stream is subscribed, so from
            // here the local copy lives only in storedItem.
            vaultItemDao.deleteVaultItem(vaultItem.getUuid());
            // An item not yet in trash is saved again as a trashed new version; one already in
            // trash is removed through a delete request with its uuid and vault uuid.
            if (!vaultItem.getTrash()) {
                storedItem.setTrash(true);
                storedItem.newVersion();
                orig = new VaultItemSaveInteractor().saveItem(new VaultItemRequest(storedItem), true);
                return orig.subscribeOn(Schedulers.io());
            } else {
                DeleteVaultItemInteractor delete = new DeleteVaultItemInteractor();
                orig = delete.deleteItem(new DeleteVaultItemRequest(storedItem.getUuid(), storedItem.getVaultUuid()));
                return orig.subscribeOn(Schedulers.io());
            }
        }
        return null;
    }

    public Observable unlockVaultItem() {
        // Unlike syncVaultItem, a missing stored copy gives an empty stream rather than null.
        VaultItem item = vaultItemDao.getVaultItem(vaultItem.getUuid());
        if (item == null) {
            return Observable.empty();
        }
        // The local row is removed first, as in syncVaultItem, and then the stored copy is taken
        // out of trash, given a new version and saved as an edit.
        vaultItemDao.deleteVaultItem(item.getUuid());
        item.setTrash(false);
        item.newVersion();
        return new VaultItemSaveInteractor().saveItem(new VaultItemRequest(item), true).subscribeOn(Schedulers.io());
    }

    public List<AccountItem> getVaultItemFields() {
        List<AccountItem> itemList = new ArrayList<>();
        for (Pair<String, String> fieldItem : fieldPairHelper.searchAppsByName(vaultItem.getName())) {
            // Each pair becomes an account item with its second value before its first and the
            // flag set to true.
            itemList.add(new AccountItem(true, fieldItem.second, fieldItem.first));
        }
        return itemList;
    }

    public Intent getLaunchIntent(String packageName) {
        // Null, empty, and any package whose lowercased name contains the fixed substring get no
        // intent; other packages can still give null when the package manager finds no launch
        // activity for them.
        if (StringUtils.isNullOrEmpty(packageName) || packageName.toLowerCase().contains("beltatec")) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public Intent buildItemLink(String target) {
        return itemLinkProvider.createWebSearchIntent(target, vaultItem.getUuid());
    }

    public Single<String> shareObservable() {
        // Each subscription runs shareVaultItem again, including its analytics event and the
        // encryption.
        return Single.create(this::shareVaultItem);
    }

    private void shareVaultItem(final SingleSubscriber subscriber) {
        new HivemindEventInteractor().sendEvent(new FeatureUsedEvent("item_share_click"));
        vaultItem.readContent();
        NativeResponse response = vaultLockHelper.encryptSecretMessage(vaultItem.toJson().toString());
        // Only the encrypted body goes to the link generator, and its success or error passes
        // straight to the outer subscriber; a failed encryption ends in an IllegalStateException.
        if (response.isSuccessful()) {
            new ItemShareLinkGenerator().createShareLink(response.body).subscribe(new SingleSubscriber<String>() {
                @Override
                public void onSuccess(String s) {
                    subscriber.onSuccess(s);
                }

                @Override
                public void onError(Throwable throwable) {
                    subscriber.onError(throwable);
                }
            });
        } else {
            subscriber.onError(new IllegalStateException("Item encryption failed"));
        }
    }

    public void copyToClipboard(String value) {
        clipboardHelper.copyText(value);
    }

    public ArrayAdapter<String> createMonthAdapter() {
        List<String> vals = new ArrayList<>();
        // The first entry is the hint text, and months follow as 01 to 12, e.g. 3 becomes 03 while
        // 10 keeps its two digits.
        vals.add(context.getString(R.string.select));
        for (int i = 1; i <= monthCount; i++) {
            String month = "" + i;
            if (month.length() < 2) {
                month = "0" + month;
            }
            vals.add(month);
        }
        ArrayAdapter<String> spinnerAdapter = new HintSpinnerAdapter(context, vals);
        spinnerAdapter.setDropDownViewResource(R.layout.vault_sorting_spinner_dropdown_row);
        return spinnerAdapter;
    }

    public ArrayAdapter<String> createYearAdapter() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<String> vals = new ArrayList<>();
        vals.add(context.getString(R.string.select));
        // Lists the current year and the next 30: with year Y the entries after the hint run from
        // Y to Y+30.
        for (int i = 0; i < dayCount; i++) {
            vals.add("" + (year + i));
        }
        ArrayAdapter<String> spinnerAdapter = new HintSpinnerAdapter(context, vals);
        spinnerAdapter.setDropDownViewResource(R.layout.vault_sorting_spinner_dropdown_row);
        return spinnerAdapter;
    }

    public void showDialog(Dialog dialog) {
        // Dialogs are keyed by the class name, so all instances of this presenter share one key.
        dialogManager.show(VaultItemPresenter.class.getName(), dialog);
    }

    public void dismissDialog() {
        dialogManager.dismiss(VaultItemPresenter.class.getName());
    }

    private void trackItemAdded() {
        // Only notes and credit cards map to an achievement id; other types leave id empty and
        // unlock nothing.
        String id = "";
        switch (vaultItem.getType()) {
            case NOTE:
                id = "secureNoteAdded";
                break;
            case CREDIT_CARD:
                id = "creditCardAdded";
                break;
        }
        if (!StringUtils.isNullOrEmpty(id)) {
            vaultDatabase.unlock(id);
        }
    }
}
