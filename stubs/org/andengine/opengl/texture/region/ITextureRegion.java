// Stand-in for AndEngine's ITextureRegion: a rectangle of a texture, here with the asset it comes from.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion
{
    float getWidth();

    float getHeight();

    ITextureRegion deepCopy();

    ITexture getTexture();

    /** Stand-in: the asset file of the region, e.g. "gfx/menu/play.png". */
    String getAssetPath();
}
