/*
 * Holds the list of purchasable products parsed from a response.
 */
package com.beltatec.android.networkObjects;

import java.util.List;

public class AndroidInAppProducts {

    public List<AndroidProduct> purchases;
}
