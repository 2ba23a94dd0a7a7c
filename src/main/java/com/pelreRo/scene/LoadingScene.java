/*
 * Shows a loading screen: a "loading" label over a 7500-wide background that changeFrame slides to
 * one 1250-wide section for each block of twenty levels, chosen from
 * resourcesManager.currentLevelForLoading.
 */
package com.pelreRo.scene;

import android.view.KeyEvent;

import com.pelreRo.base.BaseScene;
import com.pelreRo.manager.SceneManager;
import com.privotix.superMaxWorld.R;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;

public class LoadingScene extends BaseScene
{

    Sprite bg;

    @Override
    public void createScene()
    {
	bg = new Sprite(2475, 352, 7500, 720, resourcesManager.load_screen6_region, vbom)
	{
	    protected void preDraw(GLState pGLState, org.andengine.engine.camera.Camera pCamera)
	    {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	    }

	};
	attachChild(bg);
	attachChild(new Text(600, 352, resourcesManager.fontLoad, activity.getString(R.string.loading), vbom));
    }

    public void changeFrame()
    {
	// Levels 1 to 20, and any value of 0 or below, use 2475 + 1250; level 34 uses 2475; anything
	// above 100 uses 2475 - 5000 = -2525.
	if (resourcesManager.currentLevelForLoading <= 20)
	{
	    bg.setX(2475 + 1250);
	} else if (resourcesManager.currentLevelForLoading > 20 && resourcesManager.currentLevelForLoading <= 40)
	{
	    bg.setX(2475);
	} else if (resourcesManager.currentLevelForLoading > 40 && resourcesManager.currentLevelForLoading <= 60)
	{
	    bg.setX(2475 - 1250);
	} else if (resourcesManager.currentLevelForLoading > 60 && resourcesManager.currentLevelForLoading <= 80)
	{
	    bg.setX(2475 - 1250 * 2);
	} else if (resourcesManager.currentLevelForLoading > 80 && resourcesManager.currentLevelForLoading <= 100)
	{
	    bg.setX(2475 - 1250 * 3);
	} else
	{
	    bg.setX(2475 - 1250 * 4);
	}
    }

    /**
     * Left empty, so the back key does nothing while loading.
     */
    @Override
    public void onBackKeyPressed()
    {
    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
	return SceneManager.SceneType.SCENE_LOADING;
    }

    @Override
    public void disposeScene()
    {
    }

    @Override
    public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent)
    {
	return false;
    }
}
