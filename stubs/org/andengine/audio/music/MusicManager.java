// Stand-in for AndEngine's MusicManager: master volume for musics.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager
{
    public MusicManager()
    {
    }
}
