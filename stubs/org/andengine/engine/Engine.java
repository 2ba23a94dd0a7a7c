// Stand-in for AndEngine's Engine: scene, camera, managers, update handlers and the update-thread queue; runs frames on the main Looper.
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine
{
    private static final long FRAME_MILLIS = 16;
    private static final float MAX_FRAME_SECONDS = 0.1f;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private Scene mScene;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private Handler mHandler;
    private boolean mRunning;
    private long mLastFrameMillis;

    private final Runnable mFrame = new Runnable()
    {
        @Override
        public void run()
        {
            if (!Engine.this.mRunning)
            {
                return;
            }
            final long now = SystemClock.uptimeMillis();
            // Elapsed time is capped at 0.1 s, so a 2 s stall yields a single 0.1 s step;
            // AndEngine's Engine passes the full gap on.
            final float seconds = Math.min(MAX_FRAME_SECONDS, (now - Engine.this.mLastFrameMillis) / 1000f);
            Engine.this.mLastFrameMillis = now;
            Engine.this.mHandler.postDelayed(this, FRAME_MILLIS);
            Engine.this.onUpdate(seconds);
        }
    };

    public Engine(final EngineOptions pEngineOptions)
    {
        this.mEngineOptions = pEngineOptions;
        this.mCamera = pEngineOptions.getCamera();
    }

    public EngineOptions getEngineOptions() { return this.mEngineOptions; }
    public Camera getCamera() { return this.mCamera; }
    public Scene getScene() { return this.mScene; }
    public void setScene(final Scene pScene) { this.mScene = pScene; }
    public TextureManager getTextureManager() { return this.mTextureManager; }
    public FontManager getFontManager() { return this.mFontManager; }
    public SoundManager getSoundManager() { return this.mSoundManager; }
    public MusicManager getMusicManager() { return this.mMusicManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return this.mUpdateHandlers.remove(pUpdateHandler); }
    public boolean isRunning() { return this.mRunning; }

    /** Queues the runnable for the start of the next frame. */
    public void runOnUpdateThread(final Runnable pRunnable)
    {
        this.mUpdateThreadRunnables.add(pRunnable);
    }

    /** Starts running frames (about every 16 ms) on the main Looper. */
    public void start()
    {
        if (!this.mRunning)
        {
            if (this.mHandler == null)
            {
                // Frames run on the main Looper here, while AndEngine's Engine runs them on its
                // own update thread, so work queued with runOnUpdateThread lands on the main
                // thread too.
                this.mHandler = new Handler(Looper.getMainLooper());
            }
            this.mRunning = true;
            this.mLastFrameMillis = SystemClock.uptimeMillis();
            this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
        }
    }

    public void stop()
    {
        this.mRunning = false;
        if (this.mHandler != null)
        {
            this.mHandler.removeCallbacks(this.mFrame);
        }
    }

    /** One frame: queued runnables, engine update handlers, the scene, then the camera (chase entity, HUD). */
    public void onUpdate(final float pSecondsElapsed)
    {
        final Runnable[] runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
        this.mUpdateThreadRunnables.clear();
        for (final Runnable runnable : runnables)
        {
            runnable.run();
        }
        for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0]))
        {
            if (this.mUpdateHandlers.contains(handler))
            {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        if (this.mScene != null)
        {
            this.mScene.onUpdate(pSecondsElapsed);
        }
        this.mCamera.onUpdate(pSecondsElapsed);
    }

    /**
     * A touch from the render view (pixels, y down, in a view of the given size; 0 means camera size):
     * converted to the camera's screen space (y up), offered to the HUD, then to the scene in world space.
     */
    public boolean onTouchEvent(final MotionEvent pMotionEvent, float pViewWidth, float pViewHeight)
    {
        final Camera camera = this.mCamera;
        if (pViewWidth <= 0 || pViewHeight <= 0)
        {
            pViewWidth = camera.getWidth();
            pViewHeight = camera.getHeight();
        }
        final float screenX = pMotionEvent.getX() * camera.getWidth() / pViewWidth;
        final float screenY = camera.getHeight() - pMotionEvent.getY() * camera.getHeight() / pViewHeight;
        final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(), camera.getXMin() + screenX, camera.getYMin() + screenY);
        if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(touchEvent))
        {
            return true;
        }
        return this.mScene != null && this.mScene.onSceneTouchEvent(touchEvent);
    }

    /** Stand-in: what the current frame would draw, a line "<kind> at <x>,<y>" per entity, in screen coordinates (y up). */
    public String describeFrame()
    {
        final StringBuilder out = new StringBuilder();
        if (this.mScene != null)
        {
            this.mScene.describeFrame(out, -this.mCamera.getXMin(), -this.mCamera.getYMin());
        }
        if (this.mCamera.getHUD() != null)
        {
            this.mCamera.getHUD().describeFrame(out, 0, 0);
        }
        return out.toString();
    }
}
