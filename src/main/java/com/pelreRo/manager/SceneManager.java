/*
 * Keeps one shared instance that owns every scene and decides which one the engine shows,
 * recording the active scene and its SceneType on each switch. Startup must call
 * createSplashScene, then createMenuScene, which disposes the splash scene and builds the
 * loadingScene that every later load method shows first. Each load method puts loadingScene on
 * screen and unloads textures it no longer needs. It then does the heavy loading inside a one-shot
 * 0.1 s TimerHandler, so the switch has already happened before resources load and the next scene
 * is built.
 */
package com.pelreRo.manager;

import com.pelreRo.base.BaseScene;
import com.pelreRo.scene.GameScene;
import com.pelreRo.scene.LevelSelectScene;
import com.pelreRo.scene.LoadingScene;
import com.pelreRo.scene.MainMenuScene;
import com.pelreRo.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public class SceneManager
{
    // ---------------------------------------------
    // SCENES
    // ---------------------------------------------

    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene gameScene;
    public LoadingScene loadingScene;
    private BaseScene levelSelectScene;

    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    private BaseScene currentScene;

    private Scene pauseScene;

    /**
     * Read once when INSTANCE is built at class load, so ResourcesManager's engine must already be
     * set before SceneManager is first touched.
     */
    private Engine engine = ResourcesManager.getInstance().engine;

    private static final SceneManager INSTANCE = new SceneManager();

    public enum SceneType
    {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING,
        SCENE_LEVELSELECT
    }

    /**
     * Every scene switch goes through here, so currentScene and currentSceneType always match what
     * was last handed to the engine.
     */
    public void setScene(BaseScene scene)
    {
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    /**
     * Maps a SceneType to the stored scene field and shows whatever that field holds at the time
     * of the call, so that scene must have been created first.
     */
    public void setScene(SceneType sceneType)
    {
        switch (sceneType)
        {
        case SCENE_MENU:
            setScene(menuScene);
            break;
        case SCENE_GAME:
            setScene(gameScene);
            break;
       case SCENE_SPLASH:
            setScene(splashScene);
        	break;
       case SCENE_LOADING:
           setScene(loadingScene);
       	break;
       case SCENE_LEVELSELECT:
           setScene(levelSelectScene);
       	break;
        default:
            break;
        }
    }

    public void createMenuScene()
    {
    	ResourcesManager.getInstance().loadLoadingBack();
    	ResourcesManager.getInstance().LoadSounds();
    	ResourcesManager.getInstance().LoadFonts();
    	ResourcesManager.getInstance().loadMenuResources();
    	ResourcesManager.getInstance().loadSharedGraphics();
  	
        // loadingScene is built here and reused by every later load method, each of which calls
        // changeFrame on it.
        menuScene = new MainMenuScene();
        loadingScene = new LoadingScene();
        setScene(menuScene);
		ResourcesManager.getInstance().activity.setPlusOneButtonVisible(true);

        // Runs after the menu is shown; splashScene must still be set, since disposal calls into
        // it before the field is cleared.
        disposeSplashScene(); 
    }
    
    public void loadLevelSelectScene(final Engine mEngine)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
        // The game scene is dropped here; loadGameScene always builds a fresh one.
        gameScene = null;
		ResourcesManager.getInstance().unloadMenuTextures();
		ResourcesManager.getInstance().unloadWorldSelectTextures();
		
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() 
        {
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	// Removes this spent timer from the engine before loading.
                	mEngine.unregisterUpdateHandler(pTimerHandler);
                	// The first visit loads the level-select graphics and later visits call
                	// loadLevelSelect instead, yet a new LevelSelectScene is built either way.
                	if(levelSelectScene == null)
                		ResourcesManager.getInstance().loadLevelSelectGraphics();
                	else
                		ResourcesManager.getInstance().loadLevelSelect();
                	
                	ResourcesManager.getInstance().activity.setPlusOneButtonVisible(false);
                	levelSelectScene = new LevelSelectScene();
                	setScene(levelSelectScene);
                }
        }));
    }

    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
    {
    	ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        // Only currentScene is set here; currentSceneType already starts as SCENE_SPLASH, and the
        // engine receives the scene through the callback rather than through setScene.
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    private void disposeSplashScene()
    {
    	ResourcesManager.getInstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }

    public void loadGameScene(final Engine mEngine, final int lvl)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
        
        // The level number picks which boss sound set to load before the level's other resources,
        // and unlisted levels load none; for example 10 loads loadBoss12Sounds and 15 loads
        // nothing.
        if (lvl == 10 || lvl == 20)
        	ResourcesManager.getInstance().loadBoss12Sounds();
        else if (lvl == 30 || lvl == 40)
        	ResourcesManager.getInstance().loadBoss34Sounds();
        else if (lvl == 50)
        	ResourcesManager.getInstance().loadBoss5Sounds();
        else if (lvl == 60)
        	ResourcesManager.getInstance().loadBoss6Sounds();
        else if (lvl == 70 || lvl == 80)
        	ResourcesManager.getInstance().loadBoss78Sounds();
        else if (lvl == 90 || lvl == 100)
        	ResourcesManager.getInstance().loadBoss78Sounds();
        else if (lvl == 110 || lvl == 120)
        	ResourcesManager.getInstance().loadBoss78Sounds();
        
		ResourcesManager.getInstance().unloadMenuTextures();
		ResourcesManager.getInstance().unloadLevelSelectTextures();

		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() 
        {
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	mEngine.unregisterUpdateHandler(pTimerHandler);
                	ResourcesManager.getInstance().loadGameResources(lvl);
                	gameScene = new GameScene(lvl);
                	setScene(gameScene);
                }
        }));
    }
    
    /**
     * Rebuilds the game scene for lvl without loading or unloading any resources, so it relies on
     * those left loaded by an earlier loadGameScene.
     */
    public void restartGameScene(final Engine mEngine, final int lvl)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
        
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() 
        {
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	mEngine.unregisterUpdateHandler(pTimerHandler);
                	gameScene = new GameScene(lvl);
                	setScene(gameScene);
                }
        }));
    }
    
    /**
     * Reuses the menuScene created in createMenuScene rather than building a new one, and reloads
     * its textures before showing it.
     */
    public void loadMenuScene(final Engine mEngine)
    {
        loadingScene.changeFrame();
        setScene(loadingScene);
		
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, false, new ITimerCallback() 
        {
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	mEngine.unregisterUpdateHandler(pTimerHandler);
                	ResourcesManager.getInstance().loadMenuTextures();
            		ResourcesManager.getInstance().loadWorldSelectGraphics();
            		ResourcesManager.getInstance().activity.setPlusOneButtonVisible(true);
            		((MainMenuScene) menuScene).refreshWorlds();
            		setScene(menuScene);
                }
        }));
    }
    
    public static SceneManager getInstance()
    {
        return INSTANCE;
    }

    public SceneType getCurrentSceneType()
    {
        return currentSceneType;
    }

    public BaseScene getCurrentScene()
    {
        return currentScene;
    }
}
