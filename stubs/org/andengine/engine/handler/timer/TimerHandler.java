// Stand-in for AndEngine's TimerHandler: calls back once after a delay, or every period when auto-reset.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler
{
    private float mTimerSeconds;
    private float mTimerSecondsElapsed;
    private boolean mTimerCallbackTriggered;
    private boolean mAutoReset;
    protected final ITimerCallback mTimerCallback;

    public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback)
    {
        this(pTimerSeconds, false, pTimerCallback);
    }

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback)
    {
        this.mTimerSeconds = pTimerSeconds;
        this.mAutoReset = pAutoReset;
        this.mTimerCallback = pTimerCallback;
    }

    public boolean isAutoReset() { return this.mAutoReset; }
    public void setAutoReset(final boolean pAutoReset) { this.mAutoReset = pAutoReset; }
    public float getTimerSeconds() { return this.mTimerSeconds; }
    public void setTimerSeconds(final float pTimerSeconds) { this.mTimerSeconds = pTimerSeconds; }
    public float getTimerSecondsElapsed() { return this.mTimerSecondsElapsed; }
    public boolean isTimerCallbackTriggered() { return this.mTimerCallbackTriggered; }
    public void setTimerCallbackTriggered(final boolean pTriggered) { this.mTimerCallbackTriggered = pTriggered; }

    @Override
    public void onUpdate(final float pSecondsElapsed)
    {
        if (this.mAutoReset)
        {
            this.mTimerSecondsElapsed += pSecondsElapsed;
            while (this.mAutoReset && this.mTimerSecondsElapsed >= this.mTimerSeconds)
            {
                // A period of zero or less fires the callback once per update here and sets the
                // elapsed time to zero, whereas AndEngine's TimerHandler only subtracts the period
                // inside its loop and has no such stop.
                this.mTimerSecondsElapsed = this.mTimerSeconds > 0 ? this.mTimerSecondsElapsed - this.mTimerSeconds : 0;
                this.mTimerCallback.onTimePassed(this);
                if (this.mTimerSeconds <= 0)
                {
                    break;
                }
            }
        }
        else if (!this.mTimerCallbackTriggered)
        {
            this.mTimerSecondsElapsed += pSecondsElapsed;
            if (this.mTimerSecondsElapsed >= this.mTimerSeconds)
            {
                this.mTimerCallbackTriggered = true;
                this.mTimerCallback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset()
    {
        this.mTimerCallbackTriggered = false;
        this.mTimerSecondsElapsed = 0;
    }
}
