/*
 * A vault's uuid, name and nullable sync timestamp as a Long.
 */
package com.beltatec.android.networkObjects;

public class VaultResponse {
    public String uuid;
    public String name;
    public Long dateSynced;
}
