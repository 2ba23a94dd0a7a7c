/*
 * Test helper for the ad tests: sets the device's SIM country, opens level select through
 * SceneManager, and finds the LevelPlay banner in the activity's views.
 */
package com.pelreRo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

final class Ads
{
    private Ads() {}

    static void simCountry(GameActivity activity, String iso)
    {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(iso);
    }

    static void levelSelect()
    {
        SceneManager.getInstance().loadLevelSelectScene(ResourcesManager.getInstance().engine);
        Play.waitFor(1);
    }

    static View banner(GameActivity activity)
    {
        return find(activity.getWindow().getDecorView());
    }

    private static View find(View v)
    {
        if (v instanceof LevelPlayBannerAdView)
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
