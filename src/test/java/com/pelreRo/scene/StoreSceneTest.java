/*
 * The store, played as a person would: from the main menu into level select, the store button,
 * purchases with and without enough coins, closing, the world bought opening in level select and,
 * back in the menu, in the world carousel.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.pelreRo.GameActivity;
import com.pelreRo.Play;
import com.pelreRo.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreSceneTest
{
    /** Level select's store button, the store's close button and the buy buttons of three goods. */
    private static final float[] STORE = { 1080, 120 }, CLOSE = { 1070, 622 };
    private static final float[] MUSHROOM = { 240, 392 }, FLOWER = { 480, 392 }, WORLD2 = { 360, 122 };
    private static final String WORLD2_FIRST_LEVEL = "Text \"21\" at 300,585";

    @Test
    public void buysWithCoinsAndOpensTheWorldBought()
    {
        // Today's daily reward is taken, so no window covers the menu.
        RuntimeEnvironment.getApplication().getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        GameActivity activity = Play.start();
        Play.waitFor(4);
        SharedPreferences coins = activity.getSharedPreferences("play_games", 0);
        SharedPreferences bought = activity.getSharedPreferences("in_app_billing_prefs", 0);
        coins.edit().putInt("coinsCollectedGP", 1350).commit();

        // The centre medallion of the menu enters world 1; its right arrow shows world 2, locked.
        Play.tap(600, 415);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        Play.tap(1120, 370);
        Play.waitFor(1);
        assertFalse(Play.frame().contains("Text \"21\""));

        Play.tap(STORE[0], STORE[1]);
        assertTrue(Play.frame(), Play.frame().contains("Text \"Coins: 1350\""));

        Play.tap(WORLD2[0], WORLD2[1]);
        assertTrue(ShadowToast.showedToast("Purchase successful"));
        assertEquals(350, coins.getInt("coinsCollectedGP", 0));
        assertTrue(bought.getBoolean("world_unlocked1", false));
        // Level select, under the store, already shows level 21 open on the world 2 page.
        assertTrue(Play.frame().contains(WORLD2_FIRST_LEVEL));

        Play.tap(FLOWER[0], FLOWER[1]);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(350, coins.getInt("coinsCollectedGP", 0));
        assertFalse(bought.getBoolean("flower", false));

        Play.tap(MUSHROOM[0], MUSHROOM[1]);
        assertEquals(50, coins.getInt("coinsCollectedGP", 0));
        assertTrue(bought.getBoolean("mushroom", false));
        String store = Play.frame();
        assertTrue(store, store.contains("Text \"Coins: 50\""));
        assertEquals(2, store.split("Text \"Unlocked\"", -1).length - 1);

        // Closed, level select takes touches again: its left arrow goes back to world 1 and its
        // store button opens a new store, which shows the goods owned.
        Play.tap(CLOSE[0], CLOSE[1]);
        assertFalse(Play.frame().contains("Coins: 50"));
        Play.tap(80, 370);
        Play.waitFor(1);
        assertFalse(Play.frame().contains(WORLD2_FIRST_LEVEL));
        Play.tap(STORE[0], STORE[1]);
        assertEquals(2, Play.frame().split("Text \"Unlocked\"", -1).length - 1);
        Play.tap(MUSHROOM[0], MUSHROOM[1]);
        assertEquals(50, coins.getInt("coinsCollectedGP", 0));
        Play.tap(CLOSE[0], CLOSE[1]);

        // Back in the menu, world 2 is open in the carousel: tapping its medallion brings it to
        // the centre, and tapping it there opens level select on it.
        Play.tap(120, 120);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
        Play.tap(910, 415);
        Play.waitFor(1);
        Play.tap(600, 415);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        assertTrue(Play.frame().contains(WORLD2_FIRST_LEVEL));
    }
}
