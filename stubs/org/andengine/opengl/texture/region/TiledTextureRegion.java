// Stand-in for AndEngine's TiledTextureRegion: an image split into columns x rows tiles, counted row by row.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion
{
    private final int mColumns;
    private final int mRows;

    /** pWidth/pHeight are the whole image's; each tile is width/columns by height/rows. */
    public TiledTextureRegion(final ITexture pTexture, final String pAssetPath, final int pWidth, final int pHeight, final int pColumns, final int pRows)
    {
        super(pTexture, pAssetPath, pWidth / pColumns, pHeight / pRows);
        this.mColumns = pColumns;
        this.mRows = pRows;
    }

    public int getTileCount() { return this.mColumns * this.mRows; }

    public ITextureRegion getTextureRegion(final int pTileIndex)
    {
        if (pTileIndex < 0 || pTileIndex >= this.getTileCount())
        {
            throw new IndexOutOfBoundsException("Tile " + pTileIndex + " of " + this.getTileCount() + " in " + this.mAssetPath);
        }
        return new TextureRegion(this.mTexture, this.mAssetPath, this.mWidth, this.mHeight);
    }

    public TiledTextureRegion deepCopy()
    {
        return new TiledTextureRegion(this.mTexture, this.mAssetPath, (int) this.mWidth * this.mColumns, (int) this.mHeight * this.mRows, this.mColumns, this.mRows);
    }
}
