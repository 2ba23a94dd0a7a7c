/* Stand-in for Google Play Billing (com.android.billingclient.api): only what RemoveAdsBilling uses; answers unpaid. */
package com.android.billingclient.api;

public class ProductDetails
{
    public static class OneTimePurchaseOfferDetails
    {
        public String getFormattedPrice()
        {
            return "$0.99";
        }
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails()
    {
        return new OneTimePurchaseOfferDetails();
    }
}
