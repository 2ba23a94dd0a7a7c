/*
 * Level 2 (opened by a saved first level) played for its objects: the trampoline launches a
 * player who lands on it, a stand block breaks under a player standing on it and its row's line is
 * rebuilt without it, a sideways moving platform turns at both ends of its path, and a lift rises
 * its whole path.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.pelreRo.Play;
import com.pelreRo.object.MovingPlatform;
import com.pelreRo.object.StandDestroyableBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTwoObjectsTest
{
    @Test
    public void levelTwoObjectsKeepTheirRules()
    {
        // A saved first level ("1000,3;" in "points0") opens level 2, whose button start(2) taps
        // at 300 + 1 * 150 = 450, 590.
        RuntimeEnvironment.getApplication().getSharedPreferences("levels", 0).edit().putString("points0", "1000,3;").commit();
        GameScene g = LevelPlay.start(2);

        LevelPlay.walkTo(340, 3);
        LevelPlay.hopTo(400);
        float top = 0;
        // Samples the player's y for 120 steps of 0.016 s, about 1.9 s, keeping the highest; the
        // first sample comes before any wait.
        for (int i = 0; i < 120; i++, Play.waitFor(0.016f))
            top = Math.max(top, g.player.getY());
        assertTrue("launched by the trampoline: " + top, top > 350);
        // The two seconds let the player come down before the next walk.
        Play.waitFor(2);

        // If either block is missing, it stays null and the asserts below fail with a
        // NullPointerException.
        StandDestroyableBlock first = null, second = null;
        for (int i = 0; i < g.getChildCount(); i++)
        {
            if (g.getChildByIndex(i) instanceof StandDestroyableBlock)
            {
                StandDestroyableBlock s = (StandDestroyableBlock) g.getChildByIndex(i);
                // Columns 31 and 32 are neighbours in one row, so both blocks share a line body
                // before the break.
                if (s.colArray == 31) first = s;
                if (s.colArray == 32) second = s;
            }
        }
        LevelPlay.walkTo(920, 5);
        LevelPlay.hopTo(1008);
        assertTrue(g.player.onGround);
        // The block breaks only after the player has stood on it for a while, hence the wait.
        Play.waitFor(1.5f);
        assertFalse("broken under the player", first.isVisible());
        assertFalse(first.body.isActive());
        assertNotSame("the row's line is rebuilt without it", first.lineBody, second.lineBody);

        MovingPlatform platform = null, lift = null;
        for (int i = 0; i < g.getChildCount(); i++)
        {
            // The lift is matched by its exact x and the platform by a y between 170 and 180; the
            // else keeps the lift from also counting as the platform, and a later match replaces
            // an earlier one.
            if (g.getChildByIndex(i) instanceof MovingPlatform && g.getChildByIndex(i).getX() == 1648)
                lift = (MovingPlatform) g.getChildByIndex(i);
            else if (g.getChildByIndex(i) instanceof MovingPlatform && g.getChildByIndex(i).getY() > 170 && g.getChildByIndex(i).getY() < 180)
                platform = (MovingPlatform) g.getChildByIndex(i);
        }
        float min = 9999, max = 0, liftTop = 0;
        // 200 steps of 0.016 s, about 3.2 s, to see both ends of the platform's path and the
        // lift's top.
        for (int i = 0; i < 200; i++, Play.waitFor(0.016f))
        {
            min = Math.min(min, platform.getX());
            max = Math.max(max, platform.getX());
            liftTop = Math.max(liftTop, lift.getY());
        }
        assertTrue(platform.started);
        assertEquals("from its start", 1328, min, 8);
        // 128 is four tiles of 32, so the far end is 1456, within 8.
        assertEquals("four tiles on", 1328 + 128, max, 8);
        // Nine tiles of 32 is 288 above the start y of 144, so the top is 432.
        assertEquals("the lift rises nine tiles from its start", 144 + 288, liftTop, 8);
    }
}
