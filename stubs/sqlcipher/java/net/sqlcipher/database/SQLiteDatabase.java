/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase
 * (net.zetetic:android-database-sqlcipher). SQLCipher's native library is built for Android devices
 * only and cannot load on this host JVM, so this class keeps the data in a plain platform SQLite file
 * (not encrypted). The password is still checked as far as plain SQLite allows: the first open stores
 * a salted SHA-256 hash of it in the side table sqlcipher_stub_key, and a later open with another
 * password throws SQLiteException("file is not a database"), as SQLCipher does for a wrong key.
 * Members: those BaseApplication and NativeHelper call, and those greenDAO 3.3.0's EncryptedDatabase
 * and SqlCipherEncryptedHelper call.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SQLiteDatabase {
    /** SQLCipher's cursor factory; every caller passes null, so it has no members here. */
    public interface CursorFactory {
    }

    private static final String KEY_TABLE = "sqlcipher_stub_key";

    final android.database.sqlite.SQLiteDatabase platform;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase platform) {
        this.platform = platform;
    }

    /** SQLCipher loads its native library here; the platform SQLite needs nothing loaded. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory,
                                                      SQLiteDatabaseHook hook) {
        final android.database.sqlite.SQLiteDatabase platform;
        try {
            platform = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (RuntimeException e) {
            throw asCipherException(e);
        }
        final SQLiteDatabase database = new SQLiteDatabase(platform);
        try {
            if (hook != null) hook.preKey(database);
            database.checkKey(password == null ? "" : password);
            if (hook != null) hook.postKey(database);
        } catch (RuntimeException e) {
            platform.close();
            throw asCipherException(e);
        }
        return database;
    }

    /** SQLCipher reports every failure on open as its own SQLiteException. */
    static RuntimeException asCipherException(RuntimeException e) {
        if (e instanceof android.database.sqlite.SQLiteException && !(e instanceof SQLiteException)) {
            return new SQLiteException(e.getMessage(), e);
        }
        return e;
    }

    /** Stores the password's hash on first use; any later open must bring the same password. */
    private void checkKey(String password) {
        platform.execSQL("CREATE TABLE IF NOT EXISTS " + KEY_TABLE + " (SALT BLOB NOT NULL, HASH BLOB NOT NULL)");
        final android.database.Cursor cursor = platform.rawQuery("SELECT SALT, HASH FROM " + KEY_TABLE, null);
        try {
            if (cursor.moveToFirst()) {
                if (!MessageDigest.isEqual(cursor.getBlob(1), hash(cursor.getBlob(0), password))) {
                    throw new SQLiteException("file is not a database");
                }
                return;
            }
        } finally {
            cursor.close();
        }
        final byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        platform.execSQL("INSERT INTO " + KEY_TABLE + " (SALT, HASH) VALUES (?, ?)",
                new Object[]{salt, hash(salt, password)});
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a statement that may or may not return rows (SQLCipher's PRAGMAs), discarding any rows. */
    public void rawExecSQL(String sql) {
        final android.database.Cursor cursor = platform.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlatformCursor(platform.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        platform.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        platform.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(platform.compileStatement(sql));
    }

    public void beginTransaction() {
        platform.beginTransaction();
    }

    public void setTransactionSuccessful() {
        platform.setTransactionSuccessful();
    }

    public void endTransaction() {
        platform.endTransaction();
    }

    public boolean inTransaction() {
        return platform.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return platform.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return platform.isOpen();
    }

    public void close() {
        platform.close();
    }

    private static final class PlatformCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
