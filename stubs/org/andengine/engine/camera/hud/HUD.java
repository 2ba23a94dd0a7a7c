// Stand-in for AndEngine's HUD: the camera's overlay scene, in screen space and unaffected by camera movement.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene
{
    public HUD()
    {
        super(null);
    }
}
