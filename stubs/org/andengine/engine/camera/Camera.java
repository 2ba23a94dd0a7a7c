// Stand-in for AndEngine's Camera: the visible world rectangle (y up), its chase entity and its HUD.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera
{
    protected float mXMin, mXMax, mYMin, mYMax;
    private IEntity mChaseEntity;
    private HUD mHUD;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight)
    {
        this.mXMin = pX;
        this.mXMax = pX + pWidth;
        this.mYMin = pY;
        this.mYMax = pY + pHeight;
    }

    public float getXMin() { return this.mXMin; }
    public float getXMax() { return this.mXMax; }
    public float getYMin() { return this.mYMin; }
    public float getYMax() { return this.mYMax; }
    public float getWidth() { return this.mXMax - this.mXMin; }
    public float getHeight() { return this.mYMax - this.mYMin; }
    public float getCenterX() { return (this.mXMin + this.mXMax) / 2; }
    public float getCenterY() { return (this.mYMin + this.mYMax) / 2; }

    public void setCenter(final float pCenterX, final float pCenterY)
    {
        final float dx = pCenterX - this.getCenterX(), dy = pCenterY - this.getCenterY();
        this.mXMin += dx;
        this.mXMax += dx;
        this.mYMin += dy;
        this.mYMax += dy;
    }

    public IEntity getChaseEntity() { return this.mChaseEntity; }
    public void setChaseEntity(final IEntity pChaseEntity) { this.mChaseEntity = pChaseEntity; }
    public HUD getHUD() { return this.mHUD; }

    public void setHUD(final HUD pHUD)
    {
        this.mHUD = pHUD;
        if (pHUD != null)
        {
            pHUD.setCamera(this);
        }
    }

    /** Centres on the chase entity, then updates the HUD. */
    public void onUpdate(final float pSecondsElapsed)
    {
        // Here the camera follows the chase entity before the HUD updates, so HUD handlers see
        // this frame's camera position; AndEngine's own Camera updates its HUD first and recentres
        // afterwards.
        if (this.mChaseEntity != null)
        {
            final float[] c = this.mChaseEntity.getSceneCenterCoordinates();
            this.setCenter(c[0], c[1]);
        }
        if (this.mHUD != null)
        {
            this.mHUD.onUpdate(pSecondsElapsed);
        }
    }
}
