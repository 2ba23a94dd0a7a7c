/*
 * Shows a translucent panel with two horizontal sliders, one for music volume and one for
 * sound-effect volume, and a confirm button that sets the host scene's child scene to the given
 * MenuScene. Each slider's x maps linearly to a volume, x = xMin + volume × 400, on a track 400
 * units long centred on centerX. Dragging sets the master volume of the engine's MusicManager or
 * SoundManager at once, and releasing saves it to the "sound" preferences. The constructor sets
 * centerX before attachButtons recomputes the track bounds, and display then places the sliders
 * from the saved values and adds the labels.
 */
package com.pelreRo.extras;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class SoundAdjustScreen extends Scene {

	private String bestScore = "0";
	private SharedPreferences prefs;
	private Text titletext;
	private Text titletext1;
	private MenuScene all;
	private float centerX;
	private float centerY = 400;
	private ButtonSprite mfx;
	private ButtonSprite sfx;
	int xMin, xMax;
	private Rectangle rect;

	public SoundAdjustScreen(VertexBufferObjectManager vbo, final Scene scene, MenuScene all) {

		{
			// Runs while centerX is still 0, giving -200 and 200; attachButtons recomputes both
			// once centerX is known.
			xMin = (int) (centerX - 200);
			xMax = (int) (centerX + 200);
		}

		setBackgroundEnabled(false);
		this.all = all;
		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound",
				Context.MODE_PRIVATE);
		setTouchAreaBindingOnActionDownEnabled(true);
		final float camW = ResourcesManager.getInstance().dialogrectwidth;
		final float camH = ResourcesManager.getInstance().dialogrectheight;
		// Half the panel width; a 480-wide rectangle puts centerX at 240 and the track from 40 to
		// 440.
		centerX = camW / 2;

		rect = new Rectangle(0, 0, camW, camH, vbo);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		attachChild(rect);

		// Fixed track images behind the sliders; these locals are separate from the mfx and sfx
		// slider fields.
		Sprite mfx = new Sprite(centerX, centerY + 280, ResourcesManager.getInstance().sound_adjust_region, vbo);
		Sprite sfx = new Sprite(centerX, centerY + 115, ResourcesManager.getInstance().sound_adjust_region, vbo);

		rect.attachChild(mfx);
		rect.attachChild(sfx);

		ResourcesManager res = ResourcesManager.getInstance();
		attachButtons(res, scene);

		display(scene, ResourcesManager.getInstance().camera, all);
	}

	private void attachButtons(ResourcesManager rm, final Scene scene) {
		VertexBufferObjectManager resources = rm.vbom;
		{

			ButtonSprite comfirmButton = new ButtonSprite(centerX, centerY - 130, rm.confirmbutton_region, resources) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// The base handler runs first for every event, and the method returns true in
					// every case, so the touch is always consumed.
					super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

					if (pSceneTouchEvent.isActionUp()) {

						rm.engine.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								scene.setChildScene(all);
							}
						});
						return true;

					} else if (pSceneTouchEvent.isActionDown()) {
						if (ResourcesManager.getInstance().bubble_sound != null)
							ResourcesManager.getInstance().bubble_sound.play();
					}

					return true;

				}
			};

			{
				xMin = (int) (centerX - 200);
				xMax = (int) (centerX + 200);
			}

			// The start x comes from the saved effects volume; 0.5 with centerX 240 gives 40 + 0.5
			// × 400 = 240.
			sfx = new ButtonSprite(centerX - 200 + prefs.getFloat("sound_effects", 1.0f) * 400, centerY + 280, ResourcesManager
					.getInstance().slider_button_region, ResourcesManager.getInstance().vbom) {

				boolean canMove = false;

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

					if (pSceneTouchEvent.isActionDown()) {
						canMove = true;
					} else if (pSceneTouchEvent.isActionMove()) {

						if (canMove) {
							// A move applies only while the knob is on the track. The new x is the
							// touch's scene x minus 300, clamped to xMin..xMax, and the volume is
							// the knob's offset from xMin divided by 400, from 0 at xMin to 1 at
							// xMax.
							if (getX() >= xMin && getX() <= xMax) {
								if (pSceneTouchEvent.getX() - 300 < xMin) {
									setX(xMin);
								} else if (pSceneTouchEvent.getX() - 300 > xMax) {
									setX(xMax);
								} else {
									setX(pSceneTouchEvent.getX() - 300);
								}
								ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume((getX() - xMin) / 400);
							}

						}

					} else {
						// Any event other than down or move, such as up or cancel, ends the drag
						// and saves the current volume, so a tap without a move writes the same
						// value again.
						canMove = false;
						prefs.edit().putFloat("sound_effects", (getX() - xMin) / 400).commit();
					}

					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};

			mfx = new ButtonSprite(centerX - 200 + prefs.getFloat("sound_music", 1.0f) * 400, centerY + 115, ResourcesManager.getInstance()
					.slider_button_region, ResourcesManager.getInstance().vbom) {
				boolean canMove = false;

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

					if (pSceneTouchEvent.isActionDown()) {
						canMove = true;
					} else if (pSceneTouchEvent.isActionMove()) {

						if (canMove) {
							if (getX() >= xMin && getX() <= xMax) {
								if (pSceneTouchEvent.getX() - 300 < xMin) {
									setX(xMin);
								} else if (pSceneTouchEvent.getX() - 300 > xMax) {
									setX(xMax);
								} else {
									setX(pSceneTouchEvent.getX() - 300);
								}
								// Uses the same mapping as the effects slider but sets the
								// MusicManager.
								ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume((getX() - xMin) / 400);
							}

						}

					} else {
						canMove = false;
						prefs.edit().putFloat("sound_music", (getX() - xMin) / 400).commit();
					}

					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};

			rect.attachChild(sfx);
			rect.attachChild(this.mfx);

			registerTouchArea(sfx);
			registerTouchArea(this.mfx);

			rect.attachChild(comfirmButton);
			registerTouchArea(comfirmButton);
		}

	}

	/**
	 * Moves both knobs to the saved volumes, clears the camera's HUD and chase target, and adds
	 * the two labels. It needs mfx and sfx, so it works only after attachButtons, and each call
	 * creates and attaches a new pair of labels.
	 */
	public void display(Scene scene, Camera c, MenuScene all) {

		this.all = all;

		mfx.setX(centerX - 200 + prefs.getFloat("sound_music", 1.0f) * 400);
		sfx.setX(centerX - 200 + prefs.getFloat("sound_effects", 1.0f) * 400);

		scene.setTouchAreaBindingOnActionDownEnabled(true);

		c.setHUD(null);
		c.setChaseEntity(null);
		
		// Each label sits above its knob, the music label at centerY + 172 over the knob at + 115
		// and the effects label at + 336 over + 280.
		titletext = new Text(centerX - 160, centerY + 172, ResourcesManager.getInstance().font,
				ResourcesManager.getInstance().activity.getString(R.string.sound_mfx), new TextOptions(HorizontalAlign.LEFT),
				ResourcesManager.getInstance().vbom);
		titletext.setScale(0.55f);
		rect.attachChild(titletext);
		
		titletext1 = new Text(centerX - 160, centerY + 336, ResourcesManager.getInstance().font,
				ResourcesManager.getInstance().activity.getString(R.string.sound_sfx), new TextOptions(HorizontalAlign.LEFT),
				ResourcesManager.getInstance().vbom);
		titletext1.setScale(0.55f);
		rect.attachChild(titletext1);

		// Centres the whole panel on the camera, 20 units above its centre.
		this.setPosition(c.getCenterX(), c.getCenterY() + 20);

	}

}
