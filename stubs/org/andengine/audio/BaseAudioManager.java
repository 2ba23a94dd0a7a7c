// Stand-in for AndEngine's BaseAudioManager: the master volume shared by a manager's sounds or musics.
package org.andengine.audio;

public abstract class BaseAudioManager
{
    private float mMasterVolume = 1.0f;

    public float getMasterVolume()
    {
        return this.mMasterVolume;
    }

    public void setMasterVolume(final float pMasterVolume)
    {
        this.mMasterVolume = pMasterVolume;
    }
}
