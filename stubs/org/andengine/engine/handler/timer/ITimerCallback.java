// Stand-in for AndEngine's ITimerCallback: told when a TimerHandler's time has passed.
package org.andengine.engine.handler.timer;

public interface ITimerCallback
{
    void onTimePassed(TimerHandler pTimerHandler);
}
