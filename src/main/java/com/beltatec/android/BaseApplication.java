/*
 * Starts the app process. onCreate sets up certificate pinning, builds the Dagger component and
 * injects the helpers, applies the theme and loads two native libraries. It then starts the screen
 * lock service and hands favicon, suffix and browser setup to a background thread. The class also
 * holds process-wide static state: the single instance, the component, and a lazily opened
 * encrypted greenDAO session whose file is keyed by the account email and whose password comes
 * from the preference store. getDatabase opens that session on first use, and closeDatabase drops
 * it so the next getDatabase opens it again.
 */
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
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.PreferenceStoreImpl;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.interactors.FetchFaviconInteractor;
import com.beltatec.android.interactors.FetchSuffixInteractor;
import com.beltatec.android.service.ScreenLockService;
import com.beltatec.android.views.BaseActivity;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;

import rx.schedulers.Schedulers;

/**
 * Main application class.
 */

public class BaseApplication extends MultiDexApplication {

  /**
   * Set in onCreate. getInstance, initCrypto, setTickerEnabled, isLocked and the database methods
   * dereference it, so they need onCreate to have run.
   */
  private static BaseApplication instance;
  private static AppModule appModule;
  private static AppComponent appComponent;
  private static AppDaoSession database;
  /**
   * When true, openDatabase returns at once without opening, so getDatabase yields null.
   */
  private static Boolean databaseDisabled = false;
  private static Database databaseHandle;
  private static boolean tickerEnabled;
  /**
   * Set while openEncryptedDatabase runs its fallback openDatabase call, so that a second failure
   * returns null instead of recursing again.
   */
  private static boolean retryingOpen;

  /**
   * These fields are package-visible rather than private so that ApplicationInjector can assign
   * them; appComponent.inject fills them in onCreate.
   */
  @Inject BrowserHelper browserHelper;
  @Inject NativeHelper settingsHelper;
  @Inject ThemeHelper themeHelper;
  @Inject AppPreferences prefsStore;

  @Override public void onCreate() {
    super.onCreate();

    com.datatheorem.android.trustkit.TrustKit.initializeWithNetworkSecurityConfiguration(this, R.xml.network_security_config);
    // Assigned before Dagger setup because initCrypto reads instance.prefsStore.
    instance = this;

    // Initialize Dagger...
    appModule = new AppModule(this, getApplicationContext());
    appComponent = AppComponent.builder()
      .setAppModule(appModule)
      .build();
    // Must come before initCrypto and before the uses of prefsStore and settingsHelper below,
    // which would otherwise be null.
    appComponent.inject(this);

    initCrypto();

    // Load the native libraries.
    final ReLinker.Logger logger = BaseApplication::logRelinkerMessage;
    ReLinker.log(logger).recursively().loadLibrary(getApplicationContext(), "pwmgr");
    ReLinker.log(logger).recursively().loadLibrary(getApplicationContext(), "rust-manager");
    Log.i("BaseApplication", "Libraries loaded");

    // Start the screen lock service.
    try {
      // startService throws IllegalStateException when Android refuses to start a service for an
      // app in the background; startup then continues without the service.
      startService(new Intent(this.getApplicationContext(), ScreenLockService.class));
    } catch (IllegalStateException ignored) {}

    // Request a device name.
    if (StringUtils.isNullOrEmpty(prefsStore.getDeviceName())) {
      prefsStore.initDeviceName();
    }

    // Auto backup data.
    BackupManager.dataChanged(getApplicationContext().getPackageName());
    settingsHelper.initialiseTransportNonces(prefsStore.getTransportNonce());

    // Run startup synch tasks in the background.
    new Thread(this::runStartupSyncTasks).start();
  }

  private static void logRelinkerMessage(final String message) {
    Log.v("BaseApplication", "Relinker: " + message);
  }

  private static void logStartupError(final Throwable error) {
    Log.w("BaseApplication", "Startup task failed", error);
  }

  private void runStartupSyncTasks() {
    // Both fetches subscribe on the io scheduler and discard their results, so failures only reach
    // logStartupError. browserHelper.init runs right after subscribing and does not wait for
    // either fetch.
    new FetchFaviconInteractor()
      .fetchFavicon()
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(ignored -> {}, BaseApplication::logStartupError);

    new FetchSuffixInteractor()
      .fetchSuffix()
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(ignored -> {}, BaseApplication::logStartupError);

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
    // Reads instance, so it may only be called after onCreate.
    instance.updateTicker();
  }

