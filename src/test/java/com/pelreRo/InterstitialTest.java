/*
 * Interstitial rules: none in the first 3 minutes, 120 s between two, at most 10 a day. SafeAds is
 * instrumented so that its clock is Robolectric's, which the looper advances.
 */
package com.pelreRo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelreRo.SafeAds")
public class InterstitialTest
{
    @Test
    public void firstThreeMinutesGapAndDailyCap()
    {
        GameActivity activity = Play.start();
        Ads.simCountry(activity, "us");
        activity.requestRewardedLoad();
        Play.waitFor(1);
        assertFalse(activity.interstitialAllowedAt("test"));
        Play.waitFor(181);
        for (int shown = 0; shown < 10; shown++)
        {
            assertTrue(activity.interstitialAllowedAt("test"));
            activity.showInterstitial();
            Play.waitFor(115);
            assertFalse(activity.interstitialAllowedAt("test"));
            Play.waitFor(6);
        }
        assertFalse(activity.interstitialAllowedAt("test"));
    }
}
