/* Stand-in for Google Play Billing (com.android.billingclient.api): only what RemoveAdsBilling uses; answers unpaid. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams
{
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList)
    {
        this.productList = productList;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList)
        {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build()
        {
            return new QueryProductDetailsParams(productList);
        }
    }

    public static class Product
    {
        public static Builder newBuilder()
        {
            return new Builder();
        }

        public static class Builder
        {
            /**
             * The id and type are dropped here, so a query cannot tell products apart; Play
             * Billing keeps both.
             */
            public Builder setProductId(String productId)
            {
                return this;
            }

            public Builder setProductType(String productType)
            {
                return this;
            }

            public Product build()
            {
                return new Product();
            }
        }
    }
}
