/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (net.zetetic:android-database-sqlcipher).
 * SQLCipher's native library is built for Android devices only and cannot load on this host JVM, so
 * stubs/sqlcipher serves the members the app and greenDAO's encrypted path call over the platform
 * SQLite. SQLiteDatabase.rawQuery returns this type; greenDAO hands it on as an android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
