// Stand-in for AndEngine's PhysicsWorld: a gdx-box2d World stepped on each update, then its connectors.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler
{
    public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
    public static final int POSITION_ITERATIONS_DEFAULT = 8;

    static
    {
        Box2D.init();
    }

    protected final World mWorld;
    protected final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();
    protected int mVelocityIterations;
    protected int mPositionIterations;

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep)
    {
        this(pGravity, pAllowSleep, VELOCITY_ITERATIONS_DEFAULT, POSITION_ITERATIONS_DEFAULT);
    }

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations)
    {
        this.mWorld = new World(pGravity, pAllowSleep);
        this.mVelocityIterations = pVelocityIterations;
        this.mPositionIterations = pPositionIterations;
    }

    /** Steps the world by the elapsed time, then moves the connected entities. */
    public void onUpdate(final float pSecondsElapsed)
    {
        this.mWorld.step(pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
        for (int i = 0; i < this.mPhysicsConnectors.size(); i++)
        {
            this.mPhysicsConnectors.get(i).onUpdate(pSecondsElapsed);
        }
    }

    public void reset()
    {
    }

    public void registerPhysicsConnector(final PhysicsConnector pConnector) { this.mPhysicsConnectors.add(pConnector); }
    public void unregisterPhysicsConnector(final PhysicsConnector pConnector) { this.mPhysicsConnectors.remove(pConnector); }
    public void clearPhysicsConnectors() { this.mPhysicsConnectors.clear(); }

    public void setContactListener(final ContactListener pListener) { this.mWorld.setContactListener(pListener); }
    public Body createBody(final BodyDef pDef) { return this.mWorld.createBody(pDef); }
    public void destroyBody(final Body pBody) { this.mWorld.destroyBody(pBody); }
    public Joint createJoint(final JointDef pDef) { return this.mWorld.createJoint(pDef); }
    public void destroyJoint(final Joint pJoint) { this.mWorld.destroyJoint(pJoint); }
    public void clearForces() { this.mWorld.clearForces(); }
    public void setGravity(final Vector2 pGravity) { this.mWorld.setGravity(pGravity); }
    public void dispose() { this.mWorld.dispose(); }

    /** A snapshot of the bodies, so bodies may be destroyed while iterating. */
    public Iterator<Body> getBodies()
    {
        final Array<Body> bodies = new Array<Body>();
        this.mWorld.getBodies(bodies);
        final ArrayList<Body> list = new ArrayList<Body>(bodies.size);
        for (final Body body : bodies)
        {
            list.add(body);
        }
        return list.iterator();
    }
}
