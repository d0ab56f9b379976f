/*
 * A dialog listing logins that can take a new password. Tapping one writes the password into it,
 * starts a background save and closes the dialog at once.
 */
package com.beltatec.android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltatec.android.R;
import com.beltatec.android.adapter.LoginListAdapter;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.vaultItem.LoginVaultItem;

import java.util.List;

import rx.schedulers.Schedulers;

public class UpdatableLoginsDialog extends Dialog {

	public UpdatableLoginsDialog(Context context, List<LoginVaultItem> items, String newPassword) {
		super(context);

		setContentView(R.layout.dialog_multiple_updatable_logins);

		LoginListAdapter listAdapter = new LoginListAdapter(context, items);

		ListView listView = findViewById(R.id.open_item_matches_listview);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The save is only started, not awaited, so the dialog closes whatever its
				// outcome.
				saveUpdatedLogin(items.get(position), newPassword);
				dismiss();
			}
		});
	}

	private void saveUpdatedLogin(LoginVaultItem item, String newPassword) {
		// The order matters: decrypt the content, change the password, re-encrypt, bump the
		// version, then build the request from the updated item. The save runs on the io scheduler
		// and its result is not observed.
		item.readContent();
		item.setPassword(newPassword);
		item.updateEncryptedContent();
		item.newVersion();
		VaultItemRequest request = new VaultItemRequest(item);

		new VaultItemSaveInteractor().saveItem(request, true).subscribeOn(Schedulers.io()).subscribe();
	}


}
