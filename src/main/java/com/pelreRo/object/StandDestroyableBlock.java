/*
 * A breakable block with a static Box2D body tagged "ground". Each call to afterCollision from the
 * scene schedules a 0.3-second delay, and after it updateState advances the block's damage frame.
 * When the last frame is passed, the block is removed from play and the scene's and player's
 * contact bookkeeping is adjusted. Subclasses supply Collided, which runs every frame.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.scene.GameScene;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class StandDestroyableBlock extends BlockBase {

	public Body body;
	public Body body2;
	boolean animationRunning;
	public int type;
	public float initPos;
	public boolean clearUpdate = false;
	public boolean touched = false;
	public float py = -999;
	int count = 0;
	//constructor
	public StandDestroyableBlock(float pX, float pY, ITiledTextureRegion blockTextureTiled, VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld world, FixtureDef FIXTURE_DEF){
		super(pX, pY, blockTextureTiled, pVertexBufferObjectManager);
		setCullingEnabled(true);
		py = pY;
		createPhysicsBody(world, FIXTURE_DEF);
		// Body height in metres, recorded once after the body exists.
		initPos = body.getPosition().y;
	}

	
	//create physical body
	public void createPhysicsBody(PhysicsWorld world, FixtureDef fixturedef){
		body = PhysicsFactory.createBoxBody(world, this, BodyDef.BodyType.StaticBody, fixturedef);
		body.setUserData("ground");	
	}

	public void afterCollision(final GameScene gameScene){
		// Hidden blocks are ignored. animationRunning is set when the delay starts and cleared
		// when it ends, which stops further collisions from queuing delays while one is running.
		if(!animationRunning && this.isVisible()){
			

			this.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					animationRunning = true;
					
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> arg0,	IEntity arg1) {
					updateState(gameScene);
					animationRunning = false;
				}
			}));

		}
	}
	
	private void updateState(GameScene scene){

		// Frames 0 and 1 move to the next frame. A hit at frame 2 breaks the block, so it breaks
		// after three completed delays.
		if(this.getCurrentTileIndex()<2){
			this.setCurrentTileIndex(this.getCurrentTileIndex()+1);
			if(this.getCurrentTileIndex()==0){
				if(ResourcesManager.getInstance().iceblock3_sound!=null){
					ResourcesManager.getInstance().iceblock3_sound.play();
				}
			}
			else{
				if(ResourcesManager.getInstance().iceblock3_sound!=null){
					ResourcesManager.getInstance().iceblock3_sound.play();
				}
			}
		}
		else{
			if(ResourcesManager.getInstance().iceblock3_sound!=null){
				ResourcesManager.getInstance().iceblock3_sound.play();
			}
			this.setVisible(false);
			// Because the body is deactivated, the player loses the contact the block gave. The
			// foot-contact count is therefore lowered, and beginBeforeEnd is decremented but
			// clamped at 0.
			body.setActive(false);
			scene.editLineBodies(this, false);
			scene.player.decreaseFootContacts();
			scene.beginBeforeEnd--;

			if(scene.beginBeforeEnd<0)
				scene.beginBeforeEnd=0;
			scene.player.setJumpTileIndex();
		} 
		
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
    {
        super.onManagedUpdate(pSecondsElapsed);
        Collided();
    }
	
	public abstract void Collided();
}
