/*
 * Plain record for one keyring row: an auto-assigned id, the key name used for lookup, and two
 * string values. KeyringHelper finds rows by key name and rewrites both values together on each
 * store.
 */
package com.beltatec.android.database;

public class KeyringEntity {

	private Long id;

	private String keyName;

	private String value;

	private String secondaryValue;

	public KeyringEntity(Long id, String keyName, String value,
			String secondaryValue) {
		this.id = id;
		this.keyName = keyName;
		this.value = value;
		this.secondaryValue = secondaryValue;
	}

	public KeyringEntity() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKeyName() {
		return this.keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSecondaryValue() {
		return this.secondaryValue;
	}

	public void setSecondaryValue(String secondaryValue) {
		this.secondaryValue = secondaryValue;
	}
}
