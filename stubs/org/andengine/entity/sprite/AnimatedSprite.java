// Stand-in for AndEngine's AnimatedSprite: steps through tiles by elapsed time, looping or a number of times.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite
{
    public static final int LOOP_CONTINUOUS = -1;

    private boolean mAnimationRunning;
    private boolean mAnimationStartedFired;
    private long[] mFrameDurations;
    private int mFirstTileIndex;
    private int mLoopCount;
    private int mRemainingLoopCount;
    private int mCurrentFrame;
    private float mAnimationMillis;
    private long mTotalMillis;
    private IAnimationListener mAnimationListener;

    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    protected String describeKind() { return "AnimatedSprite"; }

    public boolean isAnimationRunning() { return this.mAnimationRunning; }

    public void animate(final long pFrameDurationEach) { this.animate(pFrameDurationEach, true); }
    public void animate(final long pFrameDurationEach, final boolean pLoop) { this.animate(pFrameDurationEach, pLoop, null); }

    public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener)
    {
        final long[] durations = new long[this.getTileCount()];
        Arrays.fill(durations, pFrameDurationEach);
        this.animate(durations, pLoop, pAnimationListener);
    }

    public void animate(final long[] pFrameDurations) { this.animate(pFrameDurations, true); }
    public void animate(final long[] pFrameDurations, final boolean pLoop) { this.animate(pFrameDurations, pLoop, null); }
    public void animate(final long[] pFrameDurations, final IAnimationListener pAnimationListener) { this.animate(pFrameDurations, true, pAnimationListener); }

    public void animate(final long[] pFrameDurations, final boolean pLoop, final IAnimationListener pAnimationListener)
    {
        this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
    }

    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop)
    {
        this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
    }

    /** Plays tiles pFirstTileIndex..pLastTileIndex; pLoopCount extra passes after the first (LOOP_CONTINUOUS = forever). */
    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount,
            final IAnimationListener pAnimationListener)
    {
        if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1)
        {
            throw new IllegalArgumentException("pFrameDurations must have a length of " + (pLastTileIndex - pFirstTileIndex + 1));
        }
        this.mFrameDurations = pFrameDurations.clone();
        this.mFirstTileIndex = pFirstTileIndex;
        this.mLoopCount = pLoopCount;
        this.mRemainingLoopCount = pLoopCount;
        this.mAnimationListener = pAnimationListener;
        this.mAnimationMillis = 0;
        this.mTotalMillis = 0;
        for (final long duration : pFrameDurations)
        {
            this.mTotalMillis += duration;
        }
        this.mAnimationRunning = true;
        this.mAnimationStartedFired = false;
        this.mCurrentFrame = this.frameAt(0);
        this.setCurrentTileIndex(this.mFirstTileIndex + this.mCurrentFrame);
    }

    public void stopAnimation()
    {
        this.mAnimationRunning = false;
    }

    public void stopAnimation(final int pTileIndex)
    {
        this.mAnimationRunning = false;
        this.setCurrentTileIndex(pTileIndex);
    }

    private int frameAt(final float pMillis)
    {
        long end = 0;
        for (int i = 0; i < this.mFrameDurations.length; i++)
        {
            end += this.mFrameDurations[i];
            if (pMillis < end)
            {
                return i;
            }
        }
        return this.mFrameDurations.length - 1;
    }

    private void showFrame(final int pFrame)
    {
        if (pFrame != this.mCurrentFrame)
        {
            final int old = this.mCurrentFrame;
            this.mCurrentFrame = pFrame;
            this.setCurrentTileIndex(this.mFirstTileIndex + pFrame);
            if (this.mAnimationListener != null)
            {
                this.mAnimationListener.onAnimationFrameChanged(this, old, pFrame);
            }
        }
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        if (!this.mAnimationRunning)
        {
            return;
        }
        final IAnimationListener listener = this.mAnimationListener;
        if (!this.mAnimationStartedFired)
        {
            this.mAnimationStartedFired = true;
            if (listener != null)
            {
                listener.onAnimationStarted(this, this.mLoopCount);
            }
            if (!this.mAnimationRunning || listener != this.mAnimationListener)
            {
                return;
            }
        }
        this.mAnimationMillis += pSecondsElapsed * 1000;
        while (this.mAnimationRunning && this.mAnimationMillis >= this.mTotalMillis)
        {
            final IAnimationListener current = this.mAnimationListener;
            if (this.mTotalMillis <= 0 || this.mRemainingLoopCount == 0)
            {
                this.showFrame(this.mFrameDurations.length - 1);
                this.mAnimationRunning = false;
                if (current != null)
                {
                    current.onAnimationFinished(this);
                }
                return;
            }
            this.mAnimationMillis -= this.mTotalMillis;
            if (this.mRemainingLoopCount > 0)
            {
                this.mRemainingLoopCount--;
            }
            if (current != null)
            {
                current.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
            }
        }
        if (this.mAnimationRunning)
        {
            this.showFrame(this.frameAt(this.mAnimationMillis));
        }
    }

    public interface IAnimationListener
    {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
