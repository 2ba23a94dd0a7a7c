// Stand-in for AndEngine's BoundCamera: a camera whose centre, when bounds are enabled, keeps the view inside them.
package org.andengine.engine.camera;

public class BoundCamera extends Camera
{
    private boolean mBoundsEnabled;
    private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;

    public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight)
    {
        super(pX, pY, pWidth, pHeight);
    }

    public boolean isBoundsEnabled() { return this.mBoundsEnabled; }
    public void setBoundsEnabled(final boolean pBoundsEnabled) { this.mBoundsEnabled = pBoundsEnabled; }

    public void setBounds(final float pXMin, final float pYMin, final float pXMax, final float pYMax)
    {
        this.mBoundsXMin = pXMin;
        this.mBoundsYMin = pYMin;
        this.mBoundsXMax = pXMax;
        this.mBoundsYMax = pYMax;
    }

    /** A view wider (or taller) than the bounds is centred on them; otherwise it is clamped inside. */
    @Override
    public void setCenter(final float pCenterX, final float pCenterY)
    {
        if (!this.mBoundsEnabled)
        {
            super.setCenter(pCenterX, pCenterY);
            return;
        }
        super.setCenter(clamp(pCenterX, this.getWidth() / 2, this.mBoundsXMin, this.mBoundsXMax),
                clamp(pCenterY, this.getHeight() / 2, this.mBoundsYMin, this.mBoundsYMax));
    }

    private static float clamp(final float pCenter, final float pHalf, final float pMin, final float pMax)
    {
        if (pMax - pMin < 2 * pHalf)
        {
            return (pMin + pMax) / 2;
        }
        return Math.max(pMin + pHalf, Math.min(pMax - pHalf, pCenter));
    }
}
