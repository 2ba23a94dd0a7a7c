/* Stand-in for Google Play Billing (com.android.billingclient.api): only what RemoveAdsBilling uses; answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A store that connects at once, knows every product asked for, owns nothing and whose purchase
 * flow ends as if the user cancelled. Answers come on the main looper.
 */
public class BillingClient
{
    public static final class ProductType
    {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode
    {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** Purchases the store owns: none; only test code adds one. */
    static final List<Purchase> owned = new ArrayList<Purchase>();
    static final List<BillingClient> connected = new ArrayList<BillingClient>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener)
    {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing's builder needs it to reach the store
     * service.
     */
    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    public static class Builder
    {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            // No check that a listener was set, unlike Play Billing, whose build throws when none
            // is given.
            return new BillingClient(listener);
        }
    }

    void post(final Runnable answer)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // An answer due after endConnection is dropped, so its listener is never called;
                // Play Billing instead answers a call on a disconnected client with an error
                // result.
                if (ready)
                {
                    answer.run();
                }
            }
        });
    }

    public void startConnection(final BillingClientStateListener stateListener)
    {
        ready = true;
        connected.add(this);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void endConnection()
    {
        ready = false;
        connected.remove(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            final ProductDetailsResponseListener responseListener)
    {
        final List<ProductDetails> details = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.productList)
        {
            // One details object per requested product, whatever its id, each priced the same;
            // Play Billing returns details only for products the store knows.
            details.add(new ProductDetails());
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener)
    {
        final List<Purchase> purchases = new ArrayList<Purchase>(owned);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    /** Buys nothing: the flow ends as if the user cancelled it, as a line on standard output says. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        System.out.println("Play Billing: purchase flow opened, answered unpaid (cancelled)");
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener responseListener)
    {
        for (Purchase purchase : owned)
        {
            if (purchase.getPurchaseToken().equals(params.purchaseToken))
            {
                purchase.acknowledged = true;
            }
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }
}
