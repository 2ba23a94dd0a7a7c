// Stand-in for AndEngine's SoundManager: master volume for sounds.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager
{
    public SoundManager()
    {
    }
}
