/*
 * Level select as a player uses it: the menu's play button opens it on the centred world; pages
 * of twenty level buttons, open ones with their number (a castle on levels 10 and 20) and stars,
 * locked ones greyed and deaf; arrows turn the pages, one page a tap; the back key and the back
 * button return to the menu, the button disposing of the whole page; a tap on an open level starts
 * it. The presets make every locking rule show: world 1 with ten levels done, world 2 open but
 * new, world 3 with progress but not open, world 4 opened through the billing file, world 5
 * locked.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.pelreRo.manager.SceneManager.SceneType;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuLevelSelectTest
{
    private static final String OPEN = "ButtonSprite gfx/level_select/blank_button.png#0 at ", LOCKED = "ButtonSprite gfx/level_select/blank_button.png#2 at ";

    @Test
    public void pagesLocksBackAndStartingALevel()
    {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("levels", 0).edit().putString("points0", "1,1;2,2;3,3;4,3;5,3;6,3;7,3;8,3;9,3;10,2")
                .putBoolean("world_unlocked1", true).putString("points2", "1,3").commit();
        app.getSharedPreferences("in_app_billing_prefs", 0).edit().putBoolean("world_unlocked3", true).commit();
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        Play.start();
        Play.waitFor(4);
        openFromMenu();
        assertShows(OPEN + "300,590", "Text \"1\" at 300,585", "stars.png#0 at 300,540", "stars.png#1 at 450,540", "stars.png#2 at 600,540",
                "level_select/castle.png at 900,440", "stars.png#1 at 900,390", OPEN + "300,290", "Text \"11\" at 300,285", LOCKED + "450,290",
                "Text \"21\" at 1500,585", LOCKED + "1650,590", LOCKED + "2700,590", "Text \"61\" at 3900,585", LOCKED + "5100,590");
        String frame = Play.frame();
        assertFalse(frame, frame.contains("Text \"12\"") || frame.contains("Text \"22\"") || frame.contains("Text \"41\"")
                || frame.contains("Text \"10\"") || frame.contains("stars.png#0 at 300,390"));

        Play.tap(450, 290);
        Play.waitFor(0.5f);
        assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        Play.tap(1120, 370);
        Play.waitFor(0.5f);
        assertShows("Text \"Rainforest\" at 600,683", "Text \"21\" at 300,585", "levelselect_bg_world2.png at 600,352");
        Play.tap(80, 370);
        Play.waitFor(0.5f);
        assertShows("Text \"Green Hills\" at 600,683", "Text \"1\" at 300,585");
        // The arrow, tapped again where it has slid to while the page still moves, is ignored.
        Play.send(MotionEvent.ACTION_DOWN, 1120, 370);
        Play.send(MotionEvent.ACTION_UP, 1120, 370);
        Play.waitFor(0.1f);
        Play.send(MotionEvent.ACTION_DOWN, 143, 370);
        Play.send(MotionEvent.ACTION_UP, 143, 370);
        Play.waitFor(1);
        assertShows("Text \"21\" at 300,585");
        Play.tap(80, 370);
        Play.waitFor(0.5f);

        Play.back();
        Play.waitFor(1);
        assertEquals(SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
        assertShows("play_wide_button.png at 600,95");
        openFromMenu();
        List<IEntity> children = new ArrayList<IEntity>();
        for (int i = 0; i < SceneManager.getInstance().getCurrentScene().getChildCount(); i++)
            children.add(SceneManager.getInstance().getCurrentScene().getChildByIndex(i));
        Play.tap(120, 120);
        Play.waitFor(1);
        assertEquals(SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
        for (IEntity child : children)
            assertTrue("disposed with the scene: " + child, child.isDisposed());

        openFromMenu();
        Play.tap(300, 290);
        assertEquals(11, ResourcesManager.getInstance().currentLevelForLoading);
        Play.waitFor(1);
        assertEquals(SceneType.SCENE_GAME, SceneManager.getInstance().getCurrentSceneType());
    }

    private static void openFromMenu()
    {
        Play.tap(600, 95);
        Play.waitFor(1);
        assertEquals(SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
    }

    private static void assertShows(String... lines)
    {
        String frame = Play.frame();
        for (String line : lines)
            assertTrue(line + " in\n" + frame, frame.contains(line));
    }
}
