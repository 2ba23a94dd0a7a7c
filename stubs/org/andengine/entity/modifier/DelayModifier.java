// Stand-in for AndEngine's DelayModifier: changes nothing, just lasts a duration (useful for its listener).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

public class DelayModifier extends BaseDurationModifier<IEntity> implements IEntityModifier
{
    public DelayModifier(final float pDuration)
    {
        this(pDuration, null);
    }

    public DelayModifier(final float pDuration, final IEntityModifierListener pListener)
    {
        super(pDuration, pListener, null);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pPercentage)
    {
    }
}
