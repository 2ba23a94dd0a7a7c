/*
 * Block whose subclass checks every frame through Collided and then calls afterCollision, which
 * either bumps the block or breaks it. Like the bonus block, it has a solid static body plus an
 * inactive twin, body2. body2 is switched on and shifted only while the hit plays out, then
 * returned to initPos. Breaking hides the sprite at once but leaves body solid for 0.3 s in total
 * before switching it off.
 */
package com.pelreRo.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class DestroyableBlock extends BlockBase {

	public Body body;
	public Body body2;
	public int type;
	
	/**
	 * -999 marks that the rest height has not been recorded yet; the first afterCollision stores
	 * getY there.
	 */
	public float py=-999;
	public float initPos;
	
	public DestroyableBlock(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		this.py = py;
		
		createPhysicsBody(physicsWorld, FIXTURE_DEF);
		initPos = body.getPosition().y; 
	}

	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF)
	{
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		body.setUserData("ground");
		
		body2 = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		body2.setUserData("ground");
		body2.setActive(false);
	}
	
	public abstract void Collided();
	
	public void afterCollision(boolean break_)
	{
		// Recording the height only once means a second bump that starts mid-bounce still animates
		// from, and back to, the original rest position.
		if (py==-999)
			py = getY();
		
		if (!(break_))
		{
			
			body2.setActive(true);
			IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					body2.setTransform(body2.getPosition().x, initPos, 0.0f);
					body2.setActive(false);
				}
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
	
				}
			};
			
			// A bump shifts body2 by .3125, less than the .46875 used when breaking.
			body2.setTransform(body2.getPosition().x, body2.getPosition().y + .3125f, 0.0f);
			SequenceEntityModifier sequenceEntityModifier;
			sequenceEntityModifier = new SequenceEntityModifier(
					new MoveYModifier(
							0.1f, py, py + 20f),
							new MoveYModifier(
									0.1f, py + 20f,
									py, listener));
			
			registerEntityModifier(sequenceEntityModifier);
		}
		else
		{
			// The sprite disappears immediately, while the collision bodies are cleaned up over
			// the next 0.1 s and 0.2 s.
			setVisible(false);
			body2.setActive(true);
			
			body2.setTransform(body2.getPosition().x, body2.getPosition().y + .46875f, 0.0f);
			
			DelayModifier modifier;
			modifier = new DelayModifier(
								0.1f, new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
										body2.setTransform(body2.getPosition().x, initPos, 0.0f);
										
										// This two-argument TimerHandler fires once, 0.2 s after
										// body2 is reset, and only then deactivates the solid body
										// so the broken block stops colliding.
										registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
									        public void onTimePassed(TimerHandler pTimerHandler2) {
									          body.setActive(false);
									        }
									      }));
										body2.setActive(false);
									}
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
			
									}
								});
			
			registerEntityModifier(modifier);
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		Collided();
	}
}
