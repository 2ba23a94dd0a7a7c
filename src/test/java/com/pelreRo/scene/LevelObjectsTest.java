/*
 * Level 1 played for its objects: an enemy stomped, the bonus blocks (a coin, a mushroom that makes
 * the player big, a flower that lets him shoot, a hidden star), the breaking block (a bump while
 * small, broken when big) and an enemy shot.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.object.BlockBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelObjectsTest
{
    /**
     * Scans the scene's children in order and returns the first BlockBase whose x is within 1 of
     * x; with no match it throws, so the test fails with the position it looked for.
     */
    private static BlockBase block(GameScene g, float x)
    {
        for (int i = 0; i < g.getChildCount(); i++)
        {
            if (g.getChildByIndex(i) instanceof BlockBase && Math.abs(g.getChildByIndex(i).getX() - x) < 1)
                return (BlockBase) g.getChildByIndex(i);
        }
        throw new AssertionError("no block at " + x);
    }

    @Test
    public void levelOneObjectsKeepTheirRules()
    {
        GameScene g = LevelPlay.start(1);
        // Each walk holds the direction for at most the given seconds, so a blocked player does
        // not hang the test.
        LevelPlay.walkTo(300, 3);
        // Stomp waits until the kill count rises, which makes the next assert check that the kill
        // was counted exactly once.
        LevelPlay.stomp();
        assertEquals("the beetle is stomped", 1, g.kills);

        LevelPlay.walkTo(464, 3);
        int coins = g.coinsCollected;
        LevelPlay.jump();
        assertEquals(coins + 1, g.coinsCollected);
        assertEquals("a used bonus block", 5, block(g, 464).getCurrentTileIndex());

        LevelPlay.walkTo(560, 2);
        LevelPlay.jump();
        // The block at 560 stays visible after a small player's hit, unlike the block at 496
        // below.
        assertTrue("a small player only bumps it", block(g, 560).isVisible());

        LevelPlay.walkTo(528, 2);
        LevelPlay.jump();
        // The wait lets the mushroom come out of the block before the walk to 760 picks it up.
        Play.waitFor(1.5f);
        LevelPlay.walkTo(760, 3);
        assertTrue("the mushroom makes the player big", g.player.big);

        LevelPlay.walkTo(496, 3);
        LevelPlay.jump();
        Play.waitFor(0.5f);
        assertFalse("a big player breaks it", block(g, 496).isVisible());
        // Only the block broken by the big player counts; the earlier bump did not.
        assertEquals(1, g.blocksDestroyed);

        LevelPlay.walkTo(720, 3);
        LevelPlay.jump();
        Play.waitFor(1.2f);
        // Walks right until the flower flag is set or 3 seconds pass.
        LevelPlay.walkWhile(LevelPlay.RIGHT, 3, () -> !g.player.flower);
        assertTrue("the flower", g.player.flower);
        LevelPlay.tap(LevelPlay.SHOOT);
        Play.waitFor(2);
        // Two kills in all: the stomped beetle plus the shot snail.
        assertEquals("the snail is shot", 2, g.kills);

        LevelPlay.walkTo(816, 3);
        // The hidden block is invisible until the jump below hits it.
        assertFalse(block(g, 816).isVisible());
        LevelPlay.jump();
        assertTrue("the hidden block shows once hit", block(g, 816).isVisible());
        assertEquals(1, g.hiddenBlocksFound);
        Play.waitFor(1.2f);
        LevelPlay.walkTo(1100, 3);
        assertTrue("the star", g.player.starTime > 0);
        assertTrue(ResourcesManager.getInstance().star_music.isPlaying());
    }
}
