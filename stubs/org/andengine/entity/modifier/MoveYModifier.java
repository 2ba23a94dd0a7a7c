// Stand-in for AndEngine's MoveYModifier: moves the y position from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends SingleValueSpanEntityModifier
{
    public MoveYModifier(final float pDuration, final float pFrom, final float pTo)
    {
        this(pDuration, pFrom, pTo, null, null);
    }

    public MoveYModifier(final float pDuration, final float pFrom, final float pTo, final IEaseFunction pEaseFunction)
    {
        this(pDuration, pFrom, pTo, null, pEaseFunction);
    }

    public MoveYModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener)
    {
        this(pDuration, pFrom, pTo, pListener, null);
    }

    public MoveYModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction)
    {
        super(pDuration, pFrom, pTo, pListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pPercentage, final float pValue)
    {
        pEntity.setY(pValue);
    }
}
