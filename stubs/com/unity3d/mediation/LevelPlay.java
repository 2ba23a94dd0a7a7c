/* Stand-in for Unity LevelPlay (com.unity3d.mediation): only what SafeAds uses; no network, no ads. */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay
{
    /** Always succeeds, reporting on the main looper. */
    public static void init(Context context, LevelPlayInitRequest request, final LevelPlayInitListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }
}
