/*
 * Test helper: plays GameActivity under Robolectric as a person would. It starts the activity,
 * advances game time on the paused main looper, and sends taps and drags through the render
 * view's touch handling, in the 1200x704 screen's coordinates with y pointing up (as the
 * engine's listing prints them).
 */
package com.pelreRo;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelreRo.manager.ResourcesManager;

import org.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public final class Play
{
    public static final float W = 1200f, H = 704f;

    private Play() {}

    public static GameActivity start()
    {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    public static void waitFor(float seconds)
    {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    public static void tap(float x, float y)
    {
        drag(x, y, x, y);
    }

    /** Down at the first point, moves in steps to the second, then up there. */
    public static void drag(float x1, float y1, float x2, float y2)
    {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++)
        {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5f, y1 + (y2 - y1) * i / 5f);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        waitFor(0.1f);
    }

    public static void touch(int action, float x, float y)
    {
        send(action, x, y);
        waitFor(0.05f);
    }

    /** Hands one touch to the render view, as a finger does, without advancing game time. */
    public static void send(int action, float x, float y)
    {
        View view = find(ResourcesManager.getInstance().activity.getWindow().getDecorView(), RenderSurfaceView.class);
        boolean laidOut = view.getWidth() > 0 && view.getHeight() > 0;
        float vw = laidOut ? view.getWidth() : W;
        float vh = laidOut ? view.getHeight() : H;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x * vw / W, (H - y) * vh / H, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void back()
    {
        GameActivity activity = ResourcesManager.getInstance().activity;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(0.1f);
    }

    /** What the current frame would draw, a line per entity. */
    public static String frame()
    {
        return ResourcesManager.getInstance().engine.describeFrame();
    }

    /** The first view of the given type in the tree under v, or null. */
    public static View find(View v, Class<? extends View> type)
    {
        if (type.isInstance(v))
            return v;
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
