/*
 * Maps VaultEntity objects to rows of the VAULT table and back, for greenDAO's AbstractDao. Unlike
 * the other tables, NAME, UUID and GROUP_UUID are NOT NULL, and UUID is UNIQUE. bindValues
 * therefore binds those three without a null check, and readEntity reads them without isNull.
 * AbstractDao drives bindValues on writes, readEntity and readKey on reads, and
 * updateKeyAfterInsert after inserts. The column order must match across the Properties ordinals,
 * the CREATE statement and the cursor offsets.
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
 * DAO for table "VAULT".
*/
public class VaultDao extends AbstractDao<VaultEntity, Long> {

    public static final String TABLENAME = "VAULT";

    /**
     * Properties of entity VaultEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        /**
         * DateSynced is the only nullable column besides the key and is stored as an INTEGER.
         */
        public final static Property DateSynced = new Property(3, Long.class, "dateSynced", false, "DATE_SYNCED");
        public final static Property GroupUuid = new Property(4, String.class, "groupUuid", false, "GROUP_UUID");
    }


    public VaultDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on UUID makes SQLite reject an insert whose uuid is already in the table with a
        // constraint error. NOT NULL rejects missing names and group uuids.
        db.execSQL("CREATE TABLE " + constraint + "\"VAULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL," + // 1: name
                "\"UUID\" TEXT NOT NULL UNIQUE," + // 2: uuid
                "\"DATE_SYNCED\" INTEGER," + // 3: dateSynced
                "\"GROUP_UUID\" TEXT NOT NULL );"); // 4: groupUuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VAULT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, VaultEntity entity) {
        // Leftover bindings from an earlier use of the statement are cleared, so an unbound
        // dateSynced is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Name, uuid and group uuid have no null check, so each must be set on the entity before
        // it is inserted or updated.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getUuid());

        // dateSynced is optional. When null, index 4 stays unbound and the row gets NULL.
        Long dateSynced = entity.getDateSynced();
        if (dateSynced != null) {
            stmt.bindLong(4, dateSynced);
        }
        stmt.bindString(5, entity.getGroupUuid());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VaultEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VaultEntity readEntity(Cursor cursor, int offset) {
        // Offsets 1, 2 and 4 are NOT NULL columns and are read directly. Offsets 0 and 3 may be
        // NULL and are checked first.
        VaultEntity entity = new VaultEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dateSynced
            cursor.getString(offset + 4) // groupUuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VaultEntity entity, int offset) {
        // Overwrites every field of the given object, including setting dateSynced to null when
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUuid(cursor.getString(offset + 2));
        entity.setDateSynced(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGroupUuid(cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(VaultEntity entity, long rowId) {
        // Stores the row id SQLite assigned, so later saves of this object update the row instead
        // of inserting it again.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VaultEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(VaultEntity entity) {
        // The entity must be non-null. Once it has an id, the dao treats it as an existing row.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
