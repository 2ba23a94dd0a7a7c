// Stand-in for AndEngine's GLState: the GL state cache; with nothing drawn, switching dither changes nothing.
package org.andengine.opengl.util;

public class GLState
{
    public GLState()
    {
    }

    /** Returns whether the flag changed; GL starts with dither on, so it never does. */
    public boolean enableDither()
    {
        return false;
    }
}
