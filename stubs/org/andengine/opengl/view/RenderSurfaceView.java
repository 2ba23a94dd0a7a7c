// Stand-in for AndEngine's RenderSurfaceView: the game's view; draws nothing and hands finger touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View
{
    private Engine mEngine;

    public RenderSurfaceView(final Context pContext)
    {
        super(pContext);
    }

    public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener)
    {
        this.mEngine = pEngine;
    }

    /** Pixels of this view (y down) go to the engine, scaled from this view's size (camera size while unmeasured). */
    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent)
    {
        if (this.mEngine == null)
        {
            return false;
        }
        this.mEngine.onTouchEvent(pMotionEvent, this.getWidth(), this.getHeight());
        return true;
    }
}
