/*
 * The program started in an Arabic locale: it reaches the main menu with the _ar art (menu, loading
 * background, shared buy button, reward button, in-game jump button) and the Arabic font, and the
 * Text hook installed at start shapes the Arabic text a Text shows.
 */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelreRo.extras.ArabicShaper;
import com.pelreRo.extras.RewardButtonArt;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import org.andengine.entity.text.Text;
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

        // beh beh then digits: joined, the Arabic run reversed, the digits kept in order
        Text shown = new Text(0, 0, rm.font, "\u0628\u0628 12", rm.vbom);
        assertEquals("Text \"12 \uFE90\uFE91\"", shown.describe());
    }
}
