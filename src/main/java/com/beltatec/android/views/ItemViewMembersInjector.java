package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.KeyboardHelper;

public final class ItemViewMembersInjector {
	public static void injectSession(VaultItemFragment instance,
			DisplayHelper session) {
		instance.displayHelper = session;
	}

	public static void injectStorage(VaultItemFragment instance,
			KeyboardHelper storage) {
        instance.keyboardHelper = storage;
    }
	
}
