/*
 * Google Play Billing for the one-time "remove_ads" product. The purchase is kept in the "ad_rules"
 * preferences under "ads_removed" (GameOverScene reads it too), so the state is known before
 * billing connects. Each owned, purchased "remove_ads" reported by billing, from a purchase flow
 * or from a purchase query, is acknowledged when needed, stored and passed to the listener; a
 * successful query that finds none clears the stored flag again. Listener calls come on the main
 * thread.
 */
package com.pelreRo;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

public class RemoveAdsBilling implements PurchasesUpdatedListener
{
    public interface Listener
    {
        void onStateChanged(boolean removed, String price);
    }

    public static final String PRODUCT_ID = "remove_ads";

    private final GameActivity activity;
    private final Listener listener;
    private BillingClient client;
    private ProductDetails product;
    private String price;

    public RemoveAdsBilling(GameActivity activity, Listener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    private SharedPreferences prefs()
    {
        return activity.getSharedPreferences("ad_rules", Activity.MODE_PRIVATE);
    }

    /** The state stored by the last purchase or query, readable before billing connects. */
    public boolean cachedAdsRemoved()
    {
        return prefs().getBoolean("ads_removed", false);
    }

    /** Connects, then fetches the product's price and the owned purchases. */
    public void start()
    {
        if (client != null)
        {
            return;
        }
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    queryProduct();
                    refresh();
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
            }
        });
    }

    private void queryProduct()
    {
        QueryProductDetailsParams.Product item = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(item)).build(), new ProductDetailsResponseListener()
        {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list)
            {
                if (client == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || list == null || list.isEmpty())
                {
                    return;
                }
                product = list.get(0);
                price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                listener.onStateChanged(cachedAdsRemoved(), price);
            }
        });
    }

    /** Opens the purchase flow once the product is known; the result comes to onPurchasesUpdated. */
    public void buy()
    {
        if (client == null || !client.isReady() || product == null)
        {
            return;
        }
        BillingFlowParams.ProductDetailsParams item = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product).build();
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(item)).build());
    }

    /** Asks billing for the owned purchases again. */
    public void refresh()
    {
        if (client == null || !client.isReady())
        {
            return;
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
            {
                if (client != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    store(owns(purchases));
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        // A cancelled or failed flow changes nothing.
        if (client != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && owns(purchases))
        {
            store(true);
        }
    }

    /** Acknowledges each purchased "remove_ads" not yet acknowledged; true if one is purchased. */
    private boolean owns(List<Purchase> purchases)
    {
        boolean found = false;
        if (purchases == null)
        {
            return false;
        }
        for (Purchase purchase : purchases)
        {
            if (!purchase.getProducts().contains(PRODUCT_ID)
                    || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
            {
                continue;
            }
            found = true;
            if (!purchase.isAcknowledged())
            {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new AcknowledgePurchaseResponseListener()
                        {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                            {
                            }
                        });
            }
        }
        return found;
    }

    private void store(boolean removed)
    {
        prefs().edit().putBoolean("ads_removed", removed).commit();
        listener.onStateChanged(removed, price);
    }

    public void destroy()
    {
        if (client != null)
        {
            client.endConnection();
            client = null;
        }
    }
}
