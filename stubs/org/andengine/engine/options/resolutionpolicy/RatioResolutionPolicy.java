// Stand-in for AndEngine's RatioResolutionPolicy: keep the view at the given width:height ratio.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy
{
    private final float mRatio;

    public RatioResolutionPolicy(final float pWidth, final float pHeight)
    {
        this.mRatio = pWidth / pHeight;
    }

    public float getRatio() { return this.mRatio; }
}
