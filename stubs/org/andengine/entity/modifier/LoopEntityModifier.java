// Stand-in for AndEngine's LoopEntityModifier: repeats a modifier forever or a number of times.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier
{
    public static final int LOOP_CONTINUOUS = -1;

    private final IEntityModifier mModifier;
    private final int mLoopCount;
    private int mLoop;
    private float mSecondsElapsed;
    private boolean mStarted;

    public LoopEntityModifier(final IEntityModifier pModifier)
    {
        this(pModifier, LOOP_CONTINUOUS, null);
    }

    public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount)
    {
        this(pModifier, pLoopCount, null);
    }

    public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount, final IEntityModifierListener pListener)
    {
        super(pListener);
        this.mModifier = pModifier;
        this.mLoopCount = pLoopCount;
    }

    public float getDuration()
    {
        return this.mLoopCount == LOOP_CONTINUOUS ? Float.POSITIVE_INFINITY : this.mModifier.getDuration() * this.mLoopCount;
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
        do
        {
            final float used = this.mModifier.onUpdate(left, pItem);
            left -= used;
            if (this.mModifier.isFinished())
            {
                this.mLoop++;
                if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount)
                {
                    this.mFinished = true;
                    this.onModifierFinished(pItem);
                    break;
                }
                this.mModifier.reset();
            }
            if (used <= 0)
            {
                break;
            }
        }
        while (left > 0);
        this.mSecondsElapsed += pSecondsElapsed - left;
        return pSecondsElapsed - left;
    }

    public void reset()
    {
        this.mFinished = false;
        this.mStarted = false;
        this.mLoop = 0;
        this.mSecondsElapsed = 0;
        this.mModifier.reset();
    }
}
