/*
 * Plain record for one vault row: an auto-assigned id, a name, a uuid, a nullable sync time and
 * the uuid of the group it belongs to.
 */
package com.beltatec.android.database;

public class VaultEntity {

    private Long id;

    private String name;

    private String uuid;

    /**
     * Nullable Long, matching the DATE_SYNCED column that the migration's VAULT rebuild declares
     * without NOT NULL.
     */
    private Long dateSynced;

    /**
     * Links the vault to a GroupEntity by its uuid rather than by row id.
     */
    private String groupUuid;

    public VaultEntity(Long id, String name, String uuid, Long dateSynced,
            String groupUuid) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.dateSynced = dateSynced;
        this.groupUuid = groupUuid;
    }

    public VaultEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setDateSynced(Long dateSynced) {
        this.dateSynced = dateSynced;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGroupUuid() {
        return this.groupUuid;
    }

    public Long getDateSynced() {
        return this.dateSynced;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }
}
