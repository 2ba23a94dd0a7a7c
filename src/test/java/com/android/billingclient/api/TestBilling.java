/* Tests only: makes the billing stand-in report a finished purchase. */
package com.android.billingclient.api;

public final class TestBilling
{
    private TestBilling()
    {
    }

    public static void reportPurchase(String productId)
    {
        BillingClient.reportPurchaseForTests(productId);
    }
}
