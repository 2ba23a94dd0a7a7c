// Stand-in for AndEngine's Scene: root entity with a child scene, touch areas and a scene touch listener; draws nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
    private Scene mParentScene, mChildScene;
    private boolean mChildSceneModalDraw, mChildSceneModalUpdate, mChildSceneModalTouch;
    private boolean mBackgroundEnabled = true;
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private ITouchArea mBoundTouchArea;
    private IOnSceneTouchListener mOnSceneTouchListener;

    public Scene getChildScene() { return this.mChildScene; }
    public boolean hasChildScene() { return this.mChildScene != null; }
    public void setChildScene(final Scene pChildScene) { this.setChildScene(pChildScene, false, false, false); }

    public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch)
    {
        this.clearChildScene();
        pChildScene.mParentScene = this;
        this.mChildScene = pChildScene;
        this.mChildSceneModalDraw = pModalDraw;
        this.mChildSceneModalUpdate = pModalUpdate;
        this.mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene()
    {
        if (this.mChildScene != null && this.mChildScene.mParentScene == this)
        {
            this.mChildScene.mParentScene = null;
        }
        this.mChildScene = null;
    }

    /** Leaves this scene: drops its own child scene and takes it off its parent scene. */
    public void back()
    {
        this.clearChildScene();
        if (this.mParentScene != null)
        {
            this.mParentScene.clearChildScene();
        }
    }

    public boolean isBackgroundEnabled() { return this.mBackgroundEnabled; }
    public void setBackgroundEnabled(final boolean pEnabled) { this.mBackgroundEnabled = pEnabled; }
    public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { this.mOnSceneTouchListener = pListener; }
    public IOnSceneTouchListener getOnSceneTouchListener() { return this.mOnSceneTouchListener; }
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) { this.mTouchAreaBindingOnActionDownEnabled = pEnabled; this.mBoundTouchArea = null; }
    public void registerTouchArea(final ITouchArea pTouchArea) { this.mTouchAreas.add(pTouchArea); }
    public List<ITouchArea> getTouchAreas() { return this.mTouchAreas; }
    public void clearTouchAreas() { this.mTouchAreas.clear(); this.mBoundTouchArea = null; }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea)
    {
        if (this.mBoundTouchArea == pTouchArea)
        {
            this.mBoundTouchArea = null;
        }
        return this.mTouchAreas.remove(pTouchArea);
    }

    /** A child scene with modal update stops this scene's own update; the child scene always updates. */
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed)
    {
        if (this.mChildScene == null || !this.mChildSceneModalUpdate)
        {
            super.onManagedUpdate(pSecondsElapsed);
        }
        final Scene child = this.mChildScene;
        if (child != null)
        {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /** Child scene first (a modal-touch one keeps every touch), then touch areas (bound one, then top first), then the listener. */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
    {
        final Scene child = this.mChildScene;
        if (child != null && (child.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch))
        {
            return true;
        }
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        final ITouchArea bound = this.mBoundTouchArea;
        if (bound != null && !pSceneTouchEvent.isActionDown())
        {
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel())
            {
                this.mBoundTouchArea = null;
            }
            if (this.touchArea(pSceneTouchEvent, bound, x, y))
            {
                return true;
            }
        }
        final ITouchArea[] areas = this.mTouchAreas.toArray(new ITouchArea[0]);
        // Areas are tried from the last registered to the first, with no setting to change this;
        // AndEngine's Scene by default tries them from the first registered.
        for (int i = areas.length - 1; i >= 0; i--)
        {
            if ((bound == null || areas[i] != bound) && areas[i].contains(x, y) && this.touchArea(pSceneTouchEvent, areas[i], x, y))
            {
                if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
                {
                    this.mBoundTouchArea = areas[i];
                }
                return true;
            }
        }
        return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private boolean touchArea(final TouchEvent pEvent, final ITouchArea pArea, final float pX, final float pY)
    {
        final float[] local = pArea.convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return this.onAreaTouchEvent(pEvent, pArea, local[0], local[1]);
    }

    /** Hands a touch to one touch area (local coordinates); MenuScene takes its items' touches here. */
    protected boolean onAreaTouchEvent(final TouchEvent pEvent, final ITouchArea pArea, final float pLocalX, final float pLocalY)
    {
        return pArea.onAreaTouched(pEvent, pLocalX, pLocalY);
    }

    /** Stand-in for the text listing: one line per drawn entity, "<describe()> at <x>,<y>" shifted by the offset. */
    public void describeFrame(final StringBuilder pOut, final float pOffsetX, final float pOffsetY)
    {
        if (!this.isVisible())
        {
            return;
        }
        if (this.mChildScene == null || !this.mChildSceneModalDraw)
        {
            describeEntity(this, pOut, pOffsetX, pOffsetY);
        }
        if (this.mChildScene != null)
        {
            this.mChildScene.describeFrame(pOut, pOffsetX, pOffsetY);
        }
    }

    private static void describeEntity(final IEntity pEntity, final StringBuilder pOut, final float pOffsetX, final float pOffsetY)
    {
        if (pEntity == null || !pEntity.isVisible())
        {
            return;
        }
        final String what = pEntity.describe();
        if (what != null)
        {
            final float[] c = pEntity.getSceneCenterCoordinates();
            pOut.append(what).append(" at ").append(Math.round(c[0] + pOffsetX)).append(',').append(Math.round(c[1] + pOffsetY)).append('\n');
        }
        for (int i = 0; i < pEntity.getChildCount(); i++)
        {
            describeEntity(pEntity.getChildByIndex(i), pOut, pOffsetX, pOffsetY);
        }
    }
}
