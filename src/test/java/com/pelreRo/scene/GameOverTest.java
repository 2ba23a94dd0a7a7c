/*
 * Game over after a level's fifth fail: with two skips used today the reward button claims 50
 * coins, the store opens and closes over the dialog and level select leaves it; with skips left
 * the rewarded ad skips the level, which opens the next one in level select.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.pelreRo.GameActivity;
import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest
{
    /** The game over dialog's buttons while the reward button shows. */
    private static final float[] REWARD = { 550, 247 }, STORE = { 810, 247 }, LEVEL_SELECT = { 720, 102 };

    @Test
    public void theRewardButtonClaimsCoinsOrSkipsTheLevel()
    {
        GameScene g = LevelPlay.start(1);
        GameActivity a = ResourcesManager.getInstance().activity;
        SharedPreferences fails = a.getSharedPreferences("reward_prefs", 0), rules = a.getSharedPreferences("ad_rules", 0);
        SharedPreferences coins = a.getSharedPreferences("play_games", 0), levels = a.getSharedPreferences("levels", 0);
        fails.edit().putInt("fails_1", 4).commit();
        rules.edit().putString("skip_day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())).putInt("skip_count", 2).commit();
        lose(g);
        assertTrue(Play.frame(), Play.frame().contains("reward_coins_button"));
        int before = coins.getInt("coinsCollectedGP", 0);
        LevelPlay.tap(REWARD);
        Play.waitFor(6);
        assertEquals(before + 50, coins.getInt("coinsCollectedGP", 0));
        assertTrue(g.getChildScene() instanceof GameOverScene);

        LevelPlay.tap(STORE);
        assertTrue(g.getChildScene().getChildScene() instanceof StoreScene);
        LevelPlay.tap(1070, 622);
        assertFalse(g.getChildScene().hasChildScene());
        LevelPlay.tap(LEVEL_SELECT);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        assertFalse(Play.frame().contains("Text \"2\""));

        // Level 1 again, its fifth fail once more, with both of today's skips left.
        fails.edit().putInt("fails_1", 4).commit();
        rules.edit().putInt("skip_count", 0).commit();
        LevelPlay.tap(300, 590);
        lose(LevelPlay.waitForStart());
        assertTrue(Play.frame().contains("Text \"x2\""));
        LevelPlay.tap(REWARD);
        Play.waitFor(6);
        assertEquals("0,1;", levels.getString("points0", ""));
        assertFalse(fails.contains("fails_1"));
        assertEquals(1, rules.getInt("skip_count", 0));
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        assertTrue(Play.frame().contains("Text \"2\""));
    }

    /** Runs into the first gap and waits for the game over dialog. */
    private static void lose(GameScene g)
    {
        LevelPlay.runTo(1400);
        assertTrue(g.player.dead);
        Play.waitFor(2);
        assertTrue(g.getChildScene() instanceof GameOverScene);
    }
}
