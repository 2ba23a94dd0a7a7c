/*
 * The pause button and the back key open the pause scene, which stops the level and its music;
 * its buttons resume, open the store, restart the level and go to level select.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest
{
    @Test
    public void thePauseButtons()
    {
        GameScene g = LevelPlay.start(1);
        // The music of the first world, which level 1 plays.
        Music music = ResourcesManager.getInstance().world1_music;
        assertTrue(music.isPlaying());

        LevelPlay.tap(LevelPlay.PAUSE);
        assertTrue(g.getChildScene() instanceof PauseScene);
        assertFalse(music.isPlaying());
        // timeLeft must not change during a second of pause, so the clock is stopped as well as
        // the music.
        float time = g.timeLeft;
        Play.waitFor(1);
        assertEquals("the level stands still", time, g.timeLeft, 0.001f);

        // The resume button removes the pause scene and starts the music again.
        LevelPlay.tap(400, 102);
        assertFalse("resumed", g.hasChildScene());
        assertTrue(music.isPlaying());

        // The back key opens the same pause scene as the button.
        Play.back();
        assertTrue(g.getChildScene() instanceof PauseScene);
        LevelPlay.tap(720, 602);
        assertTrue(g.getChildScene().getChildScene() instanceof StoreScene);
        // Closing the store leaves the pause scene open under it.
        LevelPlay.tap(1070, 622);
        assertFalse(g.getChildScene().hasChildScene());

        // Restart builds a new GameScene rather than resetting the old one.
        LevelPlay.tap(600, 102);
        GameScene again = LevelPlay.waitForStart();
        assertNotSame("restarted", g, again);

        LevelPlay.tap(LevelPlay.PAUSE);
        // Paused again in the new scene, this time to go to level select.
        LevelPlay.tap(800, 102);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
    }
}
