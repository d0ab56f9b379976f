/*
 * Static setters that assign each package-private dependency field of AutofillSupport from outside
 * the class. Each call overwrites its field without checks, and AutofillSupport's methods read
 * these fields, so they must be set before use.
 */
package com.beltatec.android.filling.autofill;

import android.content.Context;

import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class AutofillSupportInjector {

    public static void setContext(AutofillSupport instance, Context context) {
        instance.context = context;
    }

    public static void setDomainResolver(AutofillSupport instance, AppSearchHelper domainResolver) {
        instance.domainResolver = domainResolver;
    }

    public static void setIntentFactory(AutofillSupport instance, VaultItemIntents intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void setFillingStore(AutofillSupport instance, AppPreferences fillingStore) {
        instance.fillingStore = fillingStore;
    }

}
