/*
 * The rules the menu jobs rest on, without starting the game: achievement thresholds, the daily
 * reward streak and the skin gate.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelreRo.extras.Achievements;
import com.pelreRo.extras.DailyReward;
import com.pelreRo.extras.Skins;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest
{
    /**
     * The daily reward test depends on no claim being stored when it starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The daily reward's key of today plus the given days. */
    static int dayKey(int days)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Calendar months start at 0, hence the +1; two digits each for month and day make keys
        // grow with the date, so a later day always has a larger key.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static String levels(int count, String stars)
    {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= count; i++)
            s.append(i > 1 ? ";" : "").append(i).append(',').append(stars);
        return s.toString();
    }

    @Test
    public void achievementsUnlockAtTheirThresholdsAndStayUnlocked()
    {
        SharedPreferences lv = app.getSharedPreferences("levels", 0);
        SharedPreferences daily = app.getSharedPreferences("daily_reward", 0);
        SharedPreferences coins = app.getSharedPreferences("play_games", 0);
        // 4 levels (one without a star count), 9 stars, 3 three-star levels; streak 2; 999 coins
        lv.edit().putString("points0", "1,3;2,3;3,3;4,x").commit();
        daily.edit().putInt("streak", 2).commit();
        coins.edit().putInt("coinsCollectedGP", 999).commit();
        // evaluate returns only achievements newly unlocked by this call, in a fixed order.
        assertEquals(Arrays.asList("First steps", "Perfect"), Achievements.evaluate(app));

        lv.edit().putString("points0", "1,3;2,3;3,3;4,x;5,1").commit();
        daily.edit().putInt("streak", 3).commit();
        coins.edit().putInt("coinsCollectedGP", 1000).commit();
        app.getSharedPreferences("in_app_billing_prefs", 0).edit().putBoolean("mushroom", true).commit();
        // From the first call the change is a fifth level and a tenth star, streak 3, a mushroom
        // purchase and 1000 coins against 999; First steps and Perfect are not repeated.
        assertEquals(Arrays.asList("Getting going", "Star catcher", "Regular", "Shopper", "Rich"), Achievements.evaluate(app));
        // lv10 stays locked with five levels done.
        assertFalse(Achievements.isUnlocked(app, "lv10"));

        // 20 levels over two worlds: a level count, but neither world is done
        lv.edit().putString("points0", levels(10, "1")).putString("points1", levels(10, "1")).commit();
        // Ten levels in each world count together as 20.
        assertEquals(Arrays.asList("Traveller", "Explorer"), Achievements.evaluate(app));
        lv.edit().putString("points0", levels(20, "2")).commit();
        // World 1 now has 20 levels at 2 stars, 40 stars plus world 2's 10 for 50, and a full
        // world.
        assertEquals(Arrays.asList("Star hunter", "World 1 done"), Achievements.evaluate(app));

        // progress lost: nothing locks again
        lv.edit().clear().commit();
        assertTrue(Achievements.evaluate(app).isEmpty());
        // Unlocks stay stored: 2 + 5 + 2 + 2 from the four calls make 11.
        assertEquals(11, Achievements.unlockedCount(app));
    }

    @Test
    public void dailyRewardIsDueOnANewDayContinuesNextDayAndRestartsAfterAGap()
    {
        SharedPreferences daily = app.getSharedPreferences("daily_reward", 0);
        // With no claim stored, day 1 is due and pays 50; a second claim the same day pays nothing
        // and the coins stay at 50.
        assertEquals(1, DailyReward.pendingDay(app));
        assertEquals(50, DailyReward.claim(app));
        assertEquals(0, DailyReward.pendingDay(app));
        assertEquals(0, DailyReward.claim(app));
        assertEquals(50, app.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0));

        daily.edit().putInt("lastClaimKey", dayKey(-1)).putInt("streak", 6).commit();
        assertEquals(7, DailyReward.pendingDay(app));
        // Day 7 pays 500 and raises the streak to 7.
        assertEquals(500, DailyReward.claim(app));
        assertEquals(7, daily.getInt("streak", 0));
        daily.edit().putInt("lastClaimKey", dayKey(-1)).commit();
        // After a claimed day 7, yesterday's claim leads back to day 1.
        assertEquals(1, DailyReward.pendingDay(app));

        daily.edit().putInt("lastClaimKey", dayKey(-2)).putInt("streak", 5).commit();
        // A two-day gap restarts at day 1 whatever the streak.
        assertEquals(1, DailyReward.pendingDay(app));
    }

    @Test
    public void lockedOrUnknownSkinsFallBackToTheDefault()
    {
        SharedPreferences skins = app.getSharedPreferences("skins", 0);
        skins.edit().putInt("selected", 1).commit();
        // Skin 1 is stored but still locked, so selected reads 0 and sheet gives the default
        // player sheet.
        assertEquals(0, Skins.selected(app));
        assertEquals("player_max.png", Skins.sheet(app));
        skins.edit().putInt("selected", 0).commit();
        Skins.select(app, 1);
        // select leaves the stored choice at 0 while skin 1 is locked.
        assertEquals(0, skins.getInt("selected", -1));

        // The lv40 achievement is what opens skin 1.
        app.getSharedPreferences("achievements", 0).edit().putBoolean("lv40", true).commit();
        Skins.select(app, 1);
        assertEquals(1, Skins.selected(app));
        assertEquals("player_hassouna.png", Skins.sheet(app));
        skins.edit().putInt("selected", 2).commit();
        // A stored 2 with only lv40 unlocked also reads as 0.
        assertEquals(0, Skins.selected(app));
    }
}
