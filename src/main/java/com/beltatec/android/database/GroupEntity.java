/*
 * Plain record for one group row: an auto-assigned id, a name and a uuid. GroupSyncManager looks
 * rows up by uuid and rewrites the name on each sync.
 */
package com.beltatec.android.database;

public class GroupEntity {

	private Long id;

	private String name;

	private String uuid;

	public GroupEntity(Long id, String name, String uuid) {
		this.id = id;
		this.name = name;
		this.uuid = uuid;
	}

	public GroupEntity() {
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

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
