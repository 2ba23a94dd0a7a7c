/*
 * Bonus block whose subclass checks for a hit every frame through Collided and then calls
 * afterCollision to play a short bump. Two static box bodies sit on the sprite. body is the solid
 * block. body2 stays inactive and is switched on, shifted by .46875, only for the length of the
 * bump, then put back at initPos and switched off.
 */
package com.pelreRo.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class BlockBonus extends BlockBase {

	public Body body;
	public Body body2;
	public float initPos;
	
	public BlockBonus(float pX, float pY,
			ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		setCullingEnabled(true);
		// Six frame durations in milliseconds, one per tile frame; tile 5 has zero time and is the
		// frame set once a hit starts.
		animate(new long[] { 110, 110, 110, 110, 1000, 0 });
		
		createPhysicsBody(physicsWorld, FIXTURE_DEF);
		// initPos is body's starting Y; body2 is returned to it, since both bodies are built at
		// the same sprite position.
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
	
	public void afterCollision()
	{
		final float py = getY();
		body2.setActive(true);
		
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Ignoring updates stops onManagedUpdate, so Collided is no longer called and the
				// block cannot be bumped again.
				pItem.setIgnoreUpdate(true);
				body2.setTransform(body2.getPosition().x, initPos, 0.0f);
				body2.setActive(false);
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				stopAnimation();
				body.setActive(true);
				setVisible(true);
				setCurrentTileIndex(5);
			}
		};
		
		body2.setTransform(body2.getPosition().x, body2.getPosition().y + .46875f, 0.0f);
		SequenceEntityModifier sequenceEntityModifier;
		sequenceEntityModifier = new SequenceEntityModifier(
				new MoveYModifier(
						0.1f, py, py + 20f),
						new MoveYModifier(
								0.1f, py + 20f,
								py, listener));
		
		registerEntityModifier(sequenceEntityModifier);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		Collided();
	}
}
