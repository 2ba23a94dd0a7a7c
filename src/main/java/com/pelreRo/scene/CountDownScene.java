/*
 * Shows a translucent countdown overlay with two black bars and a centred line of text, then
 * starts play. The constructor builds the entities once. start() fills in the values for each run
 * and schedules the reveal. After 1.5 seconds both bars slide off over one second. When they
 * finish, the music restarts from the beginning, the overlay is removed from its parent and the
 * game scene is flagged as started. start() must be called after construction, because it is what
 * stores the parent whose child scene gets cleared.
 */
package com.pelreRo.scene;

import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class CountDownScene extends Scene {

    private Scene parent;
    private Music music;
    private Rectangle rect1;
    private Rectangle rect2;
    private Text text;
    private int x = 3;

    /**
     * Refers to this instance from inside the anonymous callbacks in start().
     */
    private CountDownScene thisScene = this;

    public CountDownScene(ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parent, Music music){
    	
    	ResourcesManager.getInstance().activity.setAdVisible(false);

        this.setBackgroundEnabled(false);

        final float movingX = 600;
        final float startingY = 352;

        // A 1200x800 white rectangle at 30% alpha, positioned by its centre, covers the whole
        // 1200-wide view behind the bars.
        Rectangle rect = new Rectangle(movingX, 350, 1200, 800, vbom);
        rect.setColor(Color.WHITE);
        rect.setAlpha(0.3f);

        this.attachChild(rect);

        // Each bar is 1200x200. This one is centred at y 604 and the other at y 100, so they sit
        // 252 above and below the text line at 352.
        rect1 = new Rectangle(movingX, 352+252, 1200, 800/4, vbom);
        rect1.setColor(Color.BLACK);

        rect2 = new Rectangle(movingX, startingY-252, 1200, 800/4, vbom);
        rect2.setColor(Color.BLACK);

        this.attachChild(rect1);
        this.attachChild(rect2);


        TextOptions options = new TextOptions(HorizontalAlign.CENTER);
        // The extra " 99999999" makes the initial string longer than any later countdown string,
        // so the Text is built with room for the characters setText writes in start().
        text = new Text(movingX, startingY, resourcesManager.font, resourcesManager.activity.getString(R.string.count_down_scene_text) + " 99999999", options, vbom);
        this.attachChild(text);
    }

    /**
     * The level parameter is the number shown in the text; the field x is not read here.
     */
    public void start(Scene parent, Music music, int level){
        this.parent = parent;
        this.music = music;

        final float startingY = 352;

        text.setText(ResourcesManager.getInstance().activity.getString(R.string.count_down_scene_text) + " " +  level);

        // Puts the bars back at their starting positions, because a previous run left them moved
        // off screen.
        rect1.setY(352+252);
        rect2.setY(startingY-252);

        // after a short pause the black bars slide away and the game starts
        TimerHandler th = new TimerHandler(1.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Moves each bar away from the centre by its own height: 604 to 804 here and 100
                // to -100 below, each over one second.
                rect1.registerEntityModifier(new MoveYModifier(1, rect1.getY(), rect1.getY() + rect1.getHeight()));
                // Only this bar carries a listener. Both moves last one second and start together,
                // so its finish marks the end of the whole reveal.
                rect2.registerEntityModifier(new MoveYModifier(1, rect2.getY(), rect2.getY() - rect2.getHeight(),
                        new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {}

                            @Override
                            public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
                                if(music != null){
                                    music.seekTo(0);
                                    music.play();
                                }

                                // Drops this overlay from the parent scene, which was stored by
                                // start() before the timer was registered.
                                thisScene.parent.clearChildScene();
                                ResourcesManager.getInstance().gameScene.gameStarted = true;
                                ResourcesManager.getInstance().camera.getHUD().setY(0);
                            	ResourcesManager.getInstance().activity.setAdVisible(false);

                            }
                        }));
            }
        });

        this.registerUpdateHandler(th);
    }
}
