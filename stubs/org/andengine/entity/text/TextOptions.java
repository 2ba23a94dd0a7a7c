// Stand-in for AndEngine's TextOptions: how a Text lays out its lines (only the horizontal alignment here).
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions
{
    private HorizontalAlign mHorizontalAlign;

    public TextOptions()
    {
        this(HorizontalAlign.LEFT);
    }

    public TextOptions(final HorizontalAlign pHorizontalAlign)
    {
        this.mHorizontalAlign = pHorizontalAlign;
    }

    public HorizontalAlign getHorizontalAlign() { return this.mHorizontalAlign; }
    public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) { this.mHorizontalAlign = pHorizontalAlign; }
}
