// Stand-in for AndEngine's BaseAudioEntity: play, pause, resume, stop, loop and volume state, with no real audio.
package org.andengine.audio;

public abstract class BaseAudioEntity
{
    private final String mAssetPath;
    private boolean mPlaying;
    private boolean mLooping;
    private float mVolume = 1.0f;

    protected BaseAudioEntity(final BaseAudioManager pAudioManager, final String pAssetPath)
    {
        this.mAssetPath = pAssetPath;
    }

    public void play() { this.mPlaying = true; }
    public void pause() { this.mPlaying = false; }
    public void resume() { this.mPlaying = true; }
    public void stop() { this.mPlaying = false; }
    /** Stand-in: true from play or resume until pause or stop. */
    public boolean isPlaying() { return this.mPlaying; }
    public boolean isLooping() { return this.mLooping; }
    public void setLooping(final boolean pLooping) { this.mLooping = pLooping; }
    public float getVolume() { return this.mVolume; }
    public void setVolume(final float pVolume) { this.mVolume = pVolume; }
    /** Stand-in: the asset file the audio was made from. */
    public String getAssetPath() { return this.mAssetPath; }
}
