/*
 * Holds one medal pack: quantity and price as display strings, plus the billing library's
 * SkuDetails set later through its setter.
 */
package com.nordator.WWII.HeroicEpoch;

import com.android.billingclient.api.SkuDetails;

public class Medal {
    public String Qty;
    public String Price;
    private SkuDetails skuDetails;

    public Medal() {
        Qty = "";
        Price = "";
    }

    public Medal(String qty, String price) {
        this.Qty = qty;
        this.Price = price;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
