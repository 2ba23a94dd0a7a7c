// Stand-in for AndEngine's ITextureAtlasBuilder: gives each source of a buildable atlas its place.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public interface ITextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A extends ITexture>
{
    /**
     * Gets plain sources in this stub; AndEngine's builder gets each source paired with a
     * callback.
     */
    void build(A pTextureAtlas, List<? extends S> pSources) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public TextureAtlasBuilderException(final String pMessage)
        {
            super(pMessage);
        }
    }
}
