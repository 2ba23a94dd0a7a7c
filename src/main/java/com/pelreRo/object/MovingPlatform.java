/*
 * Platform sprite with a box body that waits until the game has started and the camera is near,
 * then starts moving. The stored type, taken from sideways_or_not, picks the motion: 0 slides
 * along X, 1 along Y, and 2 does not move. A per-frame handler reverses the velocity at the ends
 * of the path, and the subclass's Collided runs every frame.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MovingPlatform extends AnimatedSprite {

	private float x_init;
	private float y_init;
	public float vel;
	
	public Body body;
	private int direction;
	
	private int type;
	
	private BoundCamera camera;
	private BodyDef.BodyType bodyType;
	private Player player;

	private float moveX;
	public boolean started;
	private boolean startedMovement;
	private int lvl;
	
	public MovingPlatform(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, 
			int type, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE_DEF, BoundCamera camera, 
			int sideways_or_not, Player player, float move_tiles, int lvl) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		this.type = sideways_or_not;
		this.camera = camera;
		this.bodyType = bodyType;

		this.lvl = lvl;
		
		// The tile follows the level: underground levels use 3, levels divisible by 10 use 4, and
		// others use lvl/20 capped at 4. So lvl 35 gives 1 and lvl 95 gives 4, while lvl 0 or less
		// keeps the default tile.
		if (this.lvl>0)
		{
			if (ResourcesManager.getInstance().gameScene.underground_level)
			{
				setCurrentTileIndex(3);
			}
			else if (this.lvl%10 == 0)
				setCurrentTileIndex(4);
			else
				setCurrentTileIndex(Math.min(this.lvl/20,4));
		}
		
		startedMovement = false;
		started = false;
		
		direction = 1;
		
		stopAnimation();
		
		x_init = pX;
		y_init = pY;
		
		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, FIXTURE_DEF);
		setCullingEnabled(true);
		
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setUserData("ground");
		
		this.player = player;
		// Path length in pixels from tiles; for example, 4 tiles gives 128.
		moveX = move_tiles * 32f;
	}
	
	public abstract void Collided();
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
		super.onManagedUpdate(pSecondsElapsed);
		
		if (ResourcesManager.getInstance().gameScene.gameStarted)
		{
		
		// Starts only once, when X is less than 704 ahead of and more than 600 behind the camera
		// centre: with the centre at 1000, X 1600 starts but X 1800 waits.
		if (startedMovement==false && getX() - camera.getCenterX() < 22*32 && getX() - camera.getCenterX() > -600)
		{
			startedMovement = true;
			body.setType(bodyType);
			startMovement();
		}
		
		}
		
		Collided();
	}
	
	public void startMovement()
	{
		if (ResourcesManager.getInstance().gameScene.underground_level)
			setCurrentTileIndex(3);
			
	
		started = true;
		
		if (type==2)
			return;
		
		// Speed is drawn at random in [6, 8) each time movement starts.
		vel = new Random().nextFloat()*2f+6f;
		
		if (type==1)
			body.setLinearVelocity(new Vector2(0,vel));
		else if (type==0)
			body.setLinearVelocity(new Vector2(vel,0));
		
		
		registerUpdateHandler(new IUpdateHandler() {
			boolean can = true;
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (type==1)
				{
					// Vertical mode turns at y_init + moveX. It then stops the body once,
					// guarded by can, zeroes a touching player's vertical speed, and after 0.02 s
					// sends both back at -vel.
					if (getY()>=y_init+moveX && direction==1)
					{
						if (can==true)
						{
							body.setLinearVelocity(0,0);
							if (player.collidesWith(MovingPlatform.this))
							{
								player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 0);
							}
							
							can = false;
						}
						
						registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {
					        public void onTimePassed(TimerHandler pTimerHandler) {
					        	unregisterUpdateHandler(pTimerHandler);
					        	body.setLinearVelocity(new Vector2(0,-vel));
								
								if (player.collidesWith(MovingPlatform.this))
								{
									player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, -vel);
								}
								
					        }
					      }));
						
						direction = -1;
					}
					else if (getY()<y_init && direction==-1)
					{
						can = true;
						body.setLinearVelocity(new Vector2(0,vel));
						direction = 1;
					}
				}
				else
				{
					// Horizontal mode bounces between x_init and x_init + moveX; with x_init 100
					// and moveX 128 it turns at 228 and again below 100.
					if (getX()<x_init && direction==-1)
					{
						body.setLinearVelocity(new Vector2(vel,0));
						direction = 1;
					}
					else if (getX()>=x_init+moveX && direction==1)
					{
						body.setLinearVelocity(new Vector2(-vel,0));
						direction = -1;
					}
				}
			}
		});
	}
}
