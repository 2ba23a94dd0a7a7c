/*
 * Level 1 from level select to its end: the player runs to the flag, and the level complete window
 * opens with the points and stars saved for the level and the coins added to the balance.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest
{
    @Test
    public void aLevelPlayedToTheFlagSavesItsPointsAndStars()
    {
        GameScene g = LevelPlay.start(1);
        LevelPlay.runTo(3300, 1280, 2400);
        assertTrue("reached the flag", g.finished);
        Play.waitFor(3);
        String frame = Play.frame();
        assertTrue(frame, frame.contains("Text \"" + ResourcesManager.getInstance().activity.getString(R.string.levelcomplete) + "\""));

        SharedPreferences levels = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);
        int stars = g.score >= g.maxScore * 0.6f ? (g.score >= g.maxScore * 0.8f ? 3 : 2) : 1;
        assertEquals(g.score + "," + stars + ";", levels.getString("points0", ""));
        // the run's coins, plus 50 for a first completion
        assertEquals(g.coinsCollected, ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0));
        assertTrue(g.coinsCollected > 100);
    }
}