  private void updateTicker() {
    // Removing any pending tick first keeps a single loop running even when the ticker is enabled
    // repeatedly.
    BaseActivity.mainHandler.removeCallbacks(tickRunnable);

    if (tickerEnabled) {
      BaseActivity.mainHandler.post(tickRunnable);
    }
  }

  private final Runnable tickRunnable =
    new Runnable() {
      @Override public void run() {
        // The timeout is read on every tick, so a changed preference applies from the next run.
        final int timeoutSec = prefsStore.getInitTimeout();
        settingsHelper.changeInitTimeout(timeoutSec);
        // Reschedules itself after timeoutSec × 500 ms (a timeout of 10 gives 5000 ms) until
        // updateTicker removes it.
        BaseActivity.mainHandler.postDelayed(this, timeoutSec * 500);
      }
    };

  public static AppComponent getComponent() { return appComponent; }

  public static boolean isDatabaseClosed() { return database == null; }

  /**
   * Synchronized so that concurrent callers open the database only once. Returns null when no
   * email is stored, no vault password exists, the database is disabled, or both open attempts
   * fail.
   */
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
      // An SQLiteException here, such as one from a file in an older cipher format, falls through
      // to the migration path.
      databaseHandle = helper.getEncryptedWritableDb(password);
    } catch (SQLiteException e) {
      // A null result stops here. The retry inside openEncryptedDatabase may already have set
      // database through a nested openDatabase call, and getDatabase then returns that session.
      final Database temp = openEncryptedDatabase(context, address, password);
      if (temp == null) return;
      databaseHandle = temp;
    }

    // The session wraps databaseHandle, which closeDatabase closes.
    database = new AppDaoMaster(databaseHandle).newSession();
  }

  /**
   * Deletes a database file if it exists in the application data directory.
   *
   * @return true if the database file existed and was deleted, false otherwise.
   */
  public static boolean deleteDatabaseFile(String email) {
    final File path = instance.getDatabasePath(email.concat(".db"));
    // File.delete returns false when the file does not exist.
    return path != null && path.delete();
  }

  public static void closeDatabase() {
    if (databaseHandle != null) {
      // The handle is closed before the session's identity scopes are cleared. Once both are null,
      // isDatabaseClosed reports true and the next getDatabase reopens the database.
      databaseHandle.close();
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
  private static Database openEncryptedDatabase(Context context, String address, String password) {
    try {
      final SQLiteDatabaseHook hook =
        new SQLiteDatabaseHook() {
          @Override public void preKey(SQLiteDatabase database) {}
          @Override public void postKey(SQLiteDatabase database) {
            // Runs after the key is applied, so SQLCipher can read the old-format file and upgrade
            // it in place.
            database.rawExecSQL("PRAGMA cipher_migrate;");
          }
        };

      // Run the migration.
      final String path = instance.getDatabasePath(address.concat(".db")).getPath();
      // The migration connection is closed at once, and the helper below opens the file again.
      SQLiteDatabase.openOrCreateDatabase(new File(path), password, null, hook).close();

      // After the migration, open the database using the new format.
      final AppDatabaseHelper helper = new AppDatabaseHelper(context, address);
      return helper.getEncryptedWritableDb(password);

    } catch (final SQLiteException ex) {
      if (retryingOpen) return null; // the retry failed too: give up
      retryingOpen = true;
      final String temp = address.concat("_new");
      // If the failing file was deleted, the same address is opened fresh; otherwise a separate
      // name is used, so "x" becomes "x_new". A nested failure returns null immediately because
      // retryingOpen is set.
      if (deleteDatabaseFile(address)) {
        openDatabase(context, address);
      } else {
        openDatabase(context, temp); // try to open a new file
      }
      retryingOpen = false;
    }

    return null;
  }

  public static boolean isEncryptionDisabled() {
    // Reports false in every case.
    return false;
  }

  /** The vault is locked while the native keyring is not initialised (after logout or screen lock). */
  public static boolean isLocked() { return !instance.settingsHelper.isInitialized(); }
}
