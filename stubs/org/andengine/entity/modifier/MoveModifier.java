// Stand-in for AndEngine's MoveModifier (anchor-centre argument order): moves from (fromX, fromY) to (toX, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends BaseDurationModifier<IEntity> implements IEntityModifier
{
    private final float mFromX, mFromY, mToX, mToY;

    public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY)
    {
        this(pDuration, pFromX, pFromY, pToX, pToY, null, null);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY, final IEaseFunction pEaseFunction)
    {
        this(pDuration, pFromX, pFromY, pToX, pToY, null, pEaseFunction);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY, final IEntityModifierListener pListener)
    {
        this(pDuration, pFromX, pFromY, pToX, pToY, pListener, null);
    }

    public MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY,
            final IEntityModifierListener pListener, final IEaseFunction pEaseFunction)
    {
        super(pDuration, pListener, pEaseFunction);
        this.mFromX = pFromX;
        this.mFromY = pFromY;
        this.mToX = pToX;
        this.mToY = pToY;
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pPercentage)
    {
        pEntity.setPosition(this.mFromX + (this.mToX - this.mFromX) * pPercentage, this.mFromY + (this.mToY - this.mFromY) * pPercentage);
    }
}
