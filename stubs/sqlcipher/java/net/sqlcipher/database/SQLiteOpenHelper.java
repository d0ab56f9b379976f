/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteOpenHelper: its native library is
 * built for Android devices only and cannot load on this host JVM (see SQLiteDatabase here).
 * greenDAO 3.3.0's SqlCipherEncryptedHelper extends it; as in SQLCipher it opens the file under the
 * context's database path with the password, creates or upgrades the schema by PRAGMA user_version in
 * one transaction, then calls onOpen. The readable forms open the same writable database, which a
 * host file system always grants.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database != null && database.isOpen()) return database;
        final File file = context.getDatabasePath(name);
        final File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, password, null, null);
        try {
            final int current = db.platform.getVersion();
            if (current != version) {
                if (current > version) {
                    throw new SQLiteException("Can't downgrade database from version " + current + " to " + version);
                }
                db.beginTransaction();
                try {
                    if (current == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, current, version);
                    }
                    db.platform.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
        } catch (RuntimeException e) {
            db.close();
            throw SQLiteDatabase.asCipherException(e);
        }
        database = db;
        return db;
    }

    public SQLiteDatabase getWritableDatabase(char[] password) {
        return getWritableDatabase(new String(password));
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    public SQLiteDatabase getReadableDatabase(char[] password) {
        return getWritableDatabase(password);
    }
}
