/*
 * Dagger members injector that sets VaultItem's package-private mHostResolverHelper from a
 * provider. VaultItem's constructors reach it through the application component's inject call, and
 * the field's package access is why it lives in the same package.
 */
package com.beltatec.android.networkObjects;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.beltatec.android.helper.HostResolverHelper;

public final class VaultItem_MembersInjector implements MembersInjector<VaultItem> {

    private final Provider<HostResolverHelper> mHostResolverHelperProvider;

    public VaultItem_MembersInjector(Provider<HostResolverHelper> mHostResolverHelperProvider) {
        this.mHostResolverHelperProvider = mHostResolverHelperProvider;
    }

    public static MembersInjector<VaultItem> create(Provider<HostResolverHelper> mHostResolverHelperProvider) {
        return new VaultItem_MembersInjector(mHostResolverHelperProvider);
    }

    @Override
    public void injectMembers(VaultItem instance) {
        // get is called on each injection; whether instances are shared depends on the provider's
        // scope.
        injectMHostResolverHelper(instance, mHostResolverHelperProvider.get());
    }

    public static void injectMHostResolverHelper(VaultItem instance, HostResolverHelper mHostResolverHelper) {
        instance.mHostResolverHelper = mHostResolverHelper;
    }
}
