/*
 * Static setters that write SrpLoginServiceImpl's injected fields, as the app component calls them.
 */
package com.beltatec.android.service;

import android.content.Context;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.security.KeyStoreCrypto;

/**
 * Each setter assigns one argument directly to a field of the given SrpLoginServiceImpl and does
 * nothing else. The instance must already exist: a null instance makes the assignment throw
 * NullPointerException.
 */
public final class SrpLoginServiceInjector {
  public static void setBroadcastHelper(SrpLoginServiceImpl instance, BroadcastHelper broadcastHelper) {
    instance.broadcastHelper = broadcastHelper;
  }

  /**
   * The Context is stored as passed in. Which Context that is depends on the caller.
   */
  public static void setContext(SrpLoginServiceImpl instance, Context context) {
    instance.context = context;
  }

  public static void setKeyringStore(SrpLoginServiceImpl instance, KeyringHelper keyringStore) {
    instance.keyringStore = keyringStore;
  }

  public static void setLoginIntents(SrpLoginServiceImpl instance, LoginIntents loginIntents) {
    instance.loginIntents = loginIntents;
  }

  public static void setNativeHelper(SrpLoginServiceImpl instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }

  /**
   * The AppPreferences argument goes into the service's prefs field.
   */
  public static void setVaultLockHelper(SrpLoginServiceImpl instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void setKeyStoreCrypto(SrpLoginServiceImpl instance, KeyStoreCrypto keyStoreCrypto) {
    instance.keyStoreCrypto = keyStoreCrypto;
  }

  /**
   * Like the other setters, a later call replaces the earlier value, and a null argument leaves
   * the field null.
   */
  public static void setVaultSyncHelper(SrpLoginServiceImpl instance, VaultSyncHelper vaultSyncHelper) {
    instance.vaultSyncHelper = vaultSyncHelper;
  }

  public static void setMainIntents(SrpLoginServiceImpl instance, MainIntents mainIntents) {
    instance.mainIntents = mainIntents;
  }
}
