/*
 * The main menu's world carousel as a player uses it: drags and taps move between worlds, the
 * caption shows the world's name and its stars out of 60 or the lock text, a tap on a locked world
 * in the centre shows the lock toast, and a tap on an open one opens level select on that world.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelreRo.Play;
import com.pelreRo.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuCarouselTest
{
    @Test
    public void dragsAndTapsBetweenWorldsAndEntersAnOpenOne()
    {
        Context app = RuntimeEnvironment.getApplication();
        // world 2 open, three levels of world 1 done with 6 stars, today's reward already claimed
        app.getSharedPreferences("levels", 0).edit().putBoolean("world_unlocked1", true)
                .putString("points0", "1,3;2,2;3,1").commit();
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        Play.start();
        Play.waitFor(4);
        assertShows("Text \"Green Hills\" at 600,220", "Text \"6/60\"");

        Play.drag(900, 415, 590, 415);
        Play.waitFor(1);
        assertShows("Text \"Rainforest\" at 600,220", "Text \"0/60\"");

        Play.tap(910, 415);
        Play.waitFor(1);
        assertShows("Text \"Wild West\" at 600,220", "Text \"Finish world 2 to unlock\" at 600,166");
        Play.tap(600, 415);
        Play.waitFor(0.5f);
        assertEquals("Finish world 2 to unlock", ShadowToast.getTextOfLatestToast());
        assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());

        Play.drag(300, 415, 610, 415);
        Play.waitFor(1);
        assertShows("Text \"Rainforest\" at 600,220");
        Play.tap(600, 415);
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        assertShows("Text \"Rainforest\" at 600,683", "Text \"21\" at 300,585");
    }

    private static void assertShows(String... lines)
    {
        String frame = Play.frame();
        for (String line : lines)
            assertTrue(line + " in\n" + frame, frame.contains(line));
    }
}
