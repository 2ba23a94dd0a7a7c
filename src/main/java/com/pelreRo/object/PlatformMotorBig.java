/*
 * A wheel of four platforms turning around a hub at the constructor's (pX, pY). This sprite starts
 * on the left, and three extra TiledSprites sit at the top, right and bottom, each tied to the hub
 * by a drawn line. Once started, each body travels clockwise around an eight-point path in
 * straight velocity legs. onManagedUpdate snaps a platform onto each waypoint it passes and turns
 * it onto the next leg. Index 0 of plat, bodies, lines and directions is always this sprite.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.scene.GameScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public abstract class PlatformMotorBig extends AnimatedSprite {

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
	float distance=200;
	/**
	 * The 7 m/s speed is split into 1/3 and 2/3 parts for each leg: 7/3 ≈ 2.33 and 14/3 ≈ 4.67
	 * m/s.
	 */
	private float velocity=7;
	private TiledSprite[] plat=new TiledSprite[4];
	private Body[] jointBodies=new Body[4];
	public boolean[] goUp1 = new boolean[4];
	Body[] bodies=new Body[4];
	Line[] lines=new Line[4];
	int direction=0;
	/**
	 * directions[i] is the platform's current leg, 0 to 7. Even legs start at the left, top, right
	 * and bottom points. Odd legs start at the diagonal points, 2/3 of distance out on both axes.
	 */
	int[] directions=new int[4];
	public PlatformMotorBig(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int pType,
			final PhysicsWorld physicsWorld, BodyDef.BodyType bt, FixtureDef fd,
			BoundCamera camera, int type, final Player player, float tiles, GameScene gameScene, final int lvl) {
		super(pX, pY, pTiledTextureRegion, vertexBufferObjectManager);
		this.type=type;
		this.camera=camera;
		this.bt=bt;
		this.startedMovement=false;
		this.started=false;
		this.goUp=true;
		this.stopAnimation();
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
		// This sprite starts distance (200 px) left of the hub, while x_init keeps pX, so the hub
		// stays at (pX, pY).
		this.setX(this.getX()-distance);
		this.setScale(0.8f);
		this.x_init=pX;
		this.y_init=pY;
		this.body = PhysicsFactory.createBoxBody(physicsWorld, this,
				BodyDef.BodyType.StaticBody, fd);

		// Passing true, false makes position follow the body but not rotation, so the platforms
		// stay level as they circle.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,
				body, true, false));
		
		// Offsets for the other three platforms: (0,+200) is top, (+200,0) is right and (0,-200)
		// is bottom.
		float[] x={0,distance,0};
		float[] y={distance,0,-distance};
		bodies[0]=body;
		plat[0]=this;
		for (int k = 0; k < 3; k++) {
			final TiledSprite spr=new TiledSprite(x_init+x[k], y_init+y[k], pTiledTextureRegion,
					vertexBufferObjectManager){
					// lastX holds last frame's x, so the carry step moves the player only by this
					// frame's horizontal change.
					boolean col=false;
					float lastX=this.getX();
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
						super.onManagedUpdate(pSecondsElapsed);
					// Carry a player standing on this platform along with its horizontal movement
					if(player.collidesWith(this)&&!player.runEnabled()&&player.getY()-player.getHeight()/2+this.getHeight()/2+5>this.getY()&&!player.dead){
						player.setX(player.getX()+(this.getX()-lastX));
						player.getBody().setTransform(new Vector2(player.getX()/32, player.getY()/32), 0);
					}
					lastX=this.getX();
				}
			};
			spr.setCullingEnabled(true);
			spr.setScale(0.8f);
			plat[k+1]=spr;

			// The extra platforms are also created static and get type bt only in startMovement.
			// Box2D ignores velocity on a static body, so the type change must come before
			// setLinearVelocity.
			final Body body=PhysicsFactory.createBoxBody(physicsWorld, spr, BodyDef.BodyType.StaticBody, fd);
			
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(spr,
					body, true, false));
			body.setUserData("ground");
			bodies[k+1]=body;
			if(lvl>0){
				if(ResourcesManager.getInstance().gameScene.underground_level){
					spr.setCurrentTileIndex(3);
				}
				else if(lvl%10==0){
					spr.setCurrentTileIndex(4);
				}
				else{
					spr.setCurrentTileIndex(Math.min(lvl/20, 4));
				}
			}
		}
		Sprite spr2=new Sprite(x_init, y_init,ResourcesManager.getInstance().platform_circle_region, vertexBufferObjectManager);
		// The hub sprite turns 3 degrees every 0.05 s, which is 60 degrees per second, looping
		// forever.
		spr2.registerEntityModifier( new LoopEntityModifier( new RotationByModifier(0.05f, 3)));
			
		this.setCullingEnabled(true);

		body.setUserData("ground");
		this.player=player;
		moveX=tiles*32;
		this.body.setType(bt);		
		for (int k = 0; k < 4; k++) {		
			// Each line runs from its platform to the hub, 5 px wide. Once the wheel has started,
			// the lines are re-aimed every frame.
			Line line1=new Line(plat[k].getX(), plat[k].getY(), x_init, y_init, 5, vertexBufferObjectManager);
			line1.setColor(Color.BLACK);
			gameScene.attachChild(line1);
			if(k!=0){
				gameScene.attachChild(plat[k]);
			}
			lines[k]=line1;
		}
		gameScene.attachChild(spr2);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Uses the same camera window as the vertical platforms, and startedMovement makes
		// startMovement run once.
		if (!startedMovement
				&& ResourcesManager.getInstance().gameScene.gameStarted
				&& this.getX() - camera.getCenterX() < 704
				&& this.getX() - camera.getCenterX() > -600) {
			startedMovement = true;
			startMovement();
		}
		Collided();
		if(this.started){

			// Each platform moves through eight waypoints around the hub; directions[i] holds its current segment
			for(int i=0;i<4;i++){
				lines[i].setPosition(plat[i].getX(),plat[i].getY(),x_init,y_init);  	
				if(plat[i].getY()>y_init+distance&&plat[i].getX()>x_init&&directions[i]==1){
					bodies[i].setTransform(x_init/32, (y_init+distance)/32, 0);
					bodies[i].setLinearVelocity(velocity*(2f/3),-velocity*(1f/3));
					// Turns into legs 1 through 5 affect a grounded, living player touching the
					// platform. The player's vertical speed is set to the platform's, upward 7/3
					// m/s into leg 1 and downward 7/3 or 14/3 m/s into the others, and horizontal
					// speed is kept. Turns into legs 6, 7 and 0 leave the player alone.
					if(player.collidesWith(plat[i])&&player.onGround&&!player.dead){
						player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x,-velocity*(1f/3)));
					}
					directions[i]=2;
				}
				else if(plat[i].getY()<y_init&&plat[i].getX()>x_init+distance&&directions[i]==3){
					bodies[i].setTransform((x_init+distance)/32, y_init/32, 0);
					bodies[i].setLinearVelocity(-velocity*(1f/3),-velocity*(2f/3));
					if(player.collidesWith(plat[i])&&player.onGround&&!player.dead){
						player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x,-velocity*(2f/3)));
					}
					directions[i]=4;

				}
				else if(plat[i].getY()<y_init-distance&&plat[i].getX()<x_init&&directions[i]==5){
					bodies[i].setTransform(x_init/32, (y_init-distance)/32, 0);
					bodies[i].setLinearVelocity(-velocity*(2f/3),velocity*(1f/3));
					directions[i]=6;
				}
				
				else if(plat[i].getY()>y_init&&plat[i].getX()<x_init-distance&&directions[i]==7){
					bodies[i].setTransform((x_init-distance)/32, y_init/32, 0);
					bodies[i].setLinearVelocity(velocity*(1f/3),velocity*(2f/3));
					directions[i]=0;
				}	
				
				else if(plat[i].getY()>y_init+distance*(2f/3)&&plat[i].getX()>x_init-distance*(2f/3)&&directions[i]==0){
					bodies[i].setTransform((x_init-distance*(2f/3))/32, (y_init+distance*(2f/3))/32, 0);
					bodies[i].setLinearVelocity(velocity*(2f/3),velocity*(1f/3));
					if(player.collidesWith(plat[i])&&player.onGround&&!player.dead){
						player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x,velocity*(1f/3)));
					}
					directions[i]=1;
				}				
				else if(plat[i].getY()<y_init+distance*(2f/3)&&plat[i].getX()>x_init+distance*(2f/3)&&directions[i]==2){
					bodies[i].setTransform((x_init+distance*(2f/3))/32, (y_init+distance*(2f/3))/32, 0);
					bodies[i].setLinearVelocity(velocity*(1f/3),-velocity*(2f/3));
					if(player.collidesWith(plat[i])&&player.onGround&&!player.dead){
						player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x,-velocity*(2f/3)));
					}
					
					directions[i]=3;
				}				
				else if(plat[i].getY()<y_init-distance*(2f/3)&&plat[i].getX()<distance*(2f/3)+x_init&&directions[i]==4){
					bodies[i].setTransform((x_init+distance*(2f/3))/32, (y_init-distance*(2f/3))/32, 0);
					bodies[i].setLinearVelocity(-velocity*(2f/3),-velocity*(1f/3));
					
					if(player.collidesWith(plat[i])&&player.onGround&&!player.dead){
						player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x,-velocity*(1f/3)));
					}
					directions[i]=5;
				}				
				else if(plat[i].getY()>y_init-distance*(2f/3)&&plat[i].getX()<x_init-distance*(2f/3)&&directions[i]==6){
					bodies[i].setTransform((x_init-distance*(2f/3))/32, (y_init-distance*(2f/3))/32, 0);
					bodies[i].setLinearVelocity(-velocity*(1f/3),velocity*(2f/3));
					directions[i]=7;
				}							
			}
		}
	}

	public void startMovement(){
		// Each platform starts on the first leg out of its start point. The left one moves (7/3,
		// 14/3), the top (14/3, -7/3), the right (-7/3, -14/3) and the bottom (-14/3, 7/3). For
		// that reason directions[i] = i*2 gives legs 0, 2, 4 and 6.
		float[] x=new float[4];
		x[0]=velocity*(1f/3);x[1]=velocity*(2f/3);
		x[2]=-velocity*(1f/3);x[3]=-velocity*(2f/3);
		
		float[] y=new float[4];
		y[0]=velocity*(2f/3);y[1]=-velocity*(1f/3);
		y[2]=-velocity*(2f/3);y[3]=velocity*(1f/3);

		for(int i=0;i<4;i++){
			if(ResourcesManager.getInstance().gameScene.underground_level){
				this.plat[i].setCurrentTileIndex(3);
			}
			bodies[i].setType(bt);
			bodies[i].setLinearVelocity(x[i], y[i]);
			directions[i]=i*2;
		}
		started=true;
	}

	public abstract void Collided();
}
