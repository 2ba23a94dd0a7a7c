/*
 * Base for the game's scenes: each one pulls the shared engine, activity, vertex buffer manager
 * and camera out of the ResourcesManager singleton, then builds itself through createScene.
 * Subclasses supply scene creation, back-key and key handling, disposal and their scene type.
 */
package com.pelreRo.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    protected Engine engine;
    protected ResourcesManager resourcesManager;
    protected BoundCamera camera;
    protected VertexBufferObjectManager vbom;
    protected Activity activity;

    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
    public BaseScene()
    {
        // The singleton must already hold its engine, activity, vbom and camera, since they are
        // copied here once; createScene runs last so it can use them, but it runs before any
        // subclass field initializers.
        this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        createScene();
    }
    
    public BaseScene(int not)
    {
        // Same setup as the no-argument constructor.
        this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        createScene();
    }

    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------
    public abstract void createScene();

    public abstract void onBackKeyPressed();

    public abstract SceneManager.SceneType getSceneType();

    public abstract void disposeScene();
    
    public abstract boolean onKeyPressed(int keyCode, KeyEvent event);

}
