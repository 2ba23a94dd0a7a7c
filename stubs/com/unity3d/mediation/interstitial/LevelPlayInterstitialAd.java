/* Stand-in for Unity LevelPlay (com.unity3d.mediation): only what SafeAds uses; no network, no ads. */
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * loadAd reports a load on the main looper; showAd displays at once and closes 5 s later. Each
 * show and close is reported with a line on standard output.
 */
public class LevelPlayInterstitialAd
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId)
    {
    }

    public void setListener(LevelPlayInterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ready = true;
                listener.onAdLoaded(new LevelPlayAdInfo());
            }
        });
    }

    public boolean isAdReady()
    {
        return ready;
    }

    public void showAd(Activity activity)
    {
        ready = false;
        final LevelPlayAdInfo info = new LevelPlayAdInfo();
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println("LevelPlay: interstitial ad shown");
                listener.onAdDisplayed(info);
            }
        });
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println("LevelPlay: interstitial ad closed");
                listener.onAdClosed(info);
            }
        }, 5000);
    }
}
