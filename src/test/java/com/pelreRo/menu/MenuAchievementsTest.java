/*
 * The achievements window from the menu's trophy button: unlocked from saved progress at the
 * menu's start, eight cards a page, next and prev within the three pages, close back to the menu.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelreRo.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuAchievementsTest
{
    @Test
    public void pagesThroughTheWindowAndClosesIt()
    {
        Context app = RuntimeEnvironment.getApplication();
        // The claim key here is the same one the carousel test uses for a reward already claimed,
        // so the daily reward window stays shut; streak 3 and 1000 coins are what unlock Regular
        // and Rich below.
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).putInt("streak", 3).commit();
        app.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 1000).commit();
        Play.start();
        Play.waitFor(4);
        // Regular and Rich both unlock at the menu's start, and Rich comes last in evaluate's
        // order (see MenuRulesTest), so it is the latest toast.
        assertEquals("Achievement unlocked: Rich", ShadowToast.getTextOfLatestToast());

        Play.tap(1090, 55);
        Play.waitFor(0.2f);
        String page1 = Play.frame();
        // 2/17 counts the two unlocks just made. Cards sit in two columns (x 375 and 825) and four
        // rows 95 apart (518, 423, 328, 233), so eight fill a page from First steps to Star
        // master.
        assertTrue(page1, page1.contains("Text \"Achievements 2/17\"") && page1.contains("Text \"First steps\" at 375,518")
                && page1.contains("Text \"Finish 1 level\"") && page1.contains("Text \"Star master\" at 825,233"));

        Play.tap(850, 112);
        Play.waitFor(0.2f);
        String page2 = Play.frame();
        // Unlocked is drawn 30 below an unlocked card's title, here Regular's.
        assertTrue(page2, page2.contains("Text \"Perfect\" at 375,518") && page2.contains("Text \"Regular\" at 375,328")
                && page2.contains("Text \"Unlocked\" at 375,298") && !page2.contains("First steps"));

        Play.tap(850, 112);
        Play.waitFor(0.2f);
        // Page 3 is the last page, so the second next tap leaves it in place.
        Play.tap(850, 112);
        Play.waitFor(0.2f);
        String page3 = Play.frame();
        assertTrue(page3, page3.contains("Text \"Rich\" at 375,518") && !page3.contains("Text \"Collector\""));

        Play.tap(350, 112);
        Play.waitFor(0.2f);
        // Prev must give back exactly the frame page 2 showed.
        assertEquals(page2, Play.frame());

        Play.tap(600, 112);
        Play.waitFor(0.2f);
        String menu = Play.frame();
        assertFalse(menu, menu.contains("Achievements"));
        // The close tap at 600,112 takes the window away and shows the menu's play button again.
        assertTrue(menu, menu.contains("play_wide_button.png at 600,95"));
    }
}
