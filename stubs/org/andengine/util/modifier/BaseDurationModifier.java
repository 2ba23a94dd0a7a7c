// Stand-in for AndEngine's BaseDurationModifier: runs for a fixed duration, easing the progress 0..1.
package org.andengine.util.modifier;

import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseDurationModifier<T> extends BaseModifier<T>
{
    protected final float mDuration;
    protected float mSecondsElapsed;
    private boolean mStarted;
    /**
     * AndEngine keeps the ease function in its span modifiers, not in this base class.
     */
    protected final IEaseFunction mEaseFunction;

    public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction)
    {
        super(pModifierListener);
        this.mDuration = pDuration;
        this.mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
    }

    public float getDuration() { return this.mDuration; }
    public float getSecondsElapsed() { return this.mSecondsElapsed; }

    /** Applies the eased progress (0 at the start, 1 at the end) to the item. */
    protected abstract void onSetValue(T pItem, float pPercentage);

    public float onUpdate(final float pSecondsElapsed, final T pItem)
    {
        if (this.mFinished)
        {
            return 0;
        }
        if (!this.mStarted)
        {
            this.mStarted = true;
            this.onSetValue(pItem, this.mEaseFunction.getPercentage(0, this.mDuration));
            this.onModifierStarted(pItem);
        }
        final float remaining = this.mDuration - this.mSecondsElapsed;
        // A negative step counts as zero in this stub; AndEngine adds it to the elapsed time
        // unchecked.
        final float used = Math.min(Math.max(pSecondsElapsed, 0), remaining);
        this.mSecondsElapsed = pSecondsElapsed >= remaining ? this.mDuration : this.mSecondsElapsed + used;
        this.onSetValue(pItem, this.mDuration <= 0 ? 1 : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
        if (this.mSecondsElapsed >= this.mDuration)
        {
            this.mFinished = true;
            this.onModifierFinished(pItem);
        }
        return used;
    }

    public void reset()
    {
        this.mFinished = false;
        this.mStarted = false;
        this.mSecondsElapsed = 0;
    }
}
