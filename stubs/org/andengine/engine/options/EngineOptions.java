// Stand-in for AndEngine's EngineOptions: full screen, orientation, resolution policy, camera and audio needs.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions
{
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera)
    {
        this.mFullscreen = pFullscreen;
        this.mScreenOrientation = pScreenOrientation;
        this.mResolutionPolicy = pResolutionPolicy;
        this.mCamera = pCamera;
    }

    public boolean isFullscreen() { return this.mFullscreen; }
    public ScreenOrientation getScreenOrientation() { return this.mScreenOrientation; }
    public IResolutionPolicy getResolutionPolicy() { return this.mResolutionPolicy; }
    public Camera getCamera() { return this.mCamera; }
    public AudioOptions getAudioOptions() { return this.mAudioOptions; }
}
