// Stand-in for AndEngine's SingleValueSpanEntityModifier: moves one value from a start to an end over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier
{
    protected final float mFromValue, mToValue;

    public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue,
            final IEntityModifierListener pListener, final IEaseFunction pEaseFunction)
    {
        super(pDuration, pListener, pEaseFunction);
        this.mFromValue = pFromValue;
        this.mToValue = pToValue;
    }

    protected abstract void onSetValue(IEntity pEntity, float pPercentage, float pValue);

    @Override
    protected void onSetValue(final IEntity pEntity, final float pPercentage)
    {
        this.onSetValue(pEntity, pPercentage, this.mFromValue + (this.mToValue - this.mFromValue) * pPercentage);
    }
}
