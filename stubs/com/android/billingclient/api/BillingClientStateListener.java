/* Stand-in for Google Play Billing (com.android.billingclient.api): only what RemoveAdsBilling uses; answers unpaid. */
package com.android.billingclient.api;

public interface BillingClientStateListener
{
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
