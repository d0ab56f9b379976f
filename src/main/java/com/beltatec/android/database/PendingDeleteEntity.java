/*
 * Plain record for one queued deletion: an auto-assigned id, the uuid of the item to delete, and
 * the uuid of its parent vault, which PendingDeletesHelper uses to list deletions per vault.
 */
package com.beltatec.android.database;

public class PendingDeleteEntity {

	private Long id;

	private String uuid;

	private String parentUuid;

	public PendingDeleteEntity(Long id, String uuid, String parentUuid) {
		this.id = id;
		this.uuid = uuid;
		this.parentUuid = parentUuid;
	}

	public PendingDeleteEntity() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getParentUuid() {
		return this.parentUuid;
	}

	public void setParentUuid(String parentUuid) {
		this.parentUuid = parentUuid;
	}
}
