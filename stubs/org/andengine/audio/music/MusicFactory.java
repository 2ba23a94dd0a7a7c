// Stand-in for AndEngine's MusicFactory: musics from assets under a static base path; a missing asset throws IOException.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory
{
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath)
    {
        sAssetBasePath = pAssetBasePath;
    }

    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException
    {
        final String path = sAssetBasePath + pAssetPath;
        final InputStream in = pContext.getAssets().open(path);
        in.close();
        return new Music(pMusicManager, path);
    }
}
