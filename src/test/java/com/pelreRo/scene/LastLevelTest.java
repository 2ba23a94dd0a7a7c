/*
 * The last level: with every earlier level cleared, level 120 is started from the last page of
 * level select and played to the flag, and the game complete window opens instead of the level
 * complete one, with replay and level select buttons; its level select button leaves for level
 * select.
 */
package com.pelreRo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.privotix.superMaxWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastLevelTest
{
    @Test
    public void theLastLevelEndsTheGame()
    {
        // Worlds 1 to 5 cleared, world 6 open with its first 19 levels cleared.
        SharedPreferences.Editor levels = RuntimeEnvironment.getApplication().getSharedPreferences("levels", 0).edit();
        for (int w = 0; w < 6; w++)
            levels.putString("points" + w, new String(new char[w < 5 ? 20 : 19]).replace("\0", "100,1;")).putBoolean("world_unlocked" + w, true);
        levels.commit();

        Play.start();
        Play.waitFor(4);
        LevelPlay.tap(600, 202);        // the daily reward window
        LevelPlay.tap(600, 95);         // play: the carousel stands on world 6
        Play.waitFor(2);
        LevelPlay.tap(900, 140);        // the last button of the last page
        GameScene g = LevelPlay.waitForStart();
        assertEquals(120, g.lvl);

        LevelPlay.runTo(4300, 800, 1888, 2720, 3616);
        assertTrue("reached the flag", g.finished);
        Play.waitFor(3);
        String frame = Play.frame();
        String done = ResourcesManager.getInstance().activity.getString(R.string.game_finished_title);
        assertTrue(frame, frame.contains("Text \"" + done + "\""));
        assertFalse(frame.contains("Text \"" + ResourcesManager.getInstance().activity.getString(R.string.levelcomplete) + "\""));
        assertTrue("its replay button", frame.contains("restart_button.png#0 at 400,122"));

        // Its level select button leaves for level select.
        LevelPlay.tap(600, 122);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
    }
}
