/*
 * The launcher activity. It sets up a landscape 1200x704 engine with sound and music, hands the
 * engine, camera and vertex buffer manager to ResourcesManager, shows the splash scene for two
 * seconds and then the main menu. The back key goes to the current scene's onBackKeyPressed and
 * other keys to its onKeyPressed. The game view shares a frame with the +1 button, and SafeAds
 * wraps that frame; the ad and +1 methods the scenes call hand on to them, on the UI thread where
 * views or ad screens are touched.
 */
package com.pelreRo;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.pelreRo.base.BaseScene;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity
{
    private BoundCamera camera;
    private SafeAds safeAds;
    private PlusOneButton plusOneButton;

    @Override
    public EngineOptions onCreateEngineOptions()
    {
        camera = new BoundCamera(0, 0, 1200, 704);
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(1200, 704), camera);
        engineOptions.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
    {
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
    {
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
    {
        mEngine.registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                SceneManager.getInstance().createMenuScene();
            }
        }));
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        BaseScene scene = SceneManager.getInstance().getCurrentScene();
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (scene != null)
                scene.onBackKeyPressed();
            return true;
        }
        if (scene != null && scene.onKeyPressed(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The render view goes into a frame with the +1 button at its top left; SafeAds then puts that
     * frame into its own layout and makes that the content view.
     */
    @Override
    protected void onSetContentView()
    {
        super.onSetContentView();
        ViewGroup parent = (ViewGroup) mRenderSurfaceView.getParent();
        if (parent != null)
            parent.removeView(mRenderSurfaceView);

        FrameLayout gamePanel = new FrameLayout(this);
        gamePanel.addView(mRenderSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        plusOneButton = new PlusOneButton(this);
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(), 0);
        plusOneButton.setVisibility(View.GONE);
        gamePanel.addView(plusOneButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        safeAds = new SafeAds(this, gamePanel);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (safeAds != null)
            safeAds.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (safeAds != null)
            safeAds.resume();
    }

    @Override
    protected void onDestroy()
    {
        if (safeAds != null)
            safeAds.destroy();
        super.onDestroy();
    }

    public void setPlusOneButtonVisible(final boolean visible)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                plusOneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setAdVisible(final boolean visible)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.setVisible(visible);
            }
        });
    }

    public boolean canOfferRemoveAds()
    {
        return safeAds.canOfferRemoveAds();
    }

    public void buyRemoveAds()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.buyRemoveAds();
            }
        });
    }

    public boolean isRewardedReady()
    {
        return safeAds.isRewardedReady();
    }

    public void requestRewardedLoad()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.requestRewardedLoad();
            }
        });
    }

    /**
     * onReward runs on the UI thread, and only if the ad was watched to its reward.
     */
    public void showRewarded(final Runnable onReward)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.showRewarded(onReward);
            }
        });
    }

    public boolean interstitialAllowedAt(String location)
    {
        return safeAds.interstitialAllowedAt(location);
    }

    public void showInterstitial()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.showInterstitial();
            }
        });
    }

    public void loadInterstitial()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.loadInterstitial();
            }
        });
    }

    public void onLevelWonAdPoint()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                safeAds.onLevelWon();
            }
        });
    }
}
