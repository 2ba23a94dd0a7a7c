/*
 * Builds a confirmation dialog that sits over the scene. The constructor adds a half-transparent
 * black backdrop and two buttons, and registers both buttons as touch areas on the given scene
 * straight away. The confirm button erases all saved level progress and moves to level select. The
 * cancel button detaches the dialog and resets the Y of the supplied entity to 0. display() adds
 * an empty title, stops the camera following anything and attaches the dialog at the camera
 * centre, so the constructor must run before display().
 */
package com.pelreRo.extras;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class ConfirmWindowBase extends Rectangle {
    private TiledSprite star1, star2, star3;
    private String bestScore = "0";
    /**
     * Half of dialogrectwidth; the buttons are placed 120 units either side of this x.
     */
    private float center;
    /**
     * Entity whose Y is set back to 0 when the dialog is cancelled.
     */
    private Entity all;
    private float centerY;

    public ConfirmWindowBase(VertexBufferObjectManager vbo, final Scene scene, Entity all) {
        super(0, 0, ResourcesManager.getInstance().dialogrectwidth, ResourcesManager.getInstance().dialogrectwidth, vbo);

        this.setColor(Color.TRANSPARENT);
        float width = ResourcesManager.getInstance().dialogrectwidth;
        float height = ResourcesManager.getInstance().dialogrectheight;
        center = width / 2f;
        centerY = height / 2f;

        // Placed at half of this rectangle's own size so the backdrop sits over its middle.
        Rectangle r = new Rectangle(this.getWidth() / 2f, this.getHeight() / 2f, width, height, vbo);
        r.setColor(Color.BLACK);
        r.setAlpha(0.5f);

        this.attachChild(r);
        final ResourcesManager rmanager = ResourcesManager.getInstance();
        this.all = all;
        attachButtons(rmanager, scene);
    }

    private void attachButtons(final ResourcesManager rmanager, final Scene scene) {
        VertexBufferObjectManager vbom = rmanager.vbom;
        // Confirm button, 120 right of centre and 400 below the vertical middle of the backdrop.
        ButtonSprite confirmButton = new ButtonSprite(center + 120, centerY - 400f, rmanager.confirmbutton_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Calls the superclass so ButtonSprite still updates its pressed or normal look.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);


                // On release, the whole "levels" preferences file is cleared, which erases every
                // saved world score and star string, and then the level-select scene is loaded.
                if (pSceneTouchEvent.isActionUp()) {
                    ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0).edit().clear().commit();
                    ResourcesManager.getInstance().unloadScene(scene);
                    SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
                } else if (pSceneTouchEvent.isActionDown()) {
                    // The sound may not be loaded, so it plays only when it is non-null.
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                }

                // Returns true so the touch is consumed and goes no further.
                return true;
            }

        };

        ButtonSprite cancelButton = new ButtonSprite(center - 120, centerY - 400f, rmanager.cancelbutton_region, vbom) {

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);


                if (pSceneTouchEvent.isActionUp()) {
                    final ButtonSprite cancel = this;
                    // Detaching runs on the engine's update thread so the scene graph is not
                    // changed while the touch is being handled.
                    rmanager.engine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            scene.detachChild(ConfirmWindowBase.this);
                            // The buttons stop taking touches once the dialog is gone.
                            scene.unregisterTouchArea(confirmButton);
                            scene.unregisterTouchArea(cancel);
                            // Puts the entity given to the constructor back to Y 0 once the dialog
                            // is gone.
                            all.setY(0);
                        }
                    });
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                }

                return true;
            }

        };
        this.attachChild(confirmButton);
        this.attachChild(cancelButton);
        // Both buttons take touches once registered here, even before display() attaches the
        // dialog.
        scene.registerTouchArea(confirmButton);

        scene.registerTouchArea(cancelButton);

    }

    public void display(Scene scene, Camera camera) {
        Text title;

        // Title text starts empty and is placed at a fixed x of 296.
        title = new Text(296, centerY - 100, ResourcesManager.getInstance().font, "", new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        title.setScale(0.85f);
        this.attachChild(title);

        // Clearing the HUD and chase entity keeps the camera still, so the camera centre read
        // below is where the dialog appears.
        camera.setHUD(null);
        camera.setChaseEntity(null);

        this.setPosition(camera.getCenterX(), camera.getCenterY());
        scene.attachChild(this);
    }
}
