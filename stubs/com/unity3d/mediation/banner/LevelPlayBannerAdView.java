/* Stand-in for Unity LevelPlay (com.unity3d.mediation): only what SafeAds uses; no network, no ads. */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/** A plain empty view; loadAd reports a load on the main looper. */
public class LevelPlayBannerAdView extends View
{
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config)
    {
        super(context);
    }

    /** Sized as a standard banner: the width it is given, 50 dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onAdLoaded(new LevelPlayAdInfo());
                }
            }
        });
    }

    public void pauseAutoRefresh()
    {
    }

    public void resumeAutoRefresh()
    {
    }

    public void destroy()
    {
        listener = null;
    }

    public static class Config
    {
        public static class Builder
        {
            public Builder setAdSize(LevelPlayAdSize size)
            {
                return this;
            }

            public Config build()
            {
                return new Config();
            }
        }
    }
}
