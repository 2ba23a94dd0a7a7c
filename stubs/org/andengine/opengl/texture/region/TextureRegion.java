// Stand-in for AndEngine's TextureRegion: size and asset of one image (or tile) in a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion
{
    protected final ITexture mTexture;
    protected final String mAssetPath;
    protected final float mWidth;
    protected final float mHeight;

    /**
     * No x or y within the texture is kept, unlike AndEngine's region, which stores its position
     * there.
     */
    public TextureRegion(final ITexture pTexture, final String pAssetPath, final float pWidth, final float pHeight)
    {
        this.mTexture = pTexture;
        this.mAssetPath = pAssetPath;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getWidth() { return this.mWidth; }
    public float getHeight() { return this.mHeight; }
    public ITexture getTexture() { return this.mTexture; }
    public String getAssetPath() { return this.mAssetPath; }

    public TextureRegion deepCopy()
    {
        return new TextureRegion(this.mTexture, this.mAssetPath, this.mWidth, this.mHeight);
    }
}
