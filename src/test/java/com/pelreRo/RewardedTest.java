/*
 * A rewarded show runs its reward once, and only after the ad has earned it; a loaded ad that
 * expires is loaded again on the next request.
 */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest
{
    @Test
    public void rewardRunsOnlyOnceEarned() throws Exception
    {
        GameActivity activity = Play.start();
        Ads.simCountry(activity, "us");
        Play.waitFor(3);
        activity.requestRewardedLoad();
        Play.waitFor(1);
        assertTrue(activity.isRewardedReady());

        final int[] rewards = {0};
        activity.showRewarded(new Runnable()
        {
            @Override
            public void run()
            {
                rewards[0]++;
            }
        });
        Play.waitFor(2);
        assertEquals(0, rewards[0]);
        Play.waitFor(4);
        assertEquals(1, rewards[0]);
        Play.waitFor(10);
        assertEquals(1, rewards[0]);

        // The SDK's ad expires while SafeAds still holds its ready flag.
        Object ad = field(field(activity, "safeAds"), "rewardedAd");
        Field ready = ad.getClass().getDeclaredField("ready");
        ready.setAccessible(true);
        ready.setBoolean(ad, false);
        activity.requestRewardedLoad();
        Play.waitFor(1);
        assertTrue("loaded again", activity.isRewardedReady());
    }

    private static Object field(Object o, String name) throws Exception
    {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
