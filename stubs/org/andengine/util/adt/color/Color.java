// Stand-in for AndEngine's Color: RGBA floats 0..1 and the named constants the game uses.
package org.andengine.util.adt.color;

public class Color
{
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    /**
     * Only the four floats are kept; AndEngine's Color also keeps packed ABGR forms current on
     * each change.
     */
    private float mRed, mGreen, mBlue, mAlpha;

    public Color(final float pRed, final float pGreen, final float pBlue)
    {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha)
    {
        this.set(pRed, pGreen, pBlue, pAlpha);
    }

    public float getRed() { return this.mRed; }
    public float getGreen() { return this.mGreen; }
    public float getBlue() { return this.mBlue; }
    public float getAlpha() { return this.mAlpha; }
    public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }

    public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha)
    {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
        this.mAlpha = pAlpha;
    }
}
