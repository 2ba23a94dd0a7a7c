// Stand-in for AndEngine's Sprite: an entity showing a texture region (sized from the region unless given).
package org.andengine.entity.sprite;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Shape
{
    protected final ITextureRegion mTextureRegion;
    private boolean mFlippedHorizontal;

    public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.mTextureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion() { return this.mTextureRegion; }
    public boolean isFlippedHorizontal() { return this.mFlippedHorizontal; }
    /**
     * The flag is only stored in this stub, and no drawing reads it; AndEngine's Sprite also
     * updates its texture coordinates here so that the region is shown mirrored.
     */
    public void setFlippedHorizontal(final boolean pFlipped) { this.mFlippedHorizontal = pFlipped; }

    @Override
    public String describe()
    {
        return "Sprite " + this.mTextureRegion.getAssetPath();
    }
}
