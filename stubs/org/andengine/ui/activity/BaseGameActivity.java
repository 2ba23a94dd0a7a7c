// Stand-in for AndEngine's BaseGameActivity: builds the engine and render view, runs the game's start-up steps, and runs frames while resumed.
package org.andengine.ui.activity;

import java.io.IOException;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener
{
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean mGameCreated;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        final EngineOptions options = this.onCreateEngineOptions();
        this.mEngine = this.onCreateEngine(options);
        if (options.isFullscreen())
        {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        switch (options.getScreenOrientation())
        {
            case LANDSCAPE_FIXED: this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); break;
            case LANDSCAPE_SENSOR: this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); break;
            case PORTRAIT_FIXED: this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); break;
            default: this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); break;
        }
        this.onSetContentView();
    }

    public Engine onCreateEngine(final EngineOptions pEngineOptions)
    {
        return new Engine(pEngineOptions);
    }

    protected void onSetContentView()
    {
        this.mRenderSurfaceView = new RenderSurfaceView(this);
        this.mRenderSurfaceView.setRenderer(this.mEngine, this);
        this.setContentView(this.mRenderSurfaceView);
    }

    /** The first resume runs resources, scene (set on the engine) and populate, in that order; then frames run until pause. */
    @Override
    protected void onResume()
    {
        super.onResume();
        // The start-up chain runs here on the first resume, straight away and on the UI thread;
        // AndEngine starts it once the render surface has been created.
        if (!this.mGameCreated)
        {
            this.mGameCreated = true;
            step(() -> this.onCreateResources(() -> step(() -> this.onCreateScene(pScene ->
            {
                this.mEngine.setScene(pScene);
                step(() -> this.onPopulateScene(pScene, () -> { }));
            }))));
        }
        this.mEngine.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.mEngine.stop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only stops the engine, unlike AndEngine's activity, which also destroys the engine and
        // calls the game's destroy callbacks.
        this.mEngine.stop();
    }

    public Engine getEngine() { return this.mEngine; }
    public TextureManager getTextureManager() { return this.mEngine.getTextureManager(); }
    public FontManager getFontManager() { return this.mEngine.getFontManager(); }
    public SoundManager getSoundManager() { return this.mEngine.getSoundManager(); }
    public MusicManager getMusicManager() { return this.mEngine.getMusicManager(); }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mEngine.getVertexBufferObjectManager(); }

    private interface Step
    {
        void run() throws IOException;
    }

    private static void step(final Step pStep)
    {
        try
        {
            pStep.run();
        }
        catch (final IOException e)
        {
            // An IOException from a step is rethrown as an IllegalStateException in this stub;
            // AndEngine catches start-up errors and logs them through Debug.
            throw new IllegalStateException(e);
        }
    }
}
