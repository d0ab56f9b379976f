/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException: its native library is
 * built for Android devices only and cannot load on this host JVM (see SQLiteDatabase here). It is
 * what opening a database throws, for example with a wrong password ("file is not a database"). It
 * extends the platform SQLiteException, so it stays the android.database.SQLException that greenDAO's
 * Database methods declare.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
