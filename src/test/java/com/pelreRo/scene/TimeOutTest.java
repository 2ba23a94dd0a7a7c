/*
 * Running out of time: hurry up shows near the end of the level's time, and at zero the run ends
 * in the game over scene with the time-out text.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertTrue;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeOutTest
{
    @Test
    public void theRunEndsWhenTheTimeIsOut()
    {
        GameScene g = LevelPlay.start(1);
        LevelPlay.walkTo(300, 3);
        LevelPlay.stomp();
        Play.waitFor(g.timeLeft - GameScene.HURRY_SECONDS + 0.5f);
        assertTrue(Play.frame().contains("Text \"" + ResourcesManager.getInstance().activity.getString(R.string.hurry_up) + "\""));
        assertTrue(!g.player.dead);

        Play.waitFor(GameScene.HURRY_SECONDS + 2);
        assertTrue(g.player.dead);
        assertTrue(g.getChildScene() instanceof GameOverScene);
        assertTrue(Play.frame().contains("Text \"" + ResourcesManager.getInstance().activity.getString(R.string.timeout) + "\""));
    }
}
