/*
 * The sound screen from the menu's sound button: dragging a slider sets the music or effects
 * master volume at once, letting go saves it in the "sound" preferences, and confirm returns to
 * the menu.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuSoundTest
{
    @Test
    public void slidersSetAndSaveTheVolumesAndConfirmReturns()
    {
        // Opened before the game starts, so the asserts below read what the sound screen writes
        // into this same preferences file.
        SharedPreferences sound = RuntimeEnvironment.getApplication().getSharedPreferences("sound", 0);
        // Marks today's daily reward as taken, so no reward window covers the menu and the first
        // tap lands on the sound button.
        RuntimeEnvironment.getApplication().getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        Play.start();
        Play.waitFor(4);
        Play.tap(245, 55);
        Play.waitFor(0.5f);
        // first run: music 0.2, effects 1; the knobs sit at x = 400 + 400 * volume
        String frame = Play.frame();
        // With the formula above, music 0.2 puts its knob at 400 + 80 = 480 and effects 1 puts its
        // knob at 800.
        assertTrue(frame, frame.contains("slider_button.png#0 at 480,387") && frame.contains("slider_button.png#0 at 800,552"));

        Play.touch(MotionEvent.ACTION_DOWN, 480, 387);
        Play.touch(MotionEvent.ACTION_MOVE, 600, 387);
        Play.touch(MotionEvent.ACTION_MOVE, 700, 387);
        // The move alone has already set the music master volume, while the preference still holds
        // the first-run 0.2.
        assertEquals(0.725f, ResourcesManager.getInstance().engine.getMusicManager().getMasterVolume(), 0.001f);
        assertEquals(0.2f, sound.getFloat("sound_music", 0), 0.001f);
        Play.touch(MotionEvent.ACTION_UP, 700, 387);
        // Only ACTION_UP writes the new value into "sound_music".
        assertEquals(0.725f, sound.getFloat("sound_music", 0), 0.001f);

        Play.drag(800, 552, 500, 552);
        assertEquals(0.225f, ResourcesManager.getInstance().engine.getSoundManager().getMasterVolume(), 0.001f);
        // Play.drag ends with a release, so the effects value is already saved here.
        assertEquals(0.225f, sound.getFloat("sound_effects", 0), 0.001f);
        // The effects slider leaves the music volume as the music slider set it.
        assertEquals(0.725f, ResourcesManager.getInstance().engine.getMusicManager().getMasterVolume(), 0.001f);

        Play.tap(600, 142);
        Play.waitFor(0.5f);
        frame = Play.frame();
        // The sound screen is gone and the menu shows its sound button again at the spot tapped at
        // the start.
        assertFalse(frame, frame.contains("slider_button"));
        assertTrue(frame, frame.contains("menu_sound_small.png at 245,55"));
    }
}
