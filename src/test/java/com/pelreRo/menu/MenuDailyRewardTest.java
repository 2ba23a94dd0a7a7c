/*
 * The daily reward window at the menu's start: with yesterday's claim on a three-day streak, day 4
 * is due (on a second launch, so in place of the rate prompt); the claim button adds its 150 coins
 * and returns to the menu.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelreRo.Play;
import com.pelreRo.extras.DailyReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuDailyRewardTest
{
    @Test
    public void claimAddsTheDaysCoins()
    {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", MenuRulesTest.dayKey(-1)).putInt("streak", 3).commit();
        app.getSharedPreferences("sound", 0).edit().putInt("firstStart", 1).commit();
        app.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 10).commit();
        Play.start();
        Play.waitFor(4);
        String window = Play.frame();
        assertTrue(window, window.contains("Text \"Day 4\" at 600,412") && window.contains("Text \"OK\" at 480,367")
                && !window.contains("Text \"OK\" at 600,367") && window.contains("Text \"Claim 150\" at 600,202")
                && !window.contains("Enjoying"));

        Play.tap(600, 202);
        Play.waitFor(0.2f);
        assertEquals(160, app.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0));
        assertEquals(0, DailyReward.pendingDay(app));
        String menu = Play.frame();
        assertFalse(menu, menu.contains("Daily reward") || menu.contains("Enjoying"));
        assertTrue(menu, menu.contains("play_wide_button.png at 600,95"));
    }
}
