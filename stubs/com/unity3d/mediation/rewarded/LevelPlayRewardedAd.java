/* Stand-in for Unity LevelPlay (com.unity3d.mediation): only what SafeAds uses; no network, no ads. */
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * loadAd reports a load on the main looper; showAd displays at once and, when the 5 s video ends,
 * rewards and then closes. Each show, reward and close is reported with a line on standard output.
 */
public class LevelPlayRewardedAd
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId)
    {
    }

    public void setListener(LevelPlayRewardedAdListener listener)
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
                System.out.println("LevelPlay: rewarded ad shown");
                listener.onAdDisplayed(info);
            }
        });
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println("LevelPlay: rewarded ad finished, reward given");
                listener.onAdRewarded(new LevelPlayReward(), info);
                System.out.println("LevelPlay: rewarded ad closed");
                listener.onAdClosed(info);
            }
        }, 5000);
    }
}
