/*
 * A platform that tilts about a fixed pivot like a seesaw. Its box body is hinged by a revolute
 * joint to a small static body at the platform's centre, and it can rotate at most 30 degrees each
 * way. Level number and the underground flag choose the tile, and a circle sprite marks the pivot.
 * Movement is marked started from the constructor itself, and Collided, from subclasses, runs
 * every frame.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class PlatformMotor extends AnimatedSprite {
	
	private float x_init;
	private float y_init;
	public Body body;
	private BoundCamera camera;
	private boolean startedMovement;
	private BodyDef.BodyType bt;
	private int type;
	private Player player;
	private float moveX;
	public float vel;
	public boolean started;
	public boolean goUp;
	/**
	 * distance2 (130 px) is applied at half size in the constructor's left shift and in full as
	 * the right-hand offset in update.
	 */
	float distance1=200;
	float distance2=130;
	int direction=0;
	public PlatformMotor(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int pType,
			final PhysicsWorld physicsWorld, BodyDef.BodyType bt, FixtureDef fd,
			BoundCamera camera, int type, Player player, float tiles, final int lvl) {
		super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
		this.type=type;
		this.camera=camera;
		this.bt=bt;
		this.startedMovement=false;
		this.started=false;
		this.goUp=true;
		this.setScaleX(1.4f);
		this.stopAnimation();
		// Same tile rule as the other platforms. For example, lvl 45 gives min(45/20,4)=2, and any
		// multiple of 10 gives 4 unless the level is underground.
		if(lvl>0){
			
			if(ResourcesManager.getInstance().gameScene.underground_level){
				this.setCurrentTileIndex(3);
			}
			else if(lvl%10==0){
				this.setCurrentTileIndex(4);
			}
			else{
				this.setCurrentTileIndex(Math.min(lvl/20, 4));
			}
		}
		this.x_init=pX;
		this.y_init=pY;
		this.body = PhysicsFactory.createBoxBody(physicsWorld, this,
				bt, fd);

		// Passing true, true makes the connector copy both position and rotation from the body, so
		// the sprite visibly tilts as the joint swings.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				body, true, true));
		// The invisible 5×5 rectangle is the shape the pivot body is built from. The circle sprite
		// at the same local point, scaled 0.61 by 0.9, shows the pivot.
		Rectangle rec=new Rectangle(this.getWidth()/2, this.getHeight()/2, 5, 5, this.getVertexBufferObjectManager());
		rec.setVisible(false);
		this.attachChild(rec);
		Sprite spr = new Sprite(this.getWidth()/2, this.getHeight()/2,
				ResourcesManager.getInstance().platform_circle_region, vertexBufferObjectManager);
		this.attachChild(spr);
		spr.setScaleX(0.61f);
		spr.setScaleY(0.9f);
		// Density, friction and restitution are all zero for the pivot's fixture.
		FixtureDef fixtureDef=PhysicsFactory.createFixtureDef(0, 0, 0);
		Body body2 = PhysicsFactory.createBoxBody(physicsWorld, rec,
				BodyDef.BodyType.StaticBody, fixtureDef);
		this.setCullingEnabled(true);

		body.setUserData("ground");

		// Hinge the platform to a static pivot so it can tilt up to 30 degrees either way
		RevoluteJointDef jointDef = new RevoluteJointDef();
		// The anchor is the pivot body's world centre. With enableLimit set, the joint angle is
		// clamped to -30..30 degrees, converted to radians as Box2D expects.
		jointDef.initialize(body2,body, body2.getWorldCenter());
		jointDef.enableLimit=true;
		jointDef.lowerAngle=(float) Math.toRadians(-30);
		jointDef.upperAngle=(float) Math.toRadians(30);
		physicsWorld.createJoint(jointDef);
		this.player=player;
		moveX=tiles*32;
		// Shifts the sprite left by distance2/2, which is 65 px.
		this.setX(this.getX()-distance2/2);
		
		this.startedMovement = true;
		body.setType(bt);
		startMovement();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		 Collided();
	}

	private void update(boolean goUp2) {
		if (goUp2) {
			// Places the body at x_init, or at x_init+130 px when goUp2 is false, at the sprite's
			// current y. It divides by 32 for meters and resets the angle to 0.
			body.setTransform(x_init / 32, this.getY() / 32,0);
		} else {
			body.setTransform((x_init + distance2) / 32, this.getY() / 32, 0);
		}
		
	}

	public abstract void Collided();

	/**
	 * Changes the tile for underground levels and sets started. Unlike the other platforms, it
	 * sets no velocity.
	 */
	public void startMovement(){
		if(ResourcesManager.getInstance().gameScene.underground_level){
			this.setCurrentTileIndex(3);
		}
		started=true;
	}
}
