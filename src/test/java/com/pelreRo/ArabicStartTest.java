/*
 * The program started in an Arabic locale: it reaches the main menu with the _ar art (menu, loading
 * background, shared buy button, reward button, in-game jump button) and the Arabic font, and the
 * Text hook installed at start shapes the Arabic text the menu shows.
 */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelreRo.extras.ArabicShaper;
import com.pelreRo.extras.RewardButtonArt;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import com.privotix.superMaxWorld.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ar")
public class ArabicStartTest
{
    @Test
    public void startsWithTheArabicArtAndFontAndShapesText()
    {
        Play.start();
        Play.waitFor(4);
        ResourcesManager rm = ResourcesManager.getInstance();
        assertTrue(ArabicShaper.isArabicUi());
        assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());

        assertEquals("gfx/background_ar.png", rm.loadingregion.getAssetPath());
        assertEquals("gfx/menu/play_wide_button_ar.png", rm.play_wide_region.getAssetPath());
        assertEquals("gfx/menu/menu_exit_small_ar.png", rm.exit_small_region.getAssetPath());
        assertEquals("gfx/buy_button_ar.png", rm.buyButton.getAssetPath());
        assertEquals("gfx/reward_button_ar.png", RewardButtonArt.region(rm.engine, rm.activity).getAssetPath());
        assertEquals("font/font_ar.ttf", rm.font.getAssetPath());
        assertEquals("font/font_ar.ttf", rm.fontLoad.getAssetPath());

        rm.loadGameResources(1);
        assertEquals("gfx/game/jump_arrow_ar.png", rm.jump_arrow_button_region.getAssetPath());

        // The menu's caption shows the Arabic name of the first world, shaped for display.
        String name = rm.activity.getString(R.string.world_1);
        assertTrue(name, name.charAt(0) >= '\u0600' && name.charAt(0) <= '\u06FF');
        assertTrue(Play.frame().contains("Text \"" + ArabicShaper.prepare(name) + "\""));
    }
}
