// Stand-in for AndEngine's IBitmapTextureAtlasSource: an image (asset) with its size and place in an atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource
{
    int getTextureX();

    int getTextureY();

    void setTextureX(int pTextureX);

    void setTextureY(int pTextureY);

    int getTextureWidth();

    int getTextureHeight();

    /** Stand-in: the asset file the image comes from. */
    String getAssetPath();
}
