// Stand-in for AndEngine's FontFactory: fonts made from TTF assets under a static base path.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

public class FontFactory
{
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath)
    {
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor)
    {
        final Font font = new Font(pFontManager, pTexture, typeface(pAssetManager, sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor);
        font.mAssetPath = sAssetBasePath + pAssetPath;
        return font;
    }

    /** Colours are packed ARGB ints (android.graphics.Color); the stroke is not drawn, the font measures as the plain one. */
    public static Font createStrokeFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor)
    {
        return createFromAsset(pFontManager, pTexture, pAssetManager, pAssetPath, pSize, pAntiAlias, pColor);
    }

    /** A missing asset fails as Android's Typeface.createFromAsset does. */
    private static Typeface typeface(final AssetManager pAssetManager, final String pPath)
    {
        try (InputStream in = pAssetManager.open(pPath))
        {
            in.read();
        }
        catch (final IOException e)
        {
            throw new RuntimeException("Font asset not found " + pPath, e);
        }
        try
        {
            return Typeface.createFromAsset(pAssetManager, pPath);
        }
        catch (final RuntimeException e)
        {
            return Typeface.DEFAULT;
        }
    }
}
