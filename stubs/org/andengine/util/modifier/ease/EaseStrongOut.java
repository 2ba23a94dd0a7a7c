// Stand-in for AndEngine's EaseStrongOut: quintic ease-out, 1 - (1 - t)^5.
package org.andengine.util.modifier.ease;

public class EaseStrongOut implements IEaseFunction
{
    private static final EaseStrongOut INSTANCE = new EaseStrongOut();

    public static EaseStrongOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration)
    {
        // Zero duration gives 1 in this stub; AndEngine divides unchecked.
        final float t = pDuration <= 0 ? 0 : 1 - pSecondsElapsed / pDuration;
        return 1 - t * t * t * t * t;
    }
}
