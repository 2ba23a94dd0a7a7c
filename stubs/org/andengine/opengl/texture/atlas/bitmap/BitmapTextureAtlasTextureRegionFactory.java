// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions from asset PNGs (size from the PNG header).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory
{
    private static String sAssetBasePath = "";

    /**
     * The path is stored without any check in this stub, unlike AndEngine, which throws
     * IllegalStateException unless the path is empty or ends with '/'.
     */
    public static void setAssetBasePath(final String pAssetBasePath)
    {
        sAssetBasePath = pAssetBasePath;
    }

    private static AssetBitmapTextureAtlasSource source(final Context pContext, final String pAssetPath)
    {
        return AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath);
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY)
    {
        final AssetBitmapTextureAtlasSource source = source(pContext, pAssetPath);
        pAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
        return new TextureRegion(pAtlas, source.getAssetPath(), source.getTextureWidth(), source.getTextureHeight());
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows)
    {
        final AssetBitmapTextureAtlasSource source = source(pContext, pAssetPath);
        pAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
        return new TiledTextureRegion(pAtlas, source.getAssetPath(), source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
    }

    public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath)
    {
        final AssetBitmapTextureAtlasSource source = source(pContext, pAssetPath);
        pAtlas.addTextureAtlasSource(source);
        return new TextureRegion(pAtlas, source.getAssetPath(), source.getTextureWidth(), source.getTextureHeight());
    }

    public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows)
    {
        final AssetBitmapTextureAtlasSource source = source(pContext, pAssetPath);
        pAtlas.addTextureAtlasSource(source);
        return new TiledTextureRegion(pAtlas, source.getAssetPath(), source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
    }
}
