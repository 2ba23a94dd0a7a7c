/*
 * Remove ads: the billing stand-in's own flow buys nothing; a purchase it reports removes the
 * banner, stops interstitials and turns off GameOverScene's rewarded skip.
 */
package com.pelreRo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.TestBilling;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.scene.GameOverScene;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
    @Test
    public void reportedPurchaseRemovesAds()
    {
        GameActivity activity = Play.start();
        Ads.simCountry(activity, "us");
        Play.waitFor(3);
        Ads.levelSelect();
        assertNotNull(Ads.banner(activity));
        assertTrue(activity.canOfferRemoveAds());
        Play.tap(1080, 560); // the remove-ads button of level select
        Play.waitFor(1);
        assertTrue(activity.canOfferRemoveAds());
        // An install older than 3 minutes, so only the purchase can stop interstitials.
        activity.getSharedPreferences("ad_rules", 0).edit().putLong("first_run", 1).commit();
        assertTrue(activity.interstitialAllowedAt("test"));
        ResourcesManager rm = ResourcesManager.getInstance();
        rm.loadGameResources(1);
        assertTrue(offersSkip(rm, 4));

        TestBilling.reportPurchase(RemoveAdsBilling.PRODUCT_ID);
        Play.waitFor(1);
        assertTrue(activity.getSharedPreferences("ad_rules", 0).getBoolean("ads_removed", false));
        assertNull(Ads.banner(activity));
        assertFalse(activity.canOfferRemoveAds());
        assertFalse(activity.interstitialAllowedAt("test"));
        assertFalse(offersSkip(rm, 6));
    }

    /** Builds the game-over dialog for level 1 after the given number of earlier fails. */
    private static boolean offersSkip(ResourcesManager rm, int fails)
    {
        rm.activity.getSharedPreferences("reward_prefs", 0).edit().putInt("fails_1", fails).commit();
        return lists(new GameOverScene(rm.camera, rm, rm.vbom, null, rm.engine, 1, "Game Over"), "reward_button");
    }

    private static boolean lists(IEntity e, String asset)
    {
        String d = e.describe();
        if (d != null && d.contains(asset))
            return true;
        for (int i = 0; i < e.getChildCount(); i++)
            if (lists(e.getChildByIndex(i), asset))
                return true;
        return false;
    }
}
