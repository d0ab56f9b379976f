/*
 * One store product: display and raw prices, savings text, name, id, a month count and an active
 * flag.
 */
package com.beltatec.android.networkObjects;

public class AndroidProduct {

    public boolean active;
    public String priceRaw;
    public String price;
    public String savingText;
    public String name;
    public String productId;
    public int months;
}
