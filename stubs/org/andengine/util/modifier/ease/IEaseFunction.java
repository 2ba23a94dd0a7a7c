// Stand-in for AndEngine's IEaseFunction: maps elapsed time to progress 0..1.
package org.andengine.util.modifier.ease;

public interface IEaseFunction
{
    float getPercentage(float pSecondsElapsed, float pDuration);
}
