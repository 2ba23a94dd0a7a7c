// Stand-in for AndEngine's Sound: a short effect; keeps its play state only.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity
{
    public Sound(final SoundManager pSoundManager, final String pAssetPath)
    {
        super(pSoundManager, pAssetPath);
    }
}
