/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseHook: its native library
 * is built for Android devices only and cannot load on this host JVM (see SQLiteDatabase here).
 * The hook runs right before and right after the key is applied on open (BaseApplication runs
 * "PRAGMA cipher_migrate" in postKey).
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
