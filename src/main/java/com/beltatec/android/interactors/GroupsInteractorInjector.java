/*
 * Static setters that assign GroupsInteractor's package-visible fields directly: setContext to
 * context, setApiService to apiService, setGroupsDatabase to groupsDatabase and setGroupsMapper to
 * groupsMapper.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.GroupSyncManager;
import com.beltatec.android.database.VaultDatabaseHelper;

public final class GroupsInteractorInjector {
  public static void setContext(GroupsInteractor instance, Context v) {
    instance.context = v;
  }

  public static void setApiService(GroupsInteractor instance, NetworkService v) {
    instance.apiService = v;
  }

  public static void setGroupsDatabase(GroupsInteractor instance, GroupSyncManager v) {
    instance.groupsDatabase = v;
  }

  public static void setGroupsMapper(GroupsInteractor instance, VaultDatabaseHelper v) {
    instance.groupsMapper = v;
  }
}
