package com.beltatec.android;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.getkeepsafe.relinker.ReLinker;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.database.AppDaoMaster;
import com.beltatec.android.database.AppDaoSession;
import com.beltatec.android.database.AppDatabaseHelper;
import com.beltatec.android.di.AppComponent;
import com.beltatec.android.di.AppModule;
import com.beltatec.android.di.DaggerAppComponent;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.SessionManager;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.interactors.FetchFaviconInteractor;
import com.beltatec.android.interactors.FetchSuffixInteractor;
import com.beltatec.android.service.ScreenLockService;
import com.beltatec.android.views.BaseActivity;

import java.io.File;

import javax.inject.Inject;

import b.a.a.a.b_2;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;

import rx.schedulers.Schedulers;

/**
 * Main application class.
 */

public class BaseApplication extends MultiDexApplication {

  private static BaseApplication instance;
  private static AppModule appModule;
  private static AppComponent appComponent;
  private static AppDaoSession database;
  private static Boolean databaseDisabled = false;
  private static b_2 databaseHandle;
  private static boolean tickerEnabled;

  @Inject BrowserHelper browserHelper;
  @Inject SessionManager settingsHelper;
  @Inject ThemeHelper themeHelper;
  @Inject AppPreferences prefsStore;

  @Override public void onCreate() {
    super.onCreate();

    com.a.a.a.a_2.a(this, R.xml.network_security_config);
    instance = this;

    // Initialize Dagger...
    appModule = new AppModule(this, getApplicationContext());
    appComponent = DaggerAppComponent.builder()
      .appModule(appModule)
      .build();
    appComponent.inject(this);

    initCrypto();

    // Load the native libraries.
    final ReLinker.Logger logger = BaseApplication::logRelinkerMessage;
    ReLinker.log(logger).recursively().loadLibrary(getApplicationContext(), "pwmgr");
    ReLinker.log(logger).recursively().loadLibrary(getApplicationContext(), "rust-manager");
    Log.i("BaseApplication", "Libraries loaded");

    // Start the screen lock service.
    try {
      startService(new Intent(this.getApplicationContext(), ScreenLockService.class));
    } catch (IllegalStateException ignored) {}

    // Request a device name.
    if (StringUtils.isNullOrEmpty(prefsStore.getDeviceName())) {
      prefsStore.initDeviceName();
    }

    // Auto backup data.
    BackupManager.dataChanged(getApplicationContext().getPackageName());
    settingsHelper.setTransportNonce(prefsStore.getTransportNonce());

    // Run startup synch tasks in the background.
    new Thread(this::runStartupSyncTasks).start();
  }

  private static void logRelinkerMessage(final String message) {
    Log.v("BaseApplication", "Relinker: " + message);
  }

  private void runStartupSyncTasks() {
    new FetchFaviconInteractor()
      .fetchFavicon()
      .b(Schedulers.io())
      .a(Schedulers.io())
      .h();

    new FetchSuffixInteractor()
      .fetchSuffix()
      .b(Schedulers.io())
      .a(Schedulers.io())
      .h();

    browserHelper.init();
  }

  public static Application getInstance() { return instance; }

  /**
   * Applies the application theme.
   */
  public static void initCrypto() {
    appModule.applyTheme(instance.prefsStore.getTheme());
  }

  public static void setTickerEnabled(boolean enabled) {
    tickerEnabled = enabled;
    instance.updateTicker();
  }

  private void updateTicker() {
    BaseActivity.mainHandler.removeCallbacks(tickRunnable);

    if (tickerEnabled) {
      BaseActivity.mainHandler.post(tickRunnable);
    }
  }

  private final Runnable tickRunnable =
    new Runnable() {
      @Override public void run() {
        final int timeoutSec = prefsStore.getInitTimeout();
        settingsHelper.setInitTimeout(timeoutSec);
        BaseActivity.mainHandler.postDelayed(this, timeoutSec * 500);
      }
    };

  public static AppComponent getComponent() { return appComponent; }

  public static boolean isDatabaseClosed() { return database == null; }

  public synchronized static AppDaoSession getDatabase() {
    if (database != null) {
      return database;
    }
    final String emailAddress = PreferenceStoreImpl.getInstance(getInstance()).getOriginalEmailAddress();
    openDatabase(getInstance(), emailAddress);
    return database;
  }

  private static void openDatabase(final Context context, final String address) {
    if (database != null || StringUtils.isNullOrEmpty(address) || databaseDisabled) {
      return;
    }

    final AppDatabaseHelper helper = new AppDatabaseHelper(context, address);
    final String password = getDatabasePassword(instance.getApplicationContext());
    if (StringUtils.isNullOrEmpty(password)) return;

    try {
      databaseHandle = helper.a(password);
    } catch (SQLiteException e) {
      final b_2 temp = openEncryptedDatabase(context, address, password);
      if (temp == null) return;
      databaseHandle = temp;
    }

    database = new AppDaoMaster(databaseHandle).newSession();
  }

  /**
   * Deletes a database file if it exists in the application data directory.
   *
   * @return true if the database file existed and was deleted, false otherwise.
   */
  public static boolean deleteDatabaseFile(String email) {
    final File path = instance.getDatabasePath(email.concat(".db"));
    return path != null && path.delete();
  }

  public static void closeDatabase() {
    if (databaseHandle != null) {
      databaseHandle.e();
      databaseHandle = null;
    }

    if (database != null) {
      database.clearAllIdentityScopes();
      database = null;
    }
  }

  private static String getDatabasePassword(Context context) {
    return PreferenceStoreImpl.getInstance(context).getVaultPassword();
  }

  /**
   * Migrates an older database file to the current cipher format and opens it.
   *
   * If the migration fails, the database file is deleted and opening is retried; if the file
   * cannot be deleted, a new database file is opened instead. Returns null in that case.
   */
  private static b_2 openEncryptedDatabase(Context context, String address, String password) {
    try {
      final SQLiteDatabaseHook hook =
        new SQLiteDatabaseHook() {
          @Override public void preKey(SQLiteDatabase database) {}
          @Override public void postKey(SQLiteDatabase database) {
            database.rawQuery("PRAGMA cipher_migrate", new String[0]);
          }
        };

      // Run the migration.
      final String path = instance.getDatabasePath(address.concat(".db")).getPath();
      SQLiteDatabase.openOrCreateDatabase(new File(path), password, null, hook);

      // After the migration, open the database using the new format.
      final AppDatabaseHelper helper = new AppDatabaseHelper(context, address);
      return helper.a(password);

    } catch (final SQLiteException ex) {
      final String temp = address.concat("_new");
      if (deleteDatabaseFile(address)) {
        openDatabase(context, address);
      } else {
        openDatabase(context, temp); // try to open a new file
      }
    }

    return null;
  }

  public static boolean isEncryptionDisabled() {
    return false;
  }
}
