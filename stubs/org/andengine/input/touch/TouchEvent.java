// Stand-in for AndEngine's TouchEvent: action and position of a touch (no pooling, no MotionEvent kept).
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;

    private final int mAction;
    private float mX;
    private float mY;

    public TouchEvent(final int pAction, final float pX, final float pY)
    {
        this.mAction = pAction;
        this.mX = pX;
        this.mY = pY;
    }

    public float getX() { return this.mX; }
    public float getY() { return this.mY; }
    public int getAction() { return this.mAction; }
    public boolean isActionDown() { return this.mAction == ACTION_DOWN; }
    public boolean isActionUp() { return this.mAction == ACTION_UP; }
    public boolean isActionMove() { return this.mAction == ACTION_MOVE; }
    public boolean isActionCancel() { return this.mAction == ACTION_CANCEL; }
    public boolean isActionOutside() { return this.mAction == ACTION_OUTSIDE; }
    /**
     * Always gives null in this stub, unlike AndEngine, which returns the Android MotionEvent the
     * touch came from.
     */
    public MotionEvent getMotionEvent() { return null; }

    /** Stand-in: moves the event to other coordinates (used when converting camera/scene space). */
    public void set(final float pX, final float pY)
    {
        this.mX = pX;
        this.mY = pY;
    }
}
