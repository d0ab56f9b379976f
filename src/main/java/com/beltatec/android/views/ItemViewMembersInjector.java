/*
 * Static setters that write injected helpers into fields of two fragment types, one field per
 * method.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NameResolver;

public final class ItemViewMembersInjector {
	public static void injectSession(VaultItemFragment instance,
			DisplayHelper session) {
		instance.displayHelper = session;
	}

	public static void injectStorage(LoginItemFragment instance,
			NameResolver storage) {
        // The NameResolver goes into the field named keyboardHelper.
        instance.keyboardHelper = storage;
    }
	
}
