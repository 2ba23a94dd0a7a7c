// Stand-in for AndEngine's CameraScene: a scene laid out in its camera's screen space (0,0 bottom-left, y up).
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene
{
    protected Camera mCamera;

    public CameraScene(final Camera pCamera)
    {
        this.mCamera = pCamera;
    }

    public Camera getCamera() { return this.mCamera; }
    public void setCamera(final Camera pCamera) { this.mCamera = pCamera; }

    /** Takes a touch in world coordinates and handles it in screen coordinates. */
    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
    {
        if (this.mCamera == null)
        {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        pSceneTouchEvent.set(x - this.mCamera.getXMin(), y - this.mCamera.getYMin());
        try
        {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        finally
        {
            pSceneTouchEvent.set(x, y);
        }
    }

    /** Listed in screen space, whatever the camera's position. */
    @Override
    public void describeFrame(final StringBuilder pOut, final float pOffsetX, final float pOffsetY)
    {
        super.describeFrame(pOut, this.mCamera == null ? pOffsetX : 0, this.mCamera == null ? pOffsetY : 0);
    }
}
