/*
 * Abstract platform sprite backed by a Box2D box body. It stays idle until the game has started
 * and it comes within a horizontal window around the camera. It then slides toward lower y at a
 * constant speed. Collided, supplied by subclasses, runs after every frame's update.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MultipleVerticalPlatform extends AnimatedSprite {

	private float x_init;
	private float y_init;
	public Body body;
	private BoundCamera camera;
	/**
	 * Guards the one-time start, so body type and velocity are set only on the first frame the
	 * start condition holds.
	 */
	private boolean startedMovement;
	private BodyDef.BodyType bt;
	private int type;
	private Player player;
	private float moveX;
	public float vel;
	public boolean started;
	public MultipleVerticalPlatform(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int pType,
			final PhysicsWorld physicsWorld, BodyDef.BodyType bt, FixtureDef fd,
			BoundCamera camera, int type, Player player, float tiles) {
		super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
		this.type=type;
		this.camera=camera;
		this.bt=bt;
		this.startedMovement=false;
		this.started=false;
		this.stopAnimation();
		this.setCurrentTileIndex(0);
		this.x_init=pX;
		this.y_init=pY;
		this.body = PhysicsFactory.createBoxBody(physicsWorld, this,
				bt, fd);
		this.setCullingEnabled(true);

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				body));

		// Gives the body the same "ground" user data that the static level geometry in Physics
		// receives.
		body.setUserData("ground");
		this.player=player;
		moveX=tiles*32;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);	
		// The window is measured from the camera centre: the x offset must be under 704 px and
		// above -600 px. For example, with the camera centre at 900, a platform at x 1500 (offset
		// 600) starts and one at 1700 (offset 800) waits.
		if (ResourcesManager.getInstance().gameScene.gameStarted&&!startedMovement
				&& this.getX() - camera.getCenterX() < 704
				&& this.getX() - camera.getCenterX() > -600) {
			startedMovement = true;
			body.setType(bt);
			startMovement();
		}
		 Collided();
	}

	public abstract void Collided();

	public void startMovement(){
		if(ResourcesManager.getInstance().gameScene.underground_level){
			this.setCurrentTileIndex(3);
		}
		started=true;
		// The velocity is along y only, -6 m/s, which is about 192 px per second at 32 px per
		// meter.
		body.setLinearVelocity(new Vector2(0, -6));
	}
}
