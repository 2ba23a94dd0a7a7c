// Stand-in for AndEngine's RotationByModifier: turns the entity by a number of degrees over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends SingleValueSpanEntityModifier
{
    private float mApplied;

    public RotationByModifier(final float pDuration, final float pRotation)
    {
        this(pDuration, pRotation, null);
    }

    public RotationByModifier(final float pDuration, final float pRotation, final IEntityModifierListener pListener)
    {
        super(pDuration, 0, pRotation, pListener, null);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pPercentage, final float pValue)
    {
        pEntity.setRotation(pEntity.getRotation() + pValue - this.mApplied);
        this.mApplied = pValue;
    }

    @Override
    public void reset()
    {
        super.reset();
        this.mApplied = 0;
    }
}
