/*
 * Maps PendingDeleteEntity objects to rows of the PENDING_DELETES table, which holds a uuid and a
 * parent uuid per row, and back again, for greenDAO's AbstractDao. AbstractDao calls bindValues
 * before writing, the readEntity and readKey methods while reading a cursor, and
 * updateKeyAfterInsert after an insert. The column order set by the Properties ordinals must match
 * the CREATE statement, the bind indices and the cursor offsets.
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
 * DAO for table "PENDING_DELETES".
*/
public class Pending_deletesDao extends AbstractDao<PendingDeleteEntity, Long> {

    public static final String TABLENAME = "PENDING_DELETES";

    /**
     * Properties of entity PendingDeleteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; ordinals 1 and 2 are the two text columns, in the
         * same order as the CREATE statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property ParentUuid = new Property(2, String.class, "parentUuid", false, "PARENT_UUID");
    }


    public Pending_deletesDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither text column is NOT NULL or UNIQUE, so rows with null or repeated uuids are
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"PENDING_DELETES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"PARENT_UUID\" TEXT );"); // 2: parentUuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PENDING_DELETES\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, PendingDeleteEntity entity) {
        // Clearing first stops values from an earlier use of this statement leaking into fields
        // that are null for this entity.
        stmt.clearBindings();

        // Index 1 is _id. When id is null it stays unbound and SQLite's AUTOINCREMENT picks the
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String parentUuid = entity.getParentUuid();
        if (parentUuid != null) {
            stmt.bindString(3, parentUuid);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PendingDeleteEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this table's columns; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PendingDeleteEntity readEntity(Cursor cursor, int offset) {
        // Both uuid columns are nullable, so each is checked with isNull before it is read.
        PendingDeleteEntity entity = new PendingDeleteEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // parentUuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PendingDeleteEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(PendingDeleteEntity entity, long rowId) {
        // Copies the new row id into the entity, so getKey and hasKey see it from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PendingDeleteEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(PendingDeleteEntity entity) {
        // entity must be non-null here; getKey is the null-safe way to ask for the key.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
