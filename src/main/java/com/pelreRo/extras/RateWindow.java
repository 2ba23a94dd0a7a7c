/*
 * Builds a semi-transparent panel, shown as a child scene over a host scene, with a title line and
 * two buttons. The constructor lays out a dark rectangle, the title and the buttons on an entity
 * centred on the camera, then calls display, which records the mode and sets the title. In rate
 * mode the confirm button stores a rated flag, opens the store page for this package, restores the
 * given child scene and adds 500 coins. Otherwise it writes a connected flag to the "facebook"
 * preferences and restores the given child scene. The cancel button only restores the given child
 * scene.
 */
package com.pelreRo.extras;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class RateWindow extends Scene {

	private String bestScore = "0";
	private boolean connected = false;
	private boolean displayed = false;
	private boolean type = false;
	private SharedPreferences prefs;
	private SharedPreferences prefs2;
	private Text Titletext;
	private MenuScene all;
	private Scene childScene;
	private Entity entity;
	private Sprite frame;
	private TiledSprite star1, star2, star3;
	private Music music;
	
	private ButtonSprite confirm;
	private ButtonSprite cancel;

	public RateWindow(VertexBufferObjectManager vbo, final Scene scene, final BoundCamera cam, boolean RateOrConnect, Music music, Scene childScene) {

		this.all = all;

		setBackgroundEnabled(false);
		this.childScene = childScene;
		this.music = music;

		// prefs2 is the "facebook" file used by the non-rate branch, and prefs is the "sound" file
		// where the rated flag is written.
		prefs2 = ResourcesManager.getInstance().activity.getSharedPreferences("facebook",
				Context.MODE_PRIVATE);
		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound",
				Context.MODE_PRIVATE);
		
		// Ties each touch to the area it went down on, so the up event reaches the same
		// ButtonSprite even if the finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);

		entity = new Entity();

		entity.setPosition(cam.getCenterX(), cam.getCenterY());
		entity.setAlpha(0.0f);
		final float camW = ResourcesManager.getInstance().dialogrectwidth;
		final float camH = ResourcesManager.getInstance().dialogrectheight;

		Rectangle rect = new Rectangle(0, 0, camW, camH, vbo);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.65f);
		entity.attachChild(rect);

		// The length of the initial string sets how many characters this Text can hold, and
		// display replaces it, so any title passed to setText must be no longer than it.
		Titletext = new Text(0, 25, ResourcesManager.getInstance().font,
				"##############################################################################################",
				new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
		Titletext.setScale(0.58f);
		entity.attachChild(Titletext);

		ResourcesManager res = ResourcesManager.getInstance();
		attachButtons(res, scene);

		attachChild(entity);

		display(scene, ResourcesManager.getInstance().camera, RateOrConnect);
	}

	private void attachButtons(ResourcesManager rm, final Scene scene) {
		VertexBufferObjectManager resources = rm.vbom;
		
		// Confirm button, 120 units right of and 250 below the entity's centre; which branch it
		// takes depends on type, set by display.
		confirm = new ButtonSprite(120, -250, rm.confirmbutton_region, resources) {
			boolean canExecute = false;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					if (type) {
						// commit writes the flag synchronously, before the store activity is
						// started.
						prefs.edit().putBoolean("gameRated", true).commit();
						ResourcesManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ ResourcesManager.getInstance().activity.getPackageName())));
						
						// Replaces this window with the childScene passed to the constructor.
						scene.clearChildScene();
						scene.setChildScene(childScene);
						
						// Reward for rating the game
						SharedPreferences prefs2 = ResourcesManager.getInstance().activity.getSharedPreferences(
								"play_games", Context.MODE_PRIVATE);
						// Reads the current total with a default of 0 and adds 500, so 1200
						// becomes 1700; this local names a "play_games" file and hides the prefs2
						// field for the rest of the block.
						prefs2.edit().putInt("coinsCollectedGP", prefs2.getInt("coinsCollectedGP", 0) + 500).commit();
						
					} else {
						// display resets connected to false, so after a display this branch writes
						// true.
						if (connected) {
							prefs2.edit().putBoolean("connected", false).commit();
							scene.setChildScene(childScene);
						} else {
							prefs2.edit().putBoolean("connected", true).commit();
							scene.setChildScene(childScene);
						}
					}
				} else if (pSceneTouchEvent.isActionDown()) {
					// The click sound plays on the down event, and the action runs on the up
					// event.
					if (ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		cancel = new ButtonSprite(-120, -250, rm.cancelbutton_region, resources) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					// The child-scene swap is queued on the engine's update thread instead of
					// being made inside the touch callback.
					rm.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							scene.clearChildScene();
							scene.setChildScene(childScene);
						}
					});

				} else if (pSceneTouchEvent.isActionDown()) {
					if (ResourcesManager.getInstance().bubble_sound != null)
						ResourcesManager.getInstance().bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		entity.attachChild(confirm);
		entity.attachChild(cancel);

		registerTouchArea(confirm);
		registerTouchArea(cancel);
	}

	/**
	 * Runs from the constructor and can run again to reuse the window; it stores type for the
	 * confirm button, resets connected, and sets the title to the rate string or to empty text
	 * when type is false.
	 */
	public void display(Scene scene, Camera c, boolean type) {

		this.type = type;
		connected = false;

		String x = "";

		if (type) {
			x = ResourcesManager.getInstance().activity.getString(R.string.rate);
		}

		Titletext.setText(x);
	}

}
