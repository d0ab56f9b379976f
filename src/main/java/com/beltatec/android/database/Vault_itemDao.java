/*
 * Maps DbVaultItem objects to the VAULT_ITEM table for greenDAO. It creates the table, binds an
 * entity's fields into insert and update statements, and rebuilds entities from cursor rows. Three
 * places share the column positions: the Properties ordinals, the statement bind indexes (ordinal
 * plus one) and the cursor offsets. Adding or reordering a column means changing all three
 * together.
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
 * DAO for table "VAULT_ITEM".
*/
public class Vault_itemDao extends AbstractDao<DbVaultItem, Long> {

    public static final String TABLENAME = "VAULT_ITEM";

    /**
     * Properties of entity DbVaultItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and the column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property ItemUuid = new Property(2, String.class, "itemUuid", false, "ITEM_UUID");
        public final static Property PreviousUuid = new Property(3, String.class, "previousUuid", false, "PREVIOUS_UUID");
        public final static Property KeyGenerator = new Property(4, String.class, "keyGenerator", false, "KEY_GENERATOR");
        /**
         * Declared as primitive long, so a row always has a sync time and readVaultItem reads it
         * without a null check.
         */
        public final static Property DateSynced = new Property(5, long.class, "dateSynced", false, "DATE_SYNCED");
        public final static Property EncryptedContent = new Property(6, String.class, "encryptedContent", false, "ENCRYPTED_CONTENT");
        public final static Property Metadata = new Property(7, String.class, "metadata", false, "METADATA");
        public final static Property VaultUuid = new Property(8, String.class, "vaultUuid", false, "VAULT_UUID");
    }


    public Vault_itemDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched, which is how
        // AppDatabaseHelper calls it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VAULT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT NOT NULL UNIQUE ," + // 1: uuid
                "\"ITEM_UUID\" TEXT," + // 2: itemUuid
                "\"PREVIOUS_UUID\" TEXT," + // 3: previousUuid
                "\"KEY_GENERATOR\" TEXT NOT NULL ," + // 4: keyGenerator
                "\"DATE_SYNCED\" INTEGER NOT NULL ," + // 5: dateSynced
                "\"ENCRYPTED_CONTENT\" TEXT NOT NULL ," + // 6: encryptedContent
                "\"METADATA\" TEXT NOT NULL ," + // 7: metadata
                "\"VAULT_UUID\" TEXT NOT NULL );"); // 8: vaultUuid
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DbVaultItem entity) {
        // Bindings are cleared first because nullable fields are skipped when null; without this,
        // a reused statement would keep the previous entity's value in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
            stmt.bindLong(1, id);
        }
        // Columns declared NOT NULL are bound without a null check.
        stmt.bindString(2, entity.getUuid());
 
        String itemUuid = entity.getItemUuid();
        if (itemUuid != null) {
            stmt.bindString(3, itemUuid);
        }
 
        String previousUuid = entity.getPreviousUuid();
        if (previousUuid != null) {
            stmt.bindString(4, previousUuid);
        }
        stmt.bindString(5, entity.getKeyGenerator());
        stmt.bindLong(6, entity.getDateSynced());
        stmt.bindString(7, entity.getEncryptedContent());
        stmt.bindString(8, entity.getMetadata());
        stmt.bindString(9, entity.getVaultUuid());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DbVaultItem entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    public Long readLongKey(Cursor cursor, int offset) {
        // offset is the index where this entity's columns begin in the cursor, so offset + 0 is
        // its _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DbVaultItem readVaultItem(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals, and only id, itemUuid and previousUuid are
        // checked with isNull, matching the columns created without NOT NULL. Example: with offset
        // 3, uuid comes from column 4 and vaultUuid from column 11.
        DbVaultItem entity = new DbVaultItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemUuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // previousUuid
            cursor.getString(offset + 4), // keyGenerator
            cursor.getLong(offset + 5), // dateSynced
            cursor.getString(offset + 6), // encryptedContent
            cursor.getString(offset + 7), // metadata
            cursor.getString(offset + 8) // vaultUuid
        );
        return entity;
    }

    @Override
    public DbVaultItem readEntity(Cursor cursor, int offset) {
        return readVaultItem(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, DbVaultItem entity, int offset) {
        // Fills an existing instance instead of returning a new one, by reading a temporary entity
        // and copying all nine fields across.
        DbVaultItem read = readVaultItem(cursor, offset);
        entity.setId(read.getId());
        entity.setUuid(read.getUuid());
        entity.setItemUuid(read.getItemUuid());
        entity.setPreviousUuid(read.getPreviousUuid());
        entity.setKeyGenerator(read.getKeyGenerator());
        entity.setDateSynced(read.getDateSynced());
        entity.setEncryptedContent(read.getEncryptedContent());
        entity.setMetadata(read.getMetadata());
        entity.setVaultUuid(read.getVaultUuid());
    }

    /** Stores the row id assigned on insert as the entity id. */
    @Override
    protected Long updateKeyAfterInsert(DbVaultItem entity, long rowId) {
        // Example: an insert that gets row id 42 leaves entity.getId() at 42 and returns 42 as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbVaultItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
 
    @Override
    protected boolean hasKey(DbVaultItem entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that this entity type can be updated in place.
        return true;
    }
    
}
