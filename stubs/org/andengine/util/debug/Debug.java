// Stand-in for AndEngine's Debug: logs errors to android.util.Log.
package org.andengine.util.debug;

import android.util.Log;

public final class Debug
{
    private static final String TAG = "AndEngine";

    private Debug() { }

    /**
     * Always logs, unlike AndEngine's Debug, which checks its debug level first.
     */
    public static void e(final Throwable pThrowable)
    {
        Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
    }

    public static void e(final String pMessage)
    {
        Log.e(TAG, pMessage);
    }
}
