package com.beltatec.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.NativeHelper;

import javax.inject.Inject;

/**
 * Locks the vault when the screen turns off: the native keyring is wiped, so the vault has to be
 * unlocked again before it can be read.
 */
public class ScreenLockService extends Service {

  @Inject NativeHelper nativeHelper;

  private final BroadcastReceiver screenOffReceiver =
    new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
          nativeHelper.wipeKeyring();
        }
      }
    };

  @Override public void onCreate() {
    super.onCreate();
    BaseApplication.getComponent().inject(this);
    registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }

  @Override public void onDestroy() {
    unregisterReceiver(screenOffReceiver);
    super.onDestroy();
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }
}
