// Stand-in for AndEngine's SequenceEntityModifier: runs modifiers one after another, passing on left-over time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier
{
    private final IEntityModifier[] mModifiers;
    private int mCurrent;
    private float mSecondsElapsed;
    private boolean mStarted;

    public SequenceEntityModifier(final IEntityModifier... pModifiers)
    {
        this(null, pModifiers);
    }

    public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers)
    {
        super(pListener);
        // An empty modifier list is accepted here, and the sequence then finishes on its first
        // update; AndEngine's SequenceModifier throws IllegalArgumentException for an empty list.
        this.mModifiers = pModifiers;
    }

    public float getDuration()
    {
        float duration = 0;
        for (final IEntityModifier modifier : this.mModifiers)
        {
            duration += modifier.getDuration();
        }
        return duration;
    }

    public float getSecondsElapsed() { return this.mSecondsElapsed; }

    public float onUpdate(final float pSecondsElapsed, final IEntity pItem)
    {
        if (this.mFinished)
        {
            return 0;
        }
        if (!this.mStarted)
        {
            this.mStarted = true;
            this.onModifierStarted(pItem);
        }
        float left = pSecondsElapsed;
        while (this.mCurrent < this.mModifiers.length)
        {
            left -= this.mModifiers[this.mCurrent].onUpdate(left, pItem);
            if (!this.mModifiers[this.mCurrent].isFinished())
            {
                break;
            }
            this.mCurrent++;
        }
        this.mSecondsElapsed += pSecondsElapsed - left;
        if (this.mCurrent >= this.mModifiers.length)
        {
            this.mFinished = true;
            this.onModifierFinished(pItem);
        }
        return pSecondsElapsed - left;
    }

    public void reset()
    {
        this.mFinished = false;
        this.mStarted = false;
        this.mCurrent = 0;
        this.mSecondsElapsed = 0;
        for (final IEntityModifier modifier : this.mModifiers)
        {
            modifier.reset();
        }
    }
}
