// Stand-in for AndEngine's ITiledTextureRegion: an image split into equal tiles; width and height are one tile's.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion
{
    int getTileCount();

    ITextureRegion getTextureRegion(int pTileIndex);

    ITiledTextureRegion deepCopy();
}
