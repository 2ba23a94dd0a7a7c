/*
 * The game art after the program started through GameActivity: for one level of every boss band
 * and every background set (the castle levels and the four alamein variants too),
 * loadGameResources gives the band's boss sheet and the set's backgrounds, and every region the
 * loaders filled has a size, fits its atlas, and sits in an atlas that was packed and uploaded.
 */
package com.pelreRo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelreRo.Play;

import java.lang.reflect.Field;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameArtTest
{
    /** level, boss sheet and its tile count, then the background files, near (or castle) first */
    private static final String[][] LEVELS = {
        { "5", "boss1", "10", "desert1", "desert2" },
        { "10", "boss1", "10", "castle" },
        { "25", "boss2", "8", "pyramids1", "pyramids2" },
        { "35", "boss2", "8", "rainforest1", "rainforest2" },
        { "45", "boss3", "8", "wildwest1", "wildwest2" },
        { "65", "boss4", "16", "lavacave1", "lavacave2" },
        { "85", "boss5", "16", "rainforest21", "rainforest22" },
        { "100", "boss5", "16", "castle" },
        { "101", "boss6", "16", "alamein_day_near", "alamein_day_far" },
        { "105", "boss6", "16", "alamein_blue_near", "alamein_blue_far" },
        { "106", "boss6", "16", "alamein_museum_near", "alamein_museum_far" },
        { "107", "boss6", "16", "alamein_crane_near", "alamein_crane_far" },
    };

    @Test
    public void everyBackgroundSetAndBossBandLoadsIntoItsAtlases() throws Exception
    {
        Play.start();
        ResourcesManager rm = ResourcesManager.getInstance();
        for (String[] l : LEVELS)
        {
            // a failed pack skips load(), so the atlases are taken off first to see this load's result
            if (rm.gameTextureAtlas4 != null)
            {
                rm.gameTextureAtlas4.unload();
                rm.gameTextureAtlas6.unload();
            }
            rm.loadGameResources(Integer.parseInt(l[0]));
            String at = "level " + l[0];
            fits(at, rm.skeleton_region);
            assertEquals(at, "gfx/game/" + l[1] + ".png", rm.skeleton_region.getAssetPath());
            assertEquals(at, Integer.parseInt(l[2]), rm.skeleton_region.getTileCount());
            assertEquals(at, l.length - 3, rm.backgroundRegions.size());
            for (int i = 3; i < l.length; i++)
            {
                ITextureRegion back = rm.backgroundRegions.get(i - 3);
                fits(at, back);
                assertEquals(at, "gfx/game/background_" + l[i] + ".png", back.getAssetPath());
            }
        }
        int regions = 0;
        for (Field f : ResourcesManager.class.getFields())
        {
            Object v = f.get(rm);
            if (v instanceof ITextureRegion)
            {
                fits(f.getName(), (ITextureRegion) v);
                regions++;
            }
        }
        // the game loader alone fills some sixty region fields
        assertTrue("regions: " + regions, regions >= 60);
        assertEquals(36, rm.player_region.getTileCount());
        assertEquals("gfx/game/player_max.png", rm.player_region.getAssetPath());
    }

    private static void fits(String what, ITextureRegion r)
    {
        ITexture t = r.getTexture();
        int tiles = r instanceof ITiledTextureRegion ? ((ITiledTextureRegion) r).getTileCount() : 1;
        assertTrue(what + " is empty", r.getWidth() >= 1 && r.getHeight() >= 1);
        assertTrue(what + " lies outside its atlas", r.getWidth() * r.getHeight() * tiles <= t.getWidth() * t.getHeight()
            && r.getWidth() <= t.getWidth() && r.getHeight() <= t.getHeight());
        assertTrue(what + " is in an atlas that was not packed and uploaded", t.isLoadedToHardware());
    }
}
