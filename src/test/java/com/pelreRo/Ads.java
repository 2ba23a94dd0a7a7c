/*
 * Test helper for the ad tests: sets the device's SIM country, opens level select through
 * SceneManager, and finds the LevelPlay banner in the activity's views.
 */
package com.pelreRo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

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
        return Play.find(activity.getWindow().getDecorView(), LevelPlayBannerAdView.class);
    }
}
