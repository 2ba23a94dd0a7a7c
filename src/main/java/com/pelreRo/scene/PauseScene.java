/*
 * Builds a modal pause overlay that is shown as a child scene over a GameScene: a half-transparent
 * black panel, a title and four buttons that fade in together. Resume removes the overlay and
 * restarts the paused audio. Restart and level select reset the camera, unload both scenes and
 * hand control to SceneManager. The store button stacks a StoreScene on top of this overlay. Every
 * handler works through the fields set in the constructor and the shared ResourcesManager flags.
 */
package com.pelreRo.scene;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.privotix.superMaxWorld.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

class PauseScene extends Scene
{
	private BoundCamera camera;
	private ResourcesManager resourcesManager;
	private VertexBufferObjectManager vbom;
	private GameScene parentScene;
	private Engine engine;
	private int currentLevel;
	private Music music;
	
	public PauseScene(BoundCamera cam, ResourcesManager resMan, VertexBufferObjectManager vboManager, GameScene parentScene, Engine e, int cLevel, Music music)
	{
		this.camera=cam;
		this.resourcesManager=resMan;
		this.vbom=vboManager;
		this.parentScene=parentScene;
		this.engine=e;
		this.currentLevel=cLevel;
		// createScene runs before music is assigned, but the resume handler reads the field only
		// when touched, after the constructor has finished.
		createScene();	
		this.music=music;
	}

	public void createScene()
	{
		this.resourcesManager.activity.setAdVisible(false);
		this.setBackgroundEnabled(false);
		
		// The container sits at the camera centre, so every child position is an offset from the
		// middle of the screen.
		Entity modalRectEntity=new Entity();
		modalRectEntity.setPosition(camera.getCenterX(), camera.getCenterY());
		// Starts fully transparent so the AlphaModifier attached at the end can fade the whole
		// panel in.
		modalRectEntity.setAlpha(0);
		
		float rectAlpha = 0.5f;
		float rectWidth = this.resourcesManager.dialogrectwidth,
				rectHeight = this.resourcesManager.dialogrectheight;
		Rectangle modalRect = new Rectangle(0,0,rectWidth,rectHeight, this.vbom);
		modalRect.setColor(Color.BLACK);
		modalRect.setAlpha(rectAlpha);
		
		modalRectEntity.attachChild(modalRect);
		
		Text pauseText=new Text(0,0,this.resourcesManager.font,this.resourcesManager.activity.getString(R.string.pause), this.vbom);
		modalRectEntity.attachChild(pauseText);
		
		ButtonSprite resumeButton = new ButtonSprite(-200,-250, this.resourcesManager.resume_button_region, this.vbom)
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				// Each button acts only on release. A press only plays the click sound.
				if(pSceneTouchEvent.isActionUp()) 
				{
					resourcesManager.unloadScene(PauseScene.this);
			        parentScene.clearChildScene();
			        camera.getHUD().setY(0);
			        
			        if(music!=null)
			        	music.resume();
			        resourcesManager.activity.setAdVisible(false);
			        
			        // The boss sound is resumed only during a boss fight, and any exception it
			        // throws is swallowed so returning to the game still completes.
			        if(resourcesManager.isBossFight)
			        	try {resourcesManager.bossFightSound.resume();} catch (Exception e) {}
			        
			        
			    } else
			    if(pSceneTouchEvent.isActionDown()) 
			    {
			    	if(resourcesManager.bubble_sound!=null)
			    		resourcesManager.bubble_sound.play();
			    }
		        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    }
		};
		
		ButtonSprite restartButton = new ButtonSprite(0,-250, this.resourcesManager.restart_button_region, this.vbom)
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				if(pSceneTouchEvent.isActionUp()) 
				{
					// Resets the bounds to 1200 by 704 and centres on 600,352, their exact middle,
					// and stops chasing the player before the level is rebuilt.
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					camera.setCenter(600, 352);
					parentScene.unloadScene();
					// Both scenes are unloaded and the checkpoint flag is cleared first, so the
					// restarted level begins from its start.
					resourcesManager.unloadScene(PauseScene.this);
					resourcesManager.checkpointReached=false;
					SceneManager.getInstance().restartGameScene(engine, currentLevel);
			    } else
			    if(pSceneTouchEvent.isActionDown()) 
			    {
			    	if(resourcesManager.bubble_sound!=null)
			    		resourcesManager.bubble_sound.play();
			    }
		        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    }
		};
		
		ButtonSprite selectLevelButton = new ButtonSprite(200,-250, this.resourcesManager.selectlevel_button_region, this.vbom)
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionUp()) 
				{
					camera.setHUD(null);
					camera.setBounds(0, 0, 1200, 704);
					camera.setChaseEntity(null);
					// Level select uses the same bounds as restart but centres at 600,240, and it
					// drops the HUD first.
					camera.setCenter(600, 240);
					
					// Worlds hold 20 levels each. Levels 1 to 20 give world 0, and level 21 gives
					// world 1.
					resourcesManager.setLevelSelectWorld=(currentLevel-1)/20;
					ResourcesManager.getInstance().unloadGameTextures();
					
					parentScene.unloadScene();
					resourcesManager.unloadScene(PauseScene.this);
					resourcesManager.checkpointReached = false;
					resourcesManager.gameFinishedInApp=true;
					SceneManager.getInstance().loadLevelSelectScene(engine);
			    } else
			    if(pSceneTouchEvent.isActionDown()) 
			    {
			    	if(resourcesManager.bubble_sound!=null)
			    		resourcesManager.bubble_sound.play();
			    }
		        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    }
		};
		
		///Store
		
		float space=resourcesManager.isThirdPartyStoreVersion?0:120;
		
		// The store button sits centred (x 0) in the third-party store version and 120 to the
		// right otherwise.
		ButtonSprite storeButton = new ButtonSprite(space, 250, this.resourcesManager.store_button_region, this.vbom)
		{
			// Set on press and checked on release, so the store opens only after a press on this
			// button.
			boolean canExecute=false;
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.isActionDown())
				{
					if(resourcesManager.bubble_sound!=null)
						ResourcesManager.getInstance().bubble_sound.play();
					canExecute=true;
					return true;
				}
				
				if(pSceneTouchEvent.isActionUp() && canExecute)
				{
					// Passes the same world index as level select. The flags keep this overlay
					// drawn beneath the store but stop its updates and touches while the store is
					// open.
					PauseScene.this.setChildScene(new StoreScene(camera, resourcesManager, vbom, PauseScene.this, engine,false,((currentLevel-1)/20),null,false), false, true, true);			
				}					        
		        return true;
		    }
		};
		storeButton.setScale(0.6f);
		modalRectEntity.attachChild(storeButton);
		registerTouchArea(storeButton);
		
		registerTouchArea(resumeButton);
		registerTouchArea(restartButton);
		registerTouchArea(selectLevelButton);
		
		modalRectEntity.attachChild(resumeButton);
		modalRectEntity.attachChild(restartButton);
		modalRectEntity.attachChild(selectLevelButton);
		
		// Binds each touch to the area that got the press, so the release reaches that button even
		// if the finger has moved.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.attachChild(modalRectEntity);
		// Fades the panel's alpha from 0 to 1 over one second.
		modalRectEntity.registerEntityModifier(new AlphaModifier(1,0,1));
	}	
}
