/*
 * A moving platform for AndEngine with a Box2D body: once the game has started and the platform
 * comes within range of the camera, the body is given a diagonal velocity. Each frame,
 * onManagedUpdate checks which 130-pixel height band the sprite is in and steps a state machine
 * that flips the horizontal velocity and snaps the body to the left or right edge of a 130-pixel
 * column. The result is a zigzag that climbs four bands, reverses, and descends back below its
 * start. Subclasses supply Collided, which runs after the movement step every frame.
 */
package com.pelreRo.object;

import android.util.Log;

import com.pelreRo.manager.ResourcesManager;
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

public abstract class Platform_ZigZag extends AnimatedSprite {
	private BodyDef.BodyType type;
	private int platformType;
	private Player player;
	private BoundCamera camera;	
	/**
	 * State of the zigzag: 0 to 3 count the turns while rising, 4 to 7 the turns while falling,
	 * and 7 goes back to 0.
	 */
	int direction;
	private int lvl;
	public boolean started;
	public float vel;
	float distance1 = 200;
	
	/**
	 * Height of each band and width of the zigzag column, in pixels.
	 */
	float distance2 = 130;
	public boolean goUp;
	private float moveX;
	private float x_init;
	private float y_init;
	private boolean startedMovement;
	public Body body;
	public Platform_ZigZag(float pX, float pY,	ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,int curPlatformSpeed, PhysicsWorld world, BodyDef.BodyType type, FixtureDef FIXTURE_DEF, BoundCamera camera, int type2, Player player, float speed, int lvl) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.platformType = type2;
		this.camera = camera;
		this.type = type;
		this.lvl = lvl;
		direction=0;
		startedMovement = false;
		started =false;
		goUp = true;
		stopAnimation();
		setCurrentTileIndex(0);
		// Picks the frame by level. Above ground, a multiple of 10 uses frame 4; any other level
		// uses lvl/20 capped at 4, so level 45 gives frame 2. Underground always uses frame 3.
		if(lvl>0){
		if(!ResourcesManager.getInstance().gameScene.underground_level){
			if(lvl%10==0){
				setCurrentTileIndex(4);
			}
			else{
				setCurrentTileIndex(Math.min(lvl/20, 4));
			}
		}	else {
			setCurrentTileIndex(3);
		}
		}
		x_init = pX;
		y_init = pY;
		body = PhysicsFactory.createBoxBody(world, this, type, FIXTURE_DEF);
		setCullingEnabled(true);
        world.registerPhysicsConnector(new PhysicsConnector(this, body));
        body.setUserData("ground");
        this.player = player;
        moveX =speed*32;

        // Shifts the sprite left by half the column width (65 px), so the column runs from x_init
        // to x_init+130 around the given x. The body is then moved to match, at 32 pixels per
        // metre.
        setX(this.getX() - (distance2/2));
        x_init = this.getX();
        body.setTransform(getX()/32, getY()/32, 0);
		}
	
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
    {
        super.onManagedUpdate(pSecondsElapsed);
        // start moving once the game runs and the platform is near the camera
        if(ResourcesManager.getInstance().gameScene.gameStarted && !startedMovement && (this.getX()- camera.getCenterX() < 440*1.6f && this.getX()-camera.getCenterX()>-375*1.6f)){
        	startedMovement= true;
        	body.setType(type);
        	this.startMovement();
        }
        
        if(started){
        	// Rising at equal x and y speed from the left edge, the platform reaches the right
        	// edge just as it rises 130 px, so each band entry flips x and snaps it to the
        	// matching edge. Only the speed's sign changes, never its size.
        	if(this.getY()>(y_init+distance2) && this.getY()<(y_init+distance2*2) && direction == 0){
        		body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
        		direction = 1;
        		Log.e("aa", getX()+"");
        		update(false);
        	}
        	else if (this.getY()>(y_init+distance2*2) && this.getY()<(y_init+distance2*3) && direction == 1){
        		body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
        		direction =2;
        		Log.e("aa", getX()+"");
        		update(true);
        	}
        	else if (this.getY()>(y_init+distance2*3) && this.getY()<(y_init+distance2*4) && direction == 2){
        		body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
        		direction=3;
        		update(false);
        	}
        	else if (this.getY()>(y_init+distance2*4) && this.getY()<(y_init+distance2*5) && direction == 3){
        		// In the top band, y is reversed as well, so the platform starts falling.
        		body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
        		goUp = false;
        		direction = 4;
        		update(true);
        	}        	
        	else if (this.getY()<(y_init+distance2*3) && this.getY()>(y_init+distance2*2) && direction == 4){
        		body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
        		direction=5;
        		update(false);
        	}
        	else if (this.getY()<(y_init+distance2*2) && this.getY()>(y_init+distance2*1) && direction == 5){
        		body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
        		direction=6;
        		update(true);
        	}
        	else if (this.getY()<(y_init+distance2*1) && this.getY()>(y_init+distance2*0) && direction == 6){
        		body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
        		direction=7;
        		update(false);
        	}
        	else if (this.getY()<(y_init) && this.getY()>(y_init+distance2*-1) && direction == 7){
        		body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
        		goUp = true;
        		Log.e("aa", "last");
        		direction = 0;
        		update(true);
        	}
        }
        
        
        Collided();
    }
	
	/**
	 * true snaps the body to the left edge x_init, false to the right edge x_init+130. The current
	 * height is kept and the angle is reset to 0.
	 */
	private void update(boolean toLeftEdge){
		if(toLeftEdge)
    		body.setTransform(x_init/32, this.getY()/32, 0);
    	else
    		body.setTransform((x_init+distance2)/32,  this.getY()/32, 0);
	}
	
	
    public void startMovement(){
    	if(ResourcesManager.getInstance().gameScene.underground_level){
			setCurrentTileIndex(3);
		}
    	started = true;
    	// 6 m/s on each axis, about 192 px/s, moving right and upward.
    	body.setLinearVelocity(6, 6);
    }
    
    public abstract void Collided();

}
