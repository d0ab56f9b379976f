/*
 * A group with a uuid, a name and its list of vault responses.
 */
package com.beltatec.android.networkObjects;

import java.util.List;

public class GroupsResponse {
    public String uuid;
    public String name;
    public List<VaultResponse> vaults;
}
