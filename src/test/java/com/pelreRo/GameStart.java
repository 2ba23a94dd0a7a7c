/*
 * The start: launches GameActivity under Robolectric (the host), then runs the steps given in the
 * "steps" property ("wait 3; tap 600 95; drag 900 300 300 300; back"), printing after each step
 * what the screen shows. Without steps it shows the splash, then the main menu, and checks that
 * the program started into the main menu.
 */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelreRo.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart
{
    @Test
    public void startsIntoTheMainMenu()
    {
        String steps = System.getProperty("steps", "");
        Play.start();
        show("start");
        if (steps.trim().isEmpty())
        {
            Play.waitFor(4);
            String menu = show("wait 4");
            assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
            assertTrue(menu, menu.contains("Text"));
            return;
        }
        for (String step : steps.split(";"))
        {
            String[] w = step.trim().split("\\s+");
            switch (w[0])
            {
            case "wait": Play.waitFor(Float.parseFloat(w[1])); break;
            case "tap": Play.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "drag": Play.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
            case "back": Play.back(); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
            }
            show(step.trim());
        }
    }

    private static String show(String step)
    {
        String frame = Play.frame();
        System.out.println("== " + step + " (" + SceneManager.getInstance().getCurrentSceneType() + ")\n" + frame);
        return frame;
    }
}
