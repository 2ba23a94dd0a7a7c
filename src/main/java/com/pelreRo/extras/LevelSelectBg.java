/*
 * Loads and caches one 1024x512 level-select background per row from assets
 * gfx/levelselect_bg_worldN.png, where N is row + 1, on the first request for that row. The cache
 * belongs to one Engine: a call with a different engine empties it so regions are reloaded into
 * that engine's texture manager. Rows outside 0 to 5 return null.
 */
package com.pelreRo.extras;

import android.content.Context;

import java.util.Arrays;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public final class LevelSelectBg
{
	private static Engine owner;
	
	private static final ITextureRegion[] regions = new ITextureRegion[64];

	private LevelSelectBg() {}

	public static synchronized ITextureRegion region(Engine engine, Context ctx, int row)
	{
		if(owner != engine)
		{
			Arrays.fill(regions, null);
			owner = engine;
		}
		
		if(row < 0 || row >= 6)
			return null;
		
		// setAssetBasePath changes static state shared by every user of the factory, so loading
		// holds this lock.
		synchronized(BitmapTextureAtlasTextureRegionFactory.class)
		{
			if(regions[row] == null)
			{
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				BitmapTextureAtlas t = new BitmapTextureAtlas(engine.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
				regions[row] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(t, ctx, "levelselect_bg_world" + (row + 1) + ".png", 0, 0);
				t.load();
			}
		}
		return regions[row];
	}
}
