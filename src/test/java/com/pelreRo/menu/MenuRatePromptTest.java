/*
 * On a launch after the first, with the game not rated and no daily reward due, the menu
 * opens the rate prompt; confirm opens the store page, sets "gameRated" and adds 500 coins, and
 * later launches show no prompt.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelreRo.GameActivity;
import com.pelreRo.Play;
import com.pelreRo.scene.MainMenuScene;

import org.andengine.entity.scene.menu.MenuScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuRatePromptTest
{
    @Test
    public void secondLaunchAsksForARatingOnce()
    {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences sound = app.getSharedPreferences("sound", 0);
        // firstStart 1 stands for one earlier launch; each menu built counts it up, 1 to 2 now and
        // 2 to 3 at the end.
        sound.edit().putInt("firstStart", 1).commit();
        // With this claim key no daily reward is due, so the rate prompt is not displaced by it.
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        // Starting at 100 makes the 500 reward show as 600.
        app.getSharedPreferences("play_games", 0).edit().putInt("coinsCollectedGP", 100).commit();
        GameActivity activity = Play.start();
        Play.waitFor(4);
        String prompt = Play.frame();
        // The prompt covers the menu, so the play button is absent.
        assertTrue(prompt, prompt.contains("Text \"Enjoying the game? Rate it and get 500 coins!\" at 600,377")
                && prompt.contains("button_confirm.png#0 at 720,102") && !prompt.contains("play_wide_button"));

        Play.tap(720, 102);
        Play.waitFor(0.2f);
        assertTrue(sound.getBoolean("gameRated", false));
        assertEquals(600, app.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0));
        // Confirm starts a market URL built from the app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Play.frame().contains("play_wide_button.png at 600,95"));

        // A menu built after gameRated is set gets a MenuScene as its child scene.
        MainMenuScene later = new MainMenuScene();
        assertTrue(later.getChildScene() instanceof MenuScene);
        assertEquals(3, sound.getInt("firstStart", 0));
    }
}
