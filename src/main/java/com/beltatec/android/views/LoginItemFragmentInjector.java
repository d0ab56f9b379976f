/*
 * Static setters that assign LoginItemFragment's package-private injected fields directly, so they
 * only work from this package.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.HostnameConverter;
import com.beltatec.android.icons.IconLoader;

public final class LoginItemFragmentInjector {


	public static void setWebsiteFormatter(LoginItemFragment loginItemFragment, HostnameConverter websiteFormatter) {
		loginItemFragment.websiteFormatter = websiteFormatter;
	}

	public static void setIconLoader(LoginItemFragment loginItemFragment, IconLoader iconLoader) {
		loginItemFragment.iconLoader = iconLoader;
	}
}
