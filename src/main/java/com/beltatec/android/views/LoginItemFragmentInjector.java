package com.beltatec.android.views;

import com.beltatec.android.helper.HostnameConverter;

public final class LoginItemFragmentInjector {


	public static void setWebsiteFormatter(LoginItemFragment loginItemFragment, HostnameConverter websiteFormatter) {
		loginItemFragment.websiteFormatter = websiteFormatter;
	}
}
