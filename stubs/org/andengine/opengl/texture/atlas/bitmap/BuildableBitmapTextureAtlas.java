// Stand-in for AndEngine's BuildableBitmapTextureAtlas: collects sources, then a builder packs them on build().
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas
{
    private final ArrayList<IBitmapTextureAtlasSource> mSourcesToPlace = new ArrayList<IBitmapTextureAtlasSource>();

    public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight)
    {
        super(pTextureManager, pWidth, pHeight);
    }

    public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
    {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    /** Queues the source; it gets its place on the next build. */
    public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource)
    {
        this.mSourcesToPlace.add(pSource);
    }

    /** Packs the sources added since the last build (earlier ones keep their places); throws when they don't fit. */
    public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
        throws TextureAtlasBuilderException
    {
        pBuilder.build(this, this.mSourcesToPlace);
        this.mTextureAtlasSources.addAll(this.mSourcesToPlace);
        this.mSourcesToPlace.clear();
        return this;
    }
}
