/*
 * Static setters that write injected dependencies into AddOrUpdateItemPopup's package-visible
 * fields. The popup reads session and vaultItemRepository in its constructor right after
 * injection, so both must be set by then.
 */
package com.beltatec.android.views;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.VaultItemSearcher;

public final class PopupMembersInjector {
	public static void injectItemRepository(AddOrUpdateItemPopup instance,
                                            VaultItemSearcher vaultItemRepository) {
        instance.vaultItemRepository = vaultItemRepository;
    }

    public static void injectSession(AddOrUpdateItemPopup instance,
                                     DisplayHelper session) {
		instance.session = session;
    }

	public static void injectItemDatabase(AddOrUpdateItemPopup instance,
			VaultItemDatabaseHelper itemDatabase) {
		instance.itemDatabase = itemDatabase;
	}
	
}
