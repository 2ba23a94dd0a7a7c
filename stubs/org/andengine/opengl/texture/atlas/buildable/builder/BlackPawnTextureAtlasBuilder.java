// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: a shelf packer (tallest first, rows left to right).
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A extends ITexture> implements ITextureAtlasBuilder<S, A>
{
    private final int mBorderSpacing;
    private final int mSourceSpacing;
    private final int mSourcePadding;

    /** Border spacing keeps a margin at the atlas edges, source spacing a gap between images, padding a rim around each. */
    public BlackPawnTextureAtlasBuilder(final int pBorderSpacing, final int pSourceSpacing, final int pSourcePadding)
    {
        this.mBorderSpacing = pBorderSpacing;
        this.mSourceSpacing = pSourceSpacing;
        this.mSourcePadding = pSourcePadding;
    }

    /**
     * Places sources on shelves, row after row, so the spots chosen, and whether a set fits at
     * all, can differ from AndEngine's builder, which splits the free space as a binary tree.
     */
    public void build(final A pTextureAtlas, final List<? extends S> pSources) throws TextureAtlasBuilderException
    {
        final List<S> sorted = new ArrayList<S>(pSources);
        Collections.sort(sorted, new Comparator<S>()
        {
            public int compare(final S a, final S b)
            {
                final int byHeight = b.getTextureHeight() - a.getTextureHeight();
                return byHeight != 0 ? byHeight : b.getTextureWidth() - a.getTextureWidth();
            }
        });
        final int right = pTextureAtlas.getWidth() - this.mBorderSpacing;
        final int top = pTextureAtlas.getHeight() - this.mBorderSpacing;
        final int pad = 2 * this.mSourcePadding;
        int x = this.mBorderSpacing, y = this.mBorderSpacing, rowHeight = 0;
        for (final S source : sorted)
        {
            final int w = source.getTextureWidth() + pad, h = source.getTextureHeight() + pad;
            if (x + w > right && x > this.mBorderSpacing)
            {
                x = this.mBorderSpacing;
                y += rowHeight + this.mSourceSpacing;
                rowHeight = 0;
            }
            if (x + w > right || y + h > top)
            {
                throw new TextureAtlasBuilderException("Could not build: '" + source.getAssetPath() + "' ("
                    + source.getTextureWidth() + "x" + source.getTextureHeight() + ") does not fit into the "
                    + pTextureAtlas.getWidth() + "x" + pTextureAtlas.getHeight() + " atlas.");
            }
            source.setTextureX(x + this.mSourcePadding);
            source.setTextureY(y + this.mSourcePadding);
            x += w + this.mSourceSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
