// Stand-in for AndEngine's PhysicsFactory: fixture defs and box and line bodies given in pixels.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class PhysicsFactory implements PhysicsConstants
{
    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction)
    {
        return createFixtureDef(pDensity, pElasticity, pFriction, false);
    }

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor)
    {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        fixtureDef.isSensor = pSensor;
        return fixtureDef;
    }

    /** Centre at the entity's scene centre, size its scaled size, angle from its (clockwise) rotation. */
    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef)
    {
        return createBoxBody(pPhysicsWorld, pEntity, pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
    }

    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio)
    {
        final float[] center = pEntity.getSceneCenterCoordinates();
        return createBoxBody(pPhysicsWorld, center[0], center[1], pEntity.getWidth() * pEntity.getScaleX(), pEntity.getHeight() * pEntity.getScaleY(),
            pEntity.getRotation(), pBodyType, pFixtureDef, pPixelToMeterRatio);
    }

    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final BodyType pBodyType, final FixtureDef pFixtureDef)
    {
        return createBoxBody(pPhysicsWorld, pCenterX, pCenterY, pWidth, pHeight, 0, pBodyType, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
    }

    public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pWidth, final float pHeight, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef, final float pPixelToMeterRatio)
    {
        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(pWidth * 0.5f / pPixelToMeterRatio, pHeight * 0.5f / pPixelToMeterRatio);
        return createBody(pPhysicsWorld, pCenterX / pPixelToMeterRatio, pCenterY / pPixelToMeterRatio, (float) Math.toRadians(-pRotation), pBodyType, pFixtureDef, shape);
    }

    /** A static edge from (x1,y1) to (x2,y2) in pixels. */
    public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2, final FixtureDef pFixtureDef)
    {
        return createLineBody(pPhysicsWorld, pX1, pY1, pX2, pY2, pFixtureDef, PIXEL_TO_METER_RATIO_DEFAULT);
    }

    public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2, final FixtureDef pFixtureDef, final float pPixelToMeterRatio)
    {
        final EdgeShape shape = new EdgeShape();
        shape.set(pX1 / pPixelToMeterRatio, pY1 / pPixelToMeterRatio, pX2 / pPixelToMeterRatio, pY2 / pPixelToMeterRatio);
        return createBody(pPhysicsWorld, 0, 0, 0, BodyType.StaticBody, pFixtureDef, shape);
    }

    private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pX, final float pY, final float pAngle, final BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pShape)
    {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(pX, pY);
        bodyDef.angle = pAngle;
        final Body body = pPhysicsWorld.createBody(bodyDef);
        final Shape previous = pFixtureDef.shape;
        pFixtureDef.shape = pShape;
        body.createFixture(pFixtureDef);
        // The def gets its previous shape back after the fixture is made; AndEngine's
        // PhysicsFactory leaves the def holding the shape it has just disposed.
        pFixtureDef.shape = previous;
        pShape.dispose();
        return body;
    }
}
