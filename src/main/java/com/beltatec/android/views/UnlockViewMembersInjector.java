/*
 * Stores a given DisplayHelper into an UnlockView's scaler field, replacing any previous value.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;

public final class UnlockViewMembersInjector {
	public static void injectSession(UnlockView instance,
			DisplayHelper session) {
		instance.scaler = session;
	}
	
}
