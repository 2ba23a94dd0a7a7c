// Stand-in for AndEngine's BitmapTextureAtlas: a fixed-size texture holding image sources at given places.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas implements ITexture
{
    protected final TextureManager mTextureManager;
    protected final int mWidth;
    protected final int mHeight;
    protected final TextureOptions mTextureOptions;
    protected final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();
    private boolean mLoadedToHardware;

    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight)
    {
        this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
    }

    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
    {
        this.mTextureManager = pTextureManager;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        this.mTextureOptions = pTextureOptions;
    }

    /** Places the source at x,y; a source reaching outside the atlas fails with IllegalArgumentException. */
    public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY)
    {
        if (pTextureX < 0 || pTextureY < 0 || pTextureX + pSource.getTextureWidth() > this.mWidth
            || pTextureY + pSource.getTextureHeight() > this.mHeight)
        {
            throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture: "
                + pSource.getAssetPath() + " (" + pSource.getTextureWidth() + "x" + pSource.getTextureHeight() + ") at "
                + pTextureX + "," + pTextureY + " in " + this.mWidth + "x" + this.mHeight);
        }
        pSource.setTextureX(pTextureX);
        pSource.setTextureY(pTextureY);
        this.mTextureAtlasSources.add(pSource);
    }

    public int getWidth() { return this.mWidth; }
    public int getHeight() { return this.mHeight; }
    public TextureOptions getTextureOptions() { return this.mTextureOptions; }
    /**
     * Loading and unloading only flip this flag in this stub; AndEngine's atlas goes through its
     * TextureManager to upload the texture to the GPU or free it there.
     */
    public void load() { this.mLoadedToHardware = true; }
    public void unload() { this.mLoadedToHardware = false; }
    public boolean isLoadedToHardware() { return this.mLoadedToHardware; }
}
