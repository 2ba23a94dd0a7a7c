/* Stand-in for Google Play Billing (com.android.billingclient.api): only what RemoveAdsBilling uses; answers unpaid. */
package com.android.billingclient.api;

public class QueryPurchasesParams
{
    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        public Builder setProductType(String productType)
        {
            return this;
        }

        public QueryPurchasesParams build()
        {
            return new QueryPurchasesParams();
        }
    }
}
