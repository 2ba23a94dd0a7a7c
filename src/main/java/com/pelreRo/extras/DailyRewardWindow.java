/*
 * Shows the daily reward as a scene overlay: a darkened veil, a framed panel and seven day cards
 * coloured by how each day compares to pendingDay, plus a claim button. A full press and release
 * on the button plays a sound and then, on the update thread, calls DailyReward.claim and replaces
 * the parent's child scene with the menu. pendingDay must be between 1 and 7, because the button
 * label reads COINS[pendingDay - 1] and a 0 would index out of bounds.
 */
package com.pelreRo.extras;

import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/** Grille des 7 recompenses quotidiennes + bouton de reclamation. */
public class DailyRewardWindow extends Scene {
	/**
	 * Half of a 1200 by 704 layout, the same camera size GameCompleteWindow restores.
	 */
	private static final float CX = 600, CY = 352;

	public DailyRewardWindow(final Scene parent, final MenuScene menu, final int pendingDay) {
		final ResourcesManager rm = ResourcesManager.getInstance();
		VertexBufferObjectManager vbom = rm.vbom;
		this.setBackgroundEnabled(false);
		this.setTouchAreaBindingOnActionDownEnabled(true);

		// fond assombri + panneau
		Rectangle veil = new Rectangle(CX, CY, 2400, 1408, vbom);
		veil.setColor(Color.BLACK);
		veil.setAlpha(0.6f);
		this.attachChild(veil);

		Rectangle frame = new Rectangle(CX, CY, 920, 480, vbom);
		frame.setColor(0.59f, 0.39f, 0.08f);
		this.attachChild(frame);
		// Each nested rectangle is 16 units smaller than the one below it, which leaves an 8-unit
		// coloured border on every side.
		Rectangle g1 = new Rectangle(CX, CY, 904, 464, vbom);
		g1.setColor(0.91f, 0.71f, 0.24f);
		this.attachChild(g1);
		Rectangle g2 = new Rectangle(CX, CY, 888, 448, vbom);
		g2.setColor(0.93f, 0.80f, 0.55f);
		this.attachChild(g2);

		Text title = new Text(CX, 527, rm.font, rm.activity.getString(R.string.daily_title), vbom);
		title.setScale(0.8f);
		this.attachChild(title);

		// 7 cases
		for (int i = 0; i < DailyReward.COINS.length; i++) {
			int day = i + 1;
			// Cards are 120 apart starting at 240: day 1 sits at 240 and day 7 at 960, which is
			// symmetric around CX = 600.
			float x = 240 + i * 120;
			Rectangle card = new Rectangle(x, 367, 108, 158, vbom);
			card.setColor(0.59f, 0.39f, 0.08f);
			this.attachChild(card);
			Rectangle bg = new Rectangle(x, 367, 100, 150, vbom);
			// Days before pendingDay count as claimed and get an "ok" mark below; later days are
			// still to come.
			if (day == pendingDay)
				bg.setColor(0.59f, 0.88f, 0.39f); // jour a reclamer
			else if (day < pendingDay)
				bg.setColor(0.82f, 0.78f, 0.66f); // deja reclame
			else
				bg.setColor(1f, 0.96f, 0.82f); // a venir
			this.attachChild(bg);

			Text d = new Text(x, 412, rm.fontBlack, rm.activity.getString(R.string.daily_day, day), vbom);
			d.setScale(0.4f);
			this.attachChild(d);
			Text coins = new Text(x, 332, rm.fontBlack, "+" + DailyReward.COINS[i], vbom);
			coins.setScale(0.5f);
			this.attachChild(coins);
			if (day < pendingDay) {
				Text ok = new Text(x, 367, rm.fontBlack, rm.activity.getString(R.string.ok), vbom);
				ok.setScale(0.5f);
				this.attachChild(ok);
			}
		}

		// bouton de reclamation
		Sprite claim = new Sprite(CX, 202, 340, 63.75f, RewardButtonArt.region(rm.engine, rm.activity), vbom) {
			// Remembers a press that began on the button, so a release only counts if the press
			// started here.
			boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if (e.isActionDown())
					down = true;
				else if (e.isActionUp() && down) {
					down = false;
					if (rm.bubble_sound != null)
						rm.bubble_sound.play();
					// The claim and the scene switch are deferred to the update thread so they
					// don't change scenes in the middle of touch handling.
					rm.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							DailyReward.claim(rm.activity);
							parent.setChildScene(menu);
						}
					});
				} else if (e.isActionOutside() || e.isActionCancel())
					down = false;
				return true;
			}
		};
		// The label is a child of the button, so x 170 (half of 340) and half its height centre it
		// on the button.
		Text label = new Text(170, claim.getHeight() / 2f, rm.fontSmall,
				rm.activity.getString(R.string.daily_claim, DailyReward.COINS[pendingDay - 1]), vbom);
		label.setScale(0.9f);
		claim.attachChild(label);
		this.attachChild(claim);
		this.registerTouchArea(claim);
	}
}
