// Stand-in for AndEngine's TextureOptions: filter and wrap settings, kept only as values.
package org.andengine.opengl.texture;

public class TextureOptions
{
    public static final TextureOptions NEAREST = new TextureOptions(false, false, false);
    public static final TextureOptions BILINEAR = new TextureOptions(true, false, false);
    public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(true, true, false);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, false, true);
    public static final TextureOptions DEFAULT = NEAREST;

    /**
     * Only three flags are kept; AndEngine's options hold the GL min and mag filters and wrap
     * modes instead.
     */
    public final boolean mBilinear;
    public final boolean mRepeating;
    public final boolean mPreMultiplyAlpha;

    public TextureOptions(final boolean pBilinear, final boolean pRepeating, final boolean pPreMultiplyAlpha)
    {
        this.mBilinear = pBilinear;
        this.mRepeating = pRepeating;
        this.mPreMultiplyAlpha = pPreMultiplyAlpha;
    }
}
