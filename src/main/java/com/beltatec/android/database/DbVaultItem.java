/*
 * Plain mutable record for one stored vault item: nine fields with a getter and setter each, plus
 * an empty and an all-fields constructor. VaultItemDatabaseHelper fills it from a VaultItem,
 * stores it through Vault_itemDao keyed by uuid, and turns it back into a VaultItem with
 * VaultItem.fromDb.
 */
package com.beltatec.android.database;

public class DbVaultItem {

    /**
     * Boxed so it can be null; the no-argument constructor leaves it null, and upsertVaultItems
     * creates records that way when no row matches the uuid.
     */
    private Long id;
    private String uuid;
    private String itemUuid;
    /**
     * Parent uuid; upsertVaultItems stores the value returned by resolveUuid here, not the item's
     * raw previous uuid.
     */
    private String previousUuid;
    private String keyGenerator;
    /**
     * Its sign splits records: findVaultItems returns only rows below 0, deleteMissingVaultItems
     * only checks rows at 0 or above, and resolveUuid replaces a negative parent by that parent's
     * own parent.
     */
    private long dateSynced;
    /**
     * Written as an empty string when the item has none; getRemovedUuids treats null and empty
     * alike.
     */
    private String encryptedContent;
    private String metadata;
    private String vaultUuid;

    public DbVaultItem() {
    }

    public DbVaultItem(Long id, String uuid, String itemUuid, String previousUuid, String keyGenerator, long dateSynced, String encryptedContent, String metadata, String vaultUuid) {
        this.id = id;
        this.uuid = uuid;
        this.itemUuid = itemUuid;
        this.previousUuid = previousUuid;
        this.keyGenerator = keyGenerator;
        this.dateSynced = dateSynced;
        this.encryptedContent = encryptedContent;
        this.metadata = metadata;
        this.vaultUuid = vaultUuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.itemUuid = itemUuid;
    }

    public String getPreviousUuid() {
        return previousUuid;
    }

    public void setPreviousUuid(String previousUuid) {
        this.previousUuid = previousUuid;
    }

    public String getKeyGenerator() {
        return keyGenerator;
    }

    public void setKeyGenerator(String keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    public long getDateSynced() {
        return dateSynced;
    }

    public void setDateSynced(long dateSynced) {
        this.dateSynced = dateSynced;
    }

    public String getEncryptedContent() {
        return encryptedContent;
    }

    public void setEncryptedContent(String encryptedContent) {
        this.encryptedContent = encryptedContent;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getVaultUuid() {
        return vaultUuid;
    }

    public void setVaultUuid(String vaultUuid) {
        this.vaultUuid = vaultUuid;
    }

}
