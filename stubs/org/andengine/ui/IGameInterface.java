// Stand-in for AndEngine's IGameInterface: the engine's start-up steps and their callbacks.
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Holds only the start-up steps; AndEngine's IGameInterface also declares lifecycle calls such as
 * onResumeGame and onPauseGame.
 */
public interface IGameInterface
{
    EngineOptions onCreateEngineOptions();

    Engine onCreateEngine(EngineOptions pEngineOptions);

    void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException;

    void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException;

    void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException;

    interface OnCreateResourcesCallback
    {
        void onCreateResourcesFinished();
    }

    interface OnCreateSceneCallback
    {
        void onCreateSceneFinished(Scene pScene);
    }

    interface OnPopulateSceneCallback
    {
        void onPopulateSceneFinished();
    }
}
