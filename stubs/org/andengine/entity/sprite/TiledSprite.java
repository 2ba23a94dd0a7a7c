// Stand-in for AndEngine's TiledSprite: a sprite showing one tile of a tiled region.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite
{
    private int mCurrentTileIndex;

    public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public TiledSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public ITiledTextureRegion getTiledTextureRegion() { return (ITiledTextureRegion) this.mTextureRegion; }
    public int getCurrentTileIndex() { return this.mCurrentTileIndex; }
    /**
     * Only the index is stored here, and no range check is made. AndEngine's TiledSprite also
     * recomputes its texture coordinates so that the chosen tile is the one drawn.
     */
    public void setCurrentTileIndex(final int pCurrentTileIndex) { this.mCurrentTileIndex = pCurrentTileIndex; }
    public int getTileCount() { return this.getTiledTextureRegion().getTileCount(); }

    /** Stand-in: the kind named by describe(). */
    protected String describeKind() { return "TiledSprite"; }

    @Override
    public String describe()
    {
        return this.describeKind() + " " + this.mTextureRegion.getAssetPath() + "#" + this.mCurrentTileIndex;
    }
}
