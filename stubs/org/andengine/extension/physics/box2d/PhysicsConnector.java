// Stand-in for AndEngine's PhysicsConnector: copies a body's position (and rotation where asked) to its entity.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsConnector implements IUpdateHandler, PhysicsConstants
{
    protected final IEntity mEntity;
    protected final Body mBody;
    protected final boolean mUpdatePosition;
    protected final boolean mUpdateRotation;
    protected final float mPixelToMeterRatio;

    public PhysicsConnector(final IEntity pEntity, final Body pBody)
    {
        this(pEntity, pBody, true, true);
    }

    public PhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation)
    {
        this(pEntity, pBody, pUpdatePosition, pUpdateRotation, PIXEL_TO_METER_RATIO_DEFAULT);
    }

    public PhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation, final float pPixelToMeterRatio)
    {
        this.mEntity = pEntity;
        this.mBody = pBody;
        this.mUpdatePosition = pUpdatePosition;
        this.mUpdateRotation = pUpdateRotation;
        this.mPixelToMeterRatio = pPixelToMeterRatio;
    }

    public IEntity getEntity() { return this.mEntity; }
    public Body getBody() { return this.mBody; }

    /** Anchor centre: the body position is the entity's centre; Box2D turns counter-clockwise, entities clockwise. */
    public void onUpdate(final float pSecondsElapsed)
    {
        if (this.mUpdatePosition)
        {
            final Vector2 position = this.mBody.getPosition();
            this.mEntity.setPosition(position.x * this.mPixelToMeterRatio, position.y * this.mPixelToMeterRatio);
        }
        if (this.mUpdateRotation)
        {
            this.mEntity.setRotation((float) -Math.toDegrees(this.mBody.getAngle()));
        }
    }

    public void reset()
    {
    }
}
