/*
 * Static setters that assign NewDeviceKeyInput's fields. Names differ from the fields:
 * setDeviceKeyHelper fills dpConverter and setCodeFormatter fills themeColors.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class NewDeviceKeyInputInjector {

	public static void setDeviceKeyHelper(NewDeviceKeyInput newDeviceKeyInput, DisplayHelper displayHelper) {
		newDeviceKeyInput.dpConverter = displayHelper;
	}

	public static void setCodeFormatter(NewDeviceKeyInput newDeviceKeyInput, ThemeHelper codeFormatter) {
		newDeviceKeyInput.themeColors = codeFormatter;
	}
}
