/*
 * The first scene: the splash image at the centre of the camera, shown while the menu loads.
 */
package com.pelreRo.scene;

import android.view.KeyEvent;

import com.pelreRo.base.BaseScene;
import com.pelreRo.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

public class SplashScene extends BaseScene
{
    private Sprite splash;

    @Override
    public void createScene()
    {
        splash = new Sprite(camera.getCenterX(), camera.getCenterY(), resourcesManager.splash_region, vbom);
        attachChild(splash);
    }

    /**
     * Does nothing: the splash cannot be left early.
     */
    @Override
    public void onBackKeyPressed()
    {
    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_SPLASH;
    }

    @Override
    public void disposeScene()
    {
        splash.detachSelf();
        splash.dispose();
        this.detachSelf();
        this.dispose();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event)
    {
        return false;
    }
}
