// Stand-in for AndEngine's Music: a streamed track; keeps play, loop and position state (no real audio).
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity
{
    private int mPosition;

    public Music(final MusicManager pMusicManager, final String pAssetPath)
    {
        super(pMusicManager, pAssetPath);
    }

    public void seekTo(final int pMilliseconds)
    {
        this.mPosition = pMilliseconds;
    }

    @Override
    public void stop()
    {
        super.stop();
        this.mPosition = 0;
    }

    /** Stand-in: the position last sought to, in milliseconds. */
    public int getPosition()
    {
        return this.mPosition;
    }
}
