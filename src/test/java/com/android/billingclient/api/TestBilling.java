/*
 * Tests only: makes the billing stand-in report a finished purchase. The store now owns the
 * product, and each connected client hears of it as a finished purchase flow would tell it.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public final class TestBilling
{
    private TestBilling()
    {
    }

    public static void reportPurchase(String productId)
    {
        final Purchase purchase = new Purchase(productId, "test-token-" + BillingClient.owned.size());
        BillingClient.owned.add(purchase);
        for (final BillingClient client : new ArrayList<BillingClient>(BillingClient.connected))
        {
            client.post(new Runnable()
            {
                @Override
                public void run()
                {
                    client.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
                }
            });
        }
    }
}
