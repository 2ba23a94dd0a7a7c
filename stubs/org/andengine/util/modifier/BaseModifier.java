// Stand-in for AndEngine's BaseModifier: listener list and finished flag shared by all modifiers.
package org.andengine.util.modifier;

import java.util.ArrayList;

public abstract class BaseModifier<T> implements IModifier<T>
{
    protected boolean mFinished;
    private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>(2);

    public BaseModifier(final IModifierListener<T> pModifierListener)
    {
        if (pModifierListener != null)
        {
            this.mModifierListeners.add(pModifierListener);
        }
    }

    public boolean isFinished() { return this.mFinished; }

    public void addModifierListener(final IModifierListener<T> pModifierListener)
    {
        if (pModifierListener != null)
        {
            this.mModifierListeners.add(pModifierListener);
        }
    }

    public boolean removeModifierListener(final IModifierListener<T> pModifierListener)
    {
        return this.mModifierListeners.remove(pModifierListener);
    }

    protected void onModifierStarted(final T pItem)
    {
        // Listeners run in the order they were added; AndEngine's BaseModifier calls them from the
        // last added to the first.
        for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners))
        {
            listener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(final T pItem)
    {
        for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners))
        {
            listener.onModifierFinished(this, pItem);
        }
    }
}
