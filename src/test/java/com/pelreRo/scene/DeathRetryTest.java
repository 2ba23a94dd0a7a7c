/*
 * A death after the checkpoint: the player falls into a gap, the game over scene opens, and retry
 * starts the level again at the checkpoint with the score it had there.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeathRetryTest
{
    @Test
    public void aDeathAfterTheCheckpointRetriesFromIt()
    {
        GameScene g = LevelPlay.start(1);
        LevelPlay.runTo(1700, 1280);
        ResourcesManager rm = ResourcesManager.getInstance();
        assertTrue(rm.checkpointReached);
        assertEquals(1616, rm.checkpointPositionX, 1);
        assertTrue(Play.frame().contains(ResourcesManager.getInstance().activity.getString(R.string.checkpoint_saved)));
        int saved = rm.score;

        LevelPlay.runTo(2600);
        assertTrue("fell into the gap", g.player.dead);
        Play.waitFor(2);
        assertTrue(g.getChildScene() instanceof GameOverScene);
        assertTrue(Play.frame().contains("Text \"" + ResourcesManager.getInstance().activity.getString(R.string.gameover) + "\""));

        LevelPlay.tap(480, 102);
        GameScene again = LevelPlay.waitForStart();
        assertNotSame(g, again);
        assertEquals(1616, again.player.getX(), 2);
        assertEquals(saved, again.score);
        assertEquals(rm.timeCheckpoint, again.timeLeft, 3.5f);
    }
}
