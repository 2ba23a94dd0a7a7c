// Stand-in for AndEngine's IModifier: a timed change applied to an item, with started/finished listeners.
package org.andengine.util.modifier;

public interface IModifier<T>
{
    void reset();

    boolean isFinished();

    float getDuration();

    float getSecondsElapsed();

    /** Advances by up to pSecondsElapsed; returns the seconds actually used. */
    float onUpdate(float pSecondsElapsed, T pItem);

    void addModifierListener(IModifierListener<T> pModifierListener);

    boolean removeModifierListener(IModifierListener<T> pModifierListener);

    interface IModifierListener<T>
    {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
