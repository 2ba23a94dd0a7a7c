// Stand-in for AndEngine's TMXTileSet: a tileset of the map with the texture made from its image.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.ITexture;

public class TMXTileSet
{
    private final int mFirstGlobalTileID;
    private final String mName;
    private final int mTileWidth;
    private final int mTileHeight;
    private final String mImageSource;
    private final ITexture mTexture;

    public TMXTileSet(final int pFirstGlobalTileID, final String pName, final int pTileWidth, final int pTileHeight, final String pImageSource, final ITexture pTexture)
    {
        this.mFirstGlobalTileID = pFirstGlobalTileID;
        this.mName = pName;
        this.mTileWidth = pTileWidth;
        this.mTileHeight = pTileHeight;
        this.mImageSource = pImageSource;
        this.mTexture = pTexture;
    }

    public int getFirstGlobalTileID() { return this.mFirstGlobalTileID; }
    public String getName() { return this.mName; }
    public int getTileWidth() { return this.mTileWidth; }
    public int getTileHeight() { return this.mTileHeight; }
    /** The asset path of the tileset image (resolved against the map's folder). */
    public String getImageSource() { return this.mImageSource; }
    public ITexture getTexture() { return this.mTexture; }
}
