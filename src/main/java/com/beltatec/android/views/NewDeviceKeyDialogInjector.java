/*
 * Static setter that assigns the dialog's package-private codeFormatter field from outside the
 * class.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.ThemeHelper;

public final class NewDeviceKeyDialogInjector {

	public static void setCodeFormatter(NewDeviceKeyDialog instance, ThemeHelper codeFormatter) {
		instance.codeFormatter = codeFormatter;
	}
}
