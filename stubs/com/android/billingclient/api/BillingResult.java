/* Stand-in for Google Play Billing (com.android.billingclient.api): only what RemoveAdsBilling uses; answers unpaid. */
package com.android.billingclient.api;

public class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode()
    {
        return responseCode;
    }
}
