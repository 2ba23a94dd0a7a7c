/*
 * Loads and caches the texture regions for two reward-button images, each on its own 512×128
 * atlas, and picks the Arabic asset when ArabicShaper reports an Arabic UI. Both getters follow
 * one pattern: lock the factory, reload only when nothing is cached or a different Engine asks,
 * and return the cached region.
 */
package com.pelreRo.extras;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Lazy-loaded shared textures for the reward buttons (English/Arabic assets).
 */
public final class RewardButtonArt {

	public static final float RATIO = 512f / 96f;

	private static ITextureRegion region;
	private static Engine owner;
	private static ITextureRegion coinsRegion;
	private static Engine coinsOwner;

	private RewardButtonArt() {
	}

	public static synchronized ITextureRegion region(Engine engine, Context ctx) {
		// The factory's asset base path is global state
		synchronized (BitmapTextureAtlasTextureRegionFactory.class) {
			// A new Engine has its own texture manager, so the region is rebuilt for it. The
			// language check runs only here, so a change of UI language shows only after a reload.
			if (region == null || owner != engine) {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				final BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), 512, 128,
						TextureOptions.BILINEAR);
				final String asset = ArabicShaper.isArabicUi() ? "reward_button_ar.png" : "reward_button.png";
				region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, ctx, asset, 0, 0);
				atlas.load();
				owner = engine;
			}
		}
		return region;
	}

	public static synchronized ITextureRegion coinsRegion(Engine engine, Context ctx) {
		synchronized (BitmapTextureAtlasTextureRegionFactory.class) {
			// Cached apart from region, with its own owner, so loading one image never reloads the
			// other.
			if (coinsRegion == null || coinsOwner != engine) {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				final BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), 512, 128,
						TextureOptions.BILINEAR);
				final String asset = ArabicShaper.isArabicUi() ? "reward_coins_button_ar.png"
						: "reward_coins_button.png";
				coinsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, ctx, asset, 0, 0);
				atlas.load();
				coinsOwner = engine;
			}
		}
		return coinsRegion;
	}
}
