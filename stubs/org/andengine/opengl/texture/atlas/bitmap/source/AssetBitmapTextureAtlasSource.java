// Stand-in for AndEngine's AssetBitmapTextureAtlasSource: an asset PNG whose size is read from its IHDR header.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource
{
    private final String mAssetPath;
    private final int mWidth;
    private final int mHeight;
    private int mTextureX;
    private int mTextureY;

    public AssetBitmapTextureAtlasSource(final String pAssetPath, final int pWidth, final int pHeight)
    {
        this.mAssetPath = pAssetPath;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    /** Reads width and height from the PNG header; a missing or unreadable asset fails with IllegalArgumentException. */
    public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath)
    {
        final int[] size = readPngSize(pAssetManager, pAssetPath);
        return new AssetBitmapTextureAtlasSource(pAssetPath, size[0], size[1]);
    }

    /**
     * Only PNG files pass here, unlike AndEngine's source, which reads the size through Android's
     * BitmapFactory and so also takes other formats such as JPEG.
     */
    public static int[] readPngSize(final AssetManager pAssetManager, final String pAssetPath)
    {
        try (InputStream in = pAssetManager.open(pAssetPath))
        {
            final DataInputStream data = new DataInputStream(in);
            final byte[] head = new byte[16];
            data.readFully(head);
            // 8-byte signature, then the IHDR chunk: length (4), type "IHDR" (4), width (4), height (4).
            if ((head[0] & 0xFF) != 0x89 || head[1] != 'P' || head[2] != 'N' || head[3] != 'G'
                || head[12] != 'I' || head[13] != 'H' || head[14] != 'D' || head[15] != 'R')
            {
                throw new IOException("Not a PNG file: " + pAssetPath);
            }
            return new int[] { data.readInt(), data.readInt() };
        }
        catch (final IOException e)
        {
            throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
        }
    }

    public int getTextureX() { return this.mTextureX; }
    public int getTextureY() { return this.mTextureY; }
    public void setTextureX(final int pTextureX) { this.mTextureX = pTextureX; }
    public void setTextureY(final int pTextureY) { this.mTextureY = pTextureY; }
    public int getTextureWidth() { return this.mWidth; }
    public int getTextureHeight() { return this.mHeight; }
    public String getAssetPath() { return this.mAssetPath; }
}
