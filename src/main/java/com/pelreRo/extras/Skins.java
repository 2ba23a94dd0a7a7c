/*
 * Stores and checks the player's chosen skin in the "skins" preferences, and loads the preview
 * thumbnails. selected is the guarded read: any value out of range or still locked falls back to
 * 0, and sheet uses it to choose the sprite sheet. select refuses locked skins. preview uploads
 * every thumbnail at once to one atlas and reuses it until a different Engine asks.
 */
package com.pelreRo.extras;

import android.content.Context;

import com.privotix.superMaxWorld.R;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Player character styles. Index 0 is the default. Index 1+ unlock through
 * {@link Achievements}. Preview thumbnails come from a small shared atlas
 * uploaded once and cached per engine.
 */
public final class Skins {
	
	/** Number of selectable skins. */
	public static final int COUNT = 2;
	
	/** Sprite-sheet asset per skin. */
	private static final String[] SHEETS = { "player_max.png", "player_hassouna.png" };
	
	/** Preview thumbnail asset per skin. */
	private static final String[] PREVIEWS = { "skin_prev0.png", "skin_prev_hassouna.png" };
	
	/** Achievement gate per skin. Locked skins are not selectable. */
	private static final String[] NEED_ACH = { null, "lv40" };
	/** Display-name string resource per skin. */
	public static final int[] NAME_RES = { R.string.skin_0, R.string.skin_1 };
	/** "how to unlock" hint string resource per skin. */
	public static final int[] NEED_RES = { R.string.skin_need_0, R.string.skin_need_1 };
	
	private Skins() {
		
	}
	
	public static int selected(Context ctx) {
		int id = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_SELECTED, 0);
		// The range check runs before isUnlocked, so NEED_ACH is never indexed with a bad stored
		// value; for example, a stored 1 whose "lv40" achievement is not unlocked gives 0.
		if (id < 0 || id >= COUNT || !isUnlocked(ctx, id)) {
			return 0;
		}
		return id;
	}
	
	/** Selects a skin (locked skins are ignored). */
	public static void select(Context ctx, int id) {
		if (!isUnlocked(ctx, id)) {
			return;
		}
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_SELECTED, id).commit();
	}
	
	public static boolean isUnlocked(Context ctx, int id) {
		// Expects id in 0..COUNT-1. Id 0 short-circuits, so the null gate in NEED_ACH[0] is never
		// passed to Achievements.
		return id == 0 || Achievements.isUnlocked(ctx, NEED_ACH[id]);
	}
	
	/** Asset name of the currently selected skin's sprite sheet. */
	public static String sheet(Context ctx) {
		return SHEETS[selected(ctx)];
	}
	
	/** Preview thumbnail region for a skin, cached against the engine. */
	private static ITextureRegion[] previews;
	private static Engine owner;
	
	public static synchronized ITextureRegion preview(Engine engine, Context ctx, int id) {
		// The factory's asset base path is global state
		synchronized (BitmapTextureAtlasTextureRegionFactory.class) {
			if (previews == null || owner != engine) {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
				previews = new ITextureRegion[COUNT];
				for (int i = 0; i < COUNT; i++) {
					// Each thumbnail gets a column 128 wide starting at x = i*128, so skin 1
					// starts at 128, and the 512-wide atlas has room for four columns.
					previews[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, ctx, PREVIEWS[i], i * 128, 0);
				}
				atlas.load();
				owner = engine;
			}
		}
		// Not range-checked, so callers must pass an id in 0..COUNT-1.
		return previews[id];
	}
	
	private static final String PREFS = "skins";
	
	private static final String KEY_SELECTED = "selected";
}
