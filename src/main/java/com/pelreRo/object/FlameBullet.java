/*
 * Flame bullet sprite backed by a dynamic box body. It starts hidden with the body inactive, so a
 * caller must show it and activate the body to fire it. Each frame the subclass's update runs
 * first, and then any negative vertical velocity is pushed further negative. deactivateBullet
 * plays a short burst and hides the bullet, with canUpdate false while the burst plays.
 */
package com.pelreRo.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FlameBullet extends AnimatedSprite {

	public Body body;
	private boolean canUpdate = true;
	
	public FlameBullet(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		
		setVisible(false);
		
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		body.setUserData("bullet");
		body.setActive(false);
		
		// The connector copies the body's position to the sprite but not its rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
	}

	public abstract void update();
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		update();
		
		// Velocity only grows once it is already negative, by 1.5 per frame regardless of frame
		// time: -2 becomes -3.5, then -5.
		if (body.getLinearVelocity().y<0)
		{
			body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y-1.5f);
		}
	}
	
	public void startRotation(float fo)
	{
	}
	
	public void deactivateBullet()
	{
		// Four frame durations in ms; the first frame gets zero time.
		long[] frameDurations = { 0, 100, 100 , 100};
		
        body.setActive(false);
        
        clearEntityModifiers();
        
        // This overload loops, so the loop-finished callback ends the burst after one pass and
        // resets scale, frame and visibility.
        this.animate(frameDurations, new IAnimationListener() {
                        @Override
                        public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
                                        int pInitialLoopCount) {
                        	canUpdate = false;
                        	setScale(2f);
                        }
                        @Override
                        public void onAnimationLoopFinished(
                                        AnimatedSprite pAnimatedSprite,
                                        int pRemainingLoopCount, int pInitialLoopCount) {
                        	stopAnimation();
                			setCurrentTileIndex(0);
                        	setVisible(false);
                			setScale(1f);
                			canUpdate = true;
                        }
                        @Override
                        public void onAnimationFrameChanged(
                                        AnimatedSprite pAnimatedSprite,
                                        int pOldFrameIndex, int pNewFrameIndex) {
                                
                        }
                        @Override
                        public void onAnimationFinished(
                                        AnimatedSprite pAnimatedSprite) {
                                
                        }
        });
        
	}
	
	/**
	 * False from the start of the burst until it finishes, so callers can tell the bullet is still
	 * playing it.
	 */
	public boolean canUpdate()
	{
		return canUpdate;
	}
	
	public void setCanUpdate()
	{
		canUpdate = true;
	}
	
	public float initVelocity;
}
