package com.beltatec.android.database;

import android.database.Cursor;

/**
 * DAO for table "VAULT_ITEM".
*/
public class Vault_itemDao extends b.a.a.a_2<DbVaultItem, Long> {

    public static final String TABLENAME = "VAULT_ITEM";

    /**
     * Properties of entity DbVaultItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static b.a.a.g Id = new b.a.a.g(0, Long.class, "id", true, "_id");
        public final static b.a.a.g Uuid = new b.a.a.g(1, String.class, "uuid", false, "UUID");
        public final static b.a.a.g ItemUuid = new b.a.a.g(2, String.class, "itemUuid", false, "ITEM_UUID");
        public final static b.a.a.g PreviousUuid = new b.a.a.g(3, String.class, "previousUuid", false, "PREVIOUS_UUID");
        public final static b.a.a.g KeyGenerator = new b.a.a.g(4, String.class, "keyGenerator", false, "KEY_GENERATOR");
        public final static b.a.a.g DateSynced = new b.a.a.g(5, long.class, "dateSynced", false, "DATE_SYNCED");
        public final static b.a.a.g EncryptedContent = new b.a.a.g(6, String.class, "encryptedContent", false, "ENCRYPTED_CONTENT");
        public final static b.a.a.g Metadata = new b.a.a.g(7, String.class, "metadata", false, "METADATA");
        public final static b.a.a.g VaultUuid = new b.a.a.g(8, String.class, "vaultUuid", false, "VAULT_UUID");
    }


    public Vault_itemDao(b.a.a.c.a_2 config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(b.a.a.a.b_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"VAULT_ITEM\" (" + //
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
    protected void a(b.a.a.a.c_2 stmt, DbVaultItem entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getUuid());
 
        String itemUuid = entity.getItemUuid();
        if (itemUuid != null) {
            stmt.a(3, itemUuid);
        }
 
        String previousUuid = entity.getPreviousUuid();
        if (previousUuid != null) {
            stmt.a(4, previousUuid);
        }
        stmt.a(5, entity.getKeyGenerator());
        stmt.a(6, entity.getDateSynced());
        stmt.a(7, entity.getEncryptedContent());
        stmt.a(8, entity.getMetadata());
        stmt.a(9, entity.getVaultUuid());
    }

    @Override
    public Long c(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    public Long readLongKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public DbVaultItem readVaultItem(Cursor cursor, int offset) {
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
    public DbVaultItem d(Cursor cursor, int offset) {
        return readVaultItem(cursor, offset);
    }

    /** Stores the row id assigned on insert as the entity id. */
    @Override
    protected Long a(DbVaultItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long a(DbVaultItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
 
    @Override    
    protected boolean a() {
        return true;
    }
    
}
