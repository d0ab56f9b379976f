/*
 * Maps KeyringEntity objects to rows of the KEYRING table and back, for greenDAO's AbstractDao.
 * AbstractDao calls bindValues before each insert or update, readEntity and readKey when it walks
 * a query cursor, and updateKeyAfterInsert once SQLite has assigned a row id. createTable and
 * dropTable build and remove the table itself. The column order is fixed by the Properties
 * ordinals, so the CREATE statement, the bind indices and the cursor offsets must all keep that
 * same order.
 */
package com.beltatec.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEYRING".
*/
public class KeyringDao extends AbstractDao<KeyringEntity, Long> {

    public static final String TABLENAME = "KEYRING";

    /**
     * Properties of entity KeyringEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to SQLite's "_id" column. Each ordinal is also the
         * cursor offset that readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeyName = new Property(1, String.class, "keyName", false, "KEY_NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property SecondaryValue = new Property(3, String.class, "secondaryValue", false, "SECONDARY_VALUE");
    }


    public KeyringDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "KEYRING" (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEYRING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_NAME\" TEXT," + // 1: keyName
                "\"VALUE\" TEXT," + // 2: value
                "\"SECONDARY_VALUE\" TEXT );"); // 3: secondaryValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYRING\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, KeyringEntity entity) {
        // A statement that was used before still holds its old values, so they are cleared first.
        // A null field below is then left unbound and is stored as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();

        // Bind indices are 1-based, one above each Property ordinal. A null id leaves _id unbound,
        // so AUTOINCREMENT assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyName = entity.getKeyName();
        if (keyName != null) {
            stmt.bindString(2, keyName);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String secondaryValue = entity.getSecondaryValue();
        if (secondaryValue != null) {
            stmt.bindString(4, secondaryValue);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KeyringEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin: 0 for a plain query,
        // higher when other columns come first in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KeyringEntity readEntity(Cursor cursor, int offset) {
        KeyringEntity entity = new KeyringEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // secondaryValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyringEntity entity, int offset) {
        // Fills an existing object in place. A NULL column sets its field to null rather than
        // keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecondaryValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(KeyringEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it back makes hasKey true, so a later
        // save of the same object updates that row instead of inserting a copy.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KeyringEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(KeyringEntity entity) {
        // Unlike getKey this dereferences entity, so it must not be null. An entity counts as
        // stored as soon as its id is set.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
