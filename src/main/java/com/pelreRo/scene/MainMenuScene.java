/*
 * Builds the main menu: a background, a MenuScene child with play, sound, share and exit buttons
 * and twinkling stars, and a horizontal carousel of six world medallions. createScene sets master
 * volumes from saved preferences, starts the menu music, counts visits, evaluates achievements,
 * builds the carousel and the achievements button, and opens a daily reward window if one is
 * pending. The carousel keeps a fractional scroll position in world units. The touch listener
 * moves that position or sets a snap target, and the update handler eases toward the target, lays
 * the sprites out again and refreshes the caption when the nearest world changes. Entering a world
 * stores its index in resourcesManager and loads the level select scene; a locked world shows a
 * toast instead.
 */
package com.pelreRo.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pelreRo.ShareRewardReceiver;
import com.pelreRo.base.BaseScene;
import com.pelreRo.base.CookieInfoDialog;
import com.pelreRo.extras.Achievements;
import com.pelreRo.extras.AchievementsWindow;
import com.pelreRo.extras.DailyReward;
import com.pelreRo.extras.DailyRewardWindow;
import com.pelreRo.extras.RateWindow;
import com.pelreRo.extras.SoundAdjustScreen;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.privotix.superMaxWorld.R;

import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

/**
 * Menu item clicks arrive in onMenuItemClicked through the listener interface, keyed by the ids
 * below.
 */
public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	// ===========================================================
	// Constants
	// ===========================================================
	private final int MENU_PLAY = 0;
	/**
	 * Ids given to SpriteMenuItem and matched in the switch; each must be distinct.
	 */
	private final int MENU_OPTIONS = 1;
	private final int MENU_EXIT = 2;
	private final int MENU_SOUND= 3;
	private final int MENU_RATE= 4;
	private final int MENU_SHARE= 5;
	private final int MENU_OTHER = 6;
	
	private boolean isSoundEnabled = true;
	
	
	// ===========================================================
	// Fields
	// ===========================================================

	private MenuScene menuChildScene;
	/**
	 * The "sound" preferences file, holding the two volumes and the launch counter.
	 */
	private SharedPreferences prefs;
	private SharedPreferences facebookPrefs;
	
	private Music music;
	private Sprite soundDisabled;
	
	SequenceEntityModifier modifier = null;
	
	// === World carousel ===
	private static final int WS_WORLDS = 6;
	/**
	 * Sixty stars per world, 3 for each of 20 levels; shown as the denominator of the star count.
	 */
	private static final int WS_STARS_PER_WORLD = 3 * 20;
	/**
	 * Card diameter and the y of the card row at the centre slot.
	 */
	private static final float WS_CARD_D = 270f, WS_CARD_Y = 415f;
	/**
	 * Horizontal pixels between neighbouring cards; also converts drag distance into world units,
	 * so a 310 px drag moves one world. WS_CX is the x of the centre slot.
	 */
	private static final float WS_SPACING = 310f, WS_CX = 600f;
	/**
	 * Per-world unlock flags and star totals, filled once from preferences in createWorldWheel.
	 */
	private boolean[] wsUnlocked;
	private int[] wsStars;
	/**
	 * Parallel arrays indexed by world; attach order puts shadow under card, ring and lock.
	 */
	private Sprite[] wsCards, wsRings, wsShadows, wsLocks;
	private Sprite wsGlow;
	private Text wsName, wsStarsText, wsLockText;
	private Sprite wsStarIcon;
	/**
	 * wsScroll is the fractional world index at the centre, so 2.5 puts worlds 2 and 3 on either
	 * side. wsTarget is where the spring settles. wsDownX and wsStartScroll are captured on touch
	 * down.
	 */
	private float wsScroll, wsTarget, wsDownX, wsStartScroll;
	/**
	 * wsDragging pauses the spring; wsMoved tells a drag from a tap once movement passes 15 px.
	 */
	private boolean wsDragging, wsMoved;
	/**
	 * World index the caption currently describes.
	 */
	private int wsSnapped;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void createScene() {
		
		resourcesManager.activity.setAdVisible(false);
		
		// Keeps move and up events going to the touch area that received the down event.
		setTouchAreaBindingOnActionDownEnabled(true);
		createBackground();
		// Must run before addAchievementsButton and the daily reward window, which both use
		// menuChildScene.
		createMenuChildScene();
		// Clears any chase target so the camera stays fixed on the menu.
		camera.setChaseEntity(null);
		

		
		prefs = ResourcesManager.getInstance().activity.getSharedPreferences("sound",ResourcesManager.getInstance().activity.MODE_PRIVATE);
		
		// Launch counter; seq+1 is stored whatever the current value.
		int seq = prefs.getInt("firstStart", 0);
		
		if(seq==0){
			
			prefs.edit().putInt("firstStart", seq+1).commit();
			
		}else{
			prefs.edit().putInt("firstStart", seq+1).commit();
			if(!prefs.getBoolean("gameRated", false) && DailyReward.pendingDay(resourcesManager.activity) == 0)
				setChildScene(new RateWindow(vbom, this, camera, true, music, menuChildScene), false, true, true);
		}
		
		// -100 is an absence sentinel: the first run gets music 0.2 and effects 1.0, and a stored
		// negative value is also reset.
		if(prefs.getFloat("sound_music", -100)<0){
			prefs.edit().putFloat("sound_music", 0.2f).commit();
		}
		
		if(prefs.getFloat("sound_effects", -100)<0){
			prefs.edit().putFloat("sound_effects", 1f).commit();
		}
		
		// After the writes above the 1.0f fallbacks are never used.
		ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume(prefs.getFloat("sound_music", 1.0f));
		ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume(prefs.getFloat("sound_effects", 1.0f));
		
		if(resourcesManager.showAppGratisInfo){
			// Android dialogs must be built on the UI thread, not the engine thread this scene
			// runs on.
			resourcesManager.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					
					AlertDialog.Builder builder = new AlertDialog.Builder(resourcesManager.activity);
					
					builder.setTitle("Congrats!");
					builder.setMessage(resourcesManager.reward_message);
					
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					
					builder.show();
				}
			});
		}

		CookieInfoDialog cookieInfoDialog = new CookieInfoDialog(resourcesManager.activity);
		
		
		music = ResourcesManager.getInstance().menu_music;
		if(music!=null){
			// Only started when not already playing, so the track doesn't restart on re-entry.
			if(!music.isPlaying()){
				music.play();
			}
		}

		
		facebookPrefs = this.activity.getSharedPreferences("facebook",ResourcesManager.getInstance().activity.MODE_PRIVATE);
		
		// Stored globally with this scene and the music so the countdown can use both.
		ResourcesManager.getInstance().countDownScene = new CountDownScene(resourcesManager, vbom, this, music);

		

		// === Play games: count menu entries ===
		SharedPreferences gpPrefs = ResourcesManager.getInstance().activity
				.getSharedPreferences("play_games", 0);
		// Counts menu entries in the "play_games" preferences.
		gpPrefs.edit().putInt("timesPlayedGP", gpPrefs.getInt("timesPlayedGP", 0) + 1).commit();

		// re-evaluate achievements against the player's progress
		Achievements.evaluateAndNotify(resourcesManager.activity);

		createWorldWheel();
		addAchievementsButton();

		// === Daily reward ===
		int pendingDay = DailyReward.pendingDay(resourcesManager.activity);
		// setChildScene(scene, false, true, true) keeps this scene drawing but stops its updates
		// and touches while the reward window is open.
		if (pendingDay > 0) {
			setChildScene(new DailyRewardWindow(this, menuChildScene, pendingDay), false, true, true);
		}
	}
	
	
	

	// === World carousel ===
	private void createWorldWheel()
	{
		wsUnlocked = new boolean[WS_WORLDS];
		wsStars = new int[WS_WORLDS];
		wsCards = new Sprite[WS_WORLDS];
		wsRings = new Sprite[WS_WORLDS];
		wsShadows = new Sprite[WS_WORLDS];
		wsLocks = new Sprite[WS_WORLDS];
		wsSnapped = -1;

		// This local shadows the prefs field and reads the "levels" file instead.
		SharedPreferences prefs = activity.getSharedPreferences("levels", 0);
		SharedPreferences billing = activity.getSharedPreferences("in_app_billing_prefs", 0);
		boolean unlockAll = activity.getString(R.string.unlock_all_levels).equals("true");
		int totalCleared = 0;
		for (int i = 0; i < WS_WORLDS; i++)
		{
			// World 0 is always open; others open through the levels file, the billing file, or
			// the unlock_all_levels string being "true".
			wsUnlocked[i] = i == 0 || prefs.getBoolean("world_unlocked" + i, false)
					|| billing.getBoolean("world_unlocked" + i, false) || unlockAll;
			// Format is ';'-separated entries of "x,stars". Each entry counts as one cleared level
			// and stars come from the second field; malformed entries are skipped. Example:
			// "a,3;b,2" gives 2 cleared and 5 stars.
			String levelsPoints = prefs.getString("points" + i, "");
			if (!levelsPoints.equals(""))
			{
				String[] set = levelsPoints.split(";");
				totalCleared += set.length;
				for (int a = 0; a < set.length; a++)
				{
					String[] p = set[a].split(",");
					if (p.length == 2)
						try { wsStars[i] += Integer.parseInt(p[1].trim()); } catch (NumberFormatException e) { }
				}
			}
		}
		// land on the user's progress (~20 levels per world)
		int progressIdx = totalCleared / 20;
		// Roughly 20 levels per world: 45 cleared gives 2; 130 gives 6, clamped to 5. This
		// starting world may still be locked.
		if (progressIdx > WS_WORLDS - 1) progressIdx = WS_WORLDS - 1;
		wsScroll = wsTarget = progressIdx;
		wsSnapped = progressIdx;

		// Regions must be loaded before the sprites below reference them.
		ResourcesManager.getInstance().loadWorldSelectGraphics();

		for (int i = 0; i < WS_WORLDS; i++)
		{
			// Created at the origin; wsLayout sets every position, scale and alpha.
			wsShadows[i] = new Sprite(0, 0, WS_CARD_D * 1.1f, WS_CARD_D * 0.32f,
					resourcesManager.ws_shadow_region, vbom);
			wsCards[i] = new Sprite(0, 0, WS_CARD_D, WS_CARD_D,
					wsUnlocked[i] ? resourcesManager.ws_med_open[i] : resourcesManager.ws_med_locked[i], vbom);
			wsRings[i] = new Sprite(0, 0, WS_CARD_D, WS_CARD_D,
					resourcesManager.ws_ring_region, vbom);
			wsLocks[i] = new Sprite(0, 0, 86, 86,
					resourcesManager.ws_blank_region.getTextureRegion(2), vbom);
			// The lock overlay shows only on locked worlds.
			wsLocks[i].setVisible(!wsUnlocked[i]);
			attachChild(wsShadows[i]);
			attachChild(wsCards[i]);
			attachChild(wsRings[i]);
			attachChild(wsLocks[i]);
		}
		// One shared glow follows the snapped card. It is attached after all cards so it draws
		// above them.
		wsGlow = new Sprite(0, 0, WS_CARD_D * 1.35f, WS_CARD_D * 1.35f,
				resourcesManager.ws_glow_region, vbom);
		attachChild(wsGlow);

		// Text capacity is fixed here (30, 20, 40 characters); the blank placeholder is replaced
		// by refreshWsTexts.
		wsName = new Text(WS_CX, 220f, resourcesManager.font, " ", 30, vbom);
		wsName.setScale(0.5f);
		attachChild(wsName);
		wsStarsText = new Text(WS_CX, 166f, resourcesManager.fontSmall, " ", 20, vbom);
		attachChild(wsStarsText);
		wsStarIcon = new Sprite(WS_CX - 40f, 166f, 78f, 26f,
				resourcesManager.ws_stars_region.getTextureRegion(2), vbom);
		attachChild(wsStarIcon);
		// Shares y 166 with the star count; refreshWsTexts shows only one of them.
		wsLockText = new Text(WS_CX, 166f, resourcesManager.fontSmall, " ", 40, vbom);
		attachChild(wsLockText);

		// Lays out and captions once so the first frame is correct before the update handler runs.
		wsLayout();
		refreshWsTexts();

		setTouchAreaBindingOnActionDownEnabled(true);
		
		setOnSceneTouchListener(new IOnSceneTouchListener()
		{
			@Override
			public boolean onSceneTouchEvent(Scene scene, TouchEvent e)
			{
				if (e.isActionDown())
				{
					wsDragging = true; wsMoved = false;
					wsDownX = e.getX(); wsStartScroll = wsScroll;
					return true;
				}
				else if (e.isActionMove() && wsDragging)
				{
					float dx = e.getX() - wsDownX;
					if (Math.abs(dx) > 15f) wsMoved = true;
					// Dragging right lowers the scroll, bringing earlier worlds to the centre: 155
					// px right from 2 gives 1.5. Overshoot past either end is capped at 0.35
					// world.
					wsScroll = wsStartScroll - dx / WS_SPACING;
					if (wsScroll < -0.35f) wsScroll = -0.35f;
					if (wsScroll > (WS_WORLDS - 1 + 0.35f)) wsScroll = WS_WORLDS - 1 + 0.35f;
					return true;
				}
				else if (e.isActionUp() && wsDragging)
				{
					wsDragging = false;
					// Catches a finger that travelled over 15 px without any move event arriving.
					if (!wsMoved && Math.abs(e.getX() - wsDownX) > 15f) wsMoved = true;
					if (!wsMoved)
					{
						// plain tap: the world in the centre enters, others glide in
						int t = Math.round((e.getX() - WS_CX) / WS_SPACING + wsScroll);
						// t is the world under the finger. With scroll 2, a tap at x=910 gives
						// round(1+2)=3, so world 3 glides in; a tap near x=600 gives 2, which
						// equals the centre and enters it.
						if (t == Math.round(wsScroll))
						{
							if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();
							enterWorld(Math.round(wsScroll));
						}
						else
						{
							wsTarget = t;
							// Clamp so a tap beyond the last card can't target a missing world.
							if (wsTarget < 0) wsTarget = 0;
							if (wsTarget > WS_WORLDS - 1) wsTarget = WS_WORLDS - 1;
						}
					}
					else
					{
						// after a drag settle on the nearest world
						wsTarget = Math.round(wsScroll);
						// The drag can overshoot to -0.35 or 5.35, but those round to 0 and 5; the
						// clamps guard the range.
						if (wsTarget < 0) wsTarget = 0;
						if (wsTarget > WS_WORLDS - 1) wsTarget = WS_WORLDS - 1;
					}
					return true;
				}
				// Other events, or moves without a preceding down, are left unhandled.
				return false;
			}
		});

		registerUpdateHandler(new IUpdateHandler()
		{
			@Override public void reset() { }
			@Override public void onUpdate(float pSecondsElapsed)
			{
				if (!wsDragging)
				{
					// weak spring towards the snap target
					wsScroll += (wsTarget - wsScroll) * Math.min(1f, pSecondsElapsed * 10f);
					if (Math.abs(wsTarget - wsScroll) < 0.008f) wsScroll = wsTarget;
				}
				// Runs every frame, during drags and at rest.
				wsLayout();
				int t = Math.round(wsScroll);
				// Fires whenever rounding crosses a half, including mid-drag, so the click sound
				// and caption track the centre card.
				if (t != wsSnapped)
				{
					wsSnapped = t;
					if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();
					refreshWsTexts();
				}
			}
		});
	}

	/**
	 * Opens in the carousel the worlds unlocked since it was built (a store purchase, a finished
	 * world); SceneManager calls it each time the menu is shown again.
	 */
	public void refreshWorlds()
	{
		SharedPreferences prefs = activity.getSharedPreferences("levels", 0), billing = activity.getSharedPreferences("in_app_billing_prefs", 0);
		for (int i = 1; i < WS_WORLDS; i++)
		{
			if (wsUnlocked[i] || !(prefs.getBoolean("world_unlocked" + i, false) || billing.getBoolean("world_unlocked" + i, false)))
				continue;
			wsUnlocked[i] = true;
			// The open medallion replaces the locked one; its ring and the glow are attached again
			// so they still draw above it.
			wsCards[i].detachSelf();
			wsCards[i] = new Sprite(0, 0, WS_CARD_D, WS_CARD_D, resourcesManager.ws_med_open[i], vbom);
			attachChild(wsCards[i]);
			wsRings[i].detachSelf();
			attachChild(wsRings[i]);
			wsGlow.detachSelf();
			attachChild(wsGlow);
			wsLocks[i].setVisible(false);
		}
		wsLayout();
		refreshWsTexts();
	}

	private void wsLayout()
	{
		// Rounded centre index, used to place the glow.
		int snapped = Math.round(wsScroll);
		for (int i = 0; i < WS_WORLDS; i++)
		{
			// For a card ao worlds from centre, y drops 18 px per world, scale falls from 1.12 by
			// 0.17 per world to a 0.55 floor, and alpha falls 0.15 per world to 0.55. A neighbour
			// gets x=600±310, y=397, scale 0.95, alpha 0.85.
			float off = i - wsScroll, ao = Math.abs(off);
			float x = WS_CX + off * WS_SPACING, y = WS_CARD_Y - 18f * ao;
			float s = Math.max(0.55f, 1.12f - 0.17f * ao);
			float alpha = Math.max(0.55f, 1f - 0.15f * ao);
			// The shadow sits half the scaled diameter below the card centre.
			wsShadows[i].setPosition(x, y - WS_CARD_D * s * 0.5f);
			wsShadows[i].setScale(s); wsShadows[i].setAlpha(alpha);
			wsCards[i].setPosition(x, y); wsCards[i].setScale(s); wsCards[i].setAlpha(alpha);
			wsRings[i].setPosition(x, y); wsRings[i].setScale(s); wsRings[i].setAlpha(alpha);
			wsLocks[i].setPosition(x, y); wsLocks[i].setScale(s); wsLocks[i].setAlpha(alpha);
			if (i == snapped) { wsGlow.setPosition(x, y); wsGlow.setScale(s); wsGlow.setAlpha(alpha); }
		}
	}

	private void refreshWsTexts()
	{
		// Clamped so a stray index can't overrun names or the arrays.
		int i = Math.max(0, Math.min(WS_WORLDS - 1, wsSnapped));
		String[] names = { activity.getString(R.string.world_1), activity.getString(R.string.world_2),
				activity.getString(R.string.world_3), activity.getString(R.string.world_4),
				activity.getString(R.string.world_5), activity.getString(R.string.world_6) };
		wsName.setText(names[i]);
		if (wsUnlocked[i])
		{
			wsStarsText.setText(wsStars[i] + "/" + WS_STARS_PER_WORLD);
			// centre [star icon][count] as one block
			float tw = 78f + 12f + wsStarsText.getWidth();
			wsStarIcon.setX(WS_CX - tw / 2f + 39f);
			wsStarsText.setX(wsStarIcon.getX() + 39f + 12f + wsStarsText.getWidth() / 2f);
			wsStarIcon.setVisible(true); wsStarsText.setVisible(true);
			wsLockText.setVisible(false);
		}
		else
		{
			wsStarIcon.setVisible(false); wsStarsText.setVisible(false);
			wsLockText.setVisible(true);
			// The zero-based world index is passed as the format argument.
			wsLockText.setText(String.format(activity.getString(R.string.world_locked_condition), i));
		}
	}

	private void enterWorld(int w)
	{
		w = Math.max(0, Math.min(WS_WORLDS - 1, w));
		// A locked world shows a toast on the UI thread and leaves the scene unchanged.
		if (!wsUnlocked[w])
		{
			final String msg = String.format(activity.getString(R.string.world_locked_condition), w);
			activity.runOnUiThread(new Runnable() { @Override public void run()
			{ Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show(); } });
			return;
		}
		// The chosen world travels to the level select scene through ResourcesManager.
		resourcesManager.setLevelSelectWorld = w;
		SceneManager.getInstance().loadLevelSelectScene(engine);
	}

	// === WhatsApp / Facebook share ===
	private static final String[] WHATSAPP_APPS = { "com.whatsapp", "com.whatsapp.w4b" }; // consumer, business

	private void openShareSheet()
	{
		final Activity a = activity;
		a.runOnUiThread(new Runnable() { @Override public void run()
		{
			try
			{
				final String[] opts = { "WhatsApp", "Facebook", a.getString(R.string.share_more) };
				// A three-option list: the first two target fixed packages, the third opens the
				// system chooser. Any failure building the dialog falls back to the chooser.
				new AlertDialog.Builder(a)
						.setTitle(a.getString(R.string.share_chooser_title))
						.setItems(opts, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface d, int which)
						{
							if (which == 0) shareToPackage(WHATSAPP_APPS);
							else if (which == 1) shareToPackage(new String[] { "com.facebook.katana" });
							else openShareChooser();
						} })
						.show();
			}
			catch (Exception e) { openShareChooser(); }
		} });
	}

	/**
	 * Tries each package in order. startActivity throws when a package isn't installed, so the
	 * loop moves on. The reward is granted as soon as a share activity starts. If none start, the
	 * chooser is shown.
	 */
	private void shareToPackage(String[] pkgs)
	{
		final Activity a = activity;
		for (String pkg : pkgs)
		{
			try
			{
				Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg);
				i.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, a.getString(R.string.share_message));
				a.startActivity(i);
				ShareRewardReceiver.grant(a);
				return;
			}
			catch (Exception e) { }
		}
		openShareChooser();
	}

	private void openShareChooser()
	{
		final Activity a = activity;
		a.runOnUiThread(new Runnable() { @Override public void run()
		{
			try
			{
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.app_name));
				send.putExtra(Intent.EXTRA_TEXT, a.getString(R.string.share_message));
				// The chooser reports the picked target by broadcasting this intent to
				// ShareRewardReceiver.
				Intent cb = new Intent(a, ShareRewardReceiver.class);
				// Android 12 and later require an explicit mutability flag. It is mutable so the
				// system can add the chosen component to the broadcast.
				int fl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
						? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
						: PendingIntent.FLAG_UPDATE_CURRENT;
				PendingIntent pi = PendingIntent.getBroadcast(a, 0, cb, fl);
				a.startActivity(Intent.createChooser(send, a.getString(R.string.share_chooser_title),
						pi.getIntentSender()));
			}
			catch (Exception e) { }
		} });
	}

	// === Achievements ===
	private void addAchievementsButton()
	{
		// Captured for use inside the anonymous classes below.
		final MainMenuScene self = this;
		final MenuScene host = menuChildScene;
		// Attached to the menu child scene and registered there so it takes touches in the same
		// layer as the menu items.
		Sprite btn = new Sprite(1090f, 55f, 110f, 110f,
				resourcesManager.leaderboards_button_region.getTextureRegion(1), vbom)
		{
			boolean down = false;
			@Override
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent e, float x, float y)
			{
				// Press shrinks it to 0.92. Release after a press opens the window. Leaving the
				// area or a cancel restores it without opening.
				if (e.isActionDown()) { down = true; setScale(0.92f); }
				else if (e.isActionUp() && down)
				{
					down = false; setScale(1f);
					if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();
					// Swaps child scenes on the engine update thread instead of inside the touch
					// dispatch.
					engine.runOnUpdateThread(new Runnable() { @Override public void run()
					{
						self.setChildScene(new AchievementsWindow(self, host), false, true, true);
					} });
				}
				else if (e.isActionOutside() || e.isActionCancel()) { down = false; setScale(1f); }
				// Always consumes the touch so it doesn't fall through to the carousel.
				return true;
			}
		};
		host.attachChild(btn);
		host.registerTouchArea(btn);
	}

	@Override
	public boolean onKeyPressed(int arg0, KeyEvent arg1) {
		return false;
	}

	@Override
	public void onBackKeyPressed() {
		// Back ends the whole process.
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {

	}

	// ===========================================================
	// Methods
	// ===========================================================	

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		
		if(resourcesManager.bubble_sound!=null){
			resourcesManager.bubble_sound.play();
		}
		
		switch(pMenuItem.getID()) {
			case MENU_PLAY:
				// Same as tapping the centre card: enters the snapped world, or shows the lock
				// toast.
				enterWorld(wsSnapped);
				return true;
			case MENU_OPTIONS:
				return true;
			case MENU_SOUND:
				// One-argument setChildScene: no modal flags, unlike the reward and achievements
				// windows.
				setChildScene(new SoundAdjustScreen(vbom,this,menuChildScene));
				return true;
				
			case MENU_EXIT:
				System.exit(0);
				return true;
				
			case MENU_RATE:
				// Opens this app's store listing by package name.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+activity.getPackageName())));  
				return true;
				
			case MENU_OTHER:
				
				Intent intentOther = new Intent(Intent.ACTION_VIEW);
				
				intentOther.setData(Uri.parse("market://search?q=pub:Example+Studio"));
				
				activity.startActivity(intentOther);
				return true;
				
			case MENU_SHARE:
				openShareSheet();
				return true;
			default:
				return false;
		}
}
	
	private void createBackground() 
	{
		// A 1200x704 sprite centred at (600, 352) covers the menu area; dithering is enabled just
		// before it draws.
		attachChild(new Sprite(600, 704/2, 1200, 704, resourcesManager.loadingregion, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
	}
	
	private void createMenuChildScene()
	{
		menuChildScene = new MenuScene(camera);
		
		// ScaleMenuItemDecorator shows items at 1.1 when selected and 1 otherwise. The second
		// button carries MENU_SOUND, so it opens the sound screen.
		final IMenuItem playMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.play_wide_region, vbom), 1.1f, 1);		
		IMenuItem soundMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SOUND, resourcesManager.sound_small_region, vbom), 1.1f, 1);		
		IMenuItem shareMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SHARE, resourcesManager.share_small_region, vbom), 1.1f, 1);
		IMenuItem exitMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_EXIT, resourcesManager.exit_small_region, vbom), 1.1f, 1);
	    
		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.addMenuItem(soundMenuItem);
		menuChildScene.addMenuItem(shareMenuItem);
	
		menuChildScene.addMenuItem(exitMenuItem);
		
		// Positions are set after buildAnimations so the manual layout overrides the animator's
		// arrangement.
		menuChildScene.buildAnimations();
		
		
		// Transparent, so the background and carousel show through.
		menuChildScene.setBackgroundEnabled(false);
		
		playMenuItem.setPosition(WS_CX, 95);
		soundMenuItem.setPosition(245, 55);
		shareMenuItem.setPosition(352, 55);
		exitMenuItem.setPosition(110, 55);
		
		menuChildScene.setOnMenuItemClickListener(this);
		
	    // Ten fixed star positions, paired by index with the y values below.
	    final float[] randomXPos = new float[]{ 410, 314, 450, 530, 670, 750, 890, 640, 320, 790};
	    
	    final float[] randomYPos = new float[]{ 530, 370, 430, 370, 460, 370, 470, 360, 460, 450};

	    for (int i = 0; i < 10; i++){
	    	
	    	final AnimatedSprite star = new AnimatedSprite( randomXPos[i], randomYPos[i], resourcesManager.menu_effects_region, vbom);
	    	
			// Stars start at scale 0, then loop: wait (1 or 2)×[1, 2) seconds, so 1 to under 4 s,
			// grow to 0.35 over 0.6 s and shrink back.
			star.setScale(0);
			
			attachChild(star);
	        
			final Random random = new Random();
	        
	        final LoopEntityModifier loopEntityModifier = new LoopEntityModifier( new SequenceEntityModifier (    
	        		new DelayModifier((random.nextInt(2) + 1 ) * (random.nextFloat()+1)),
	                
	                new ScaleModifier( 0.6f, 0, 0.35f ),
	                
	                new ScaleModifier( 0.6f, 0.35f, 0, new IEntityModifier.IEntityModifierListener(){

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							
						}

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
						}
	                
	                }
	            )));
	                                        
	        // Each 0.06 s pass rotates by [1, 3) degrees, a steady spin of about 17 to 50 degrees
	        // per second.
	        star.registerEntityModifier( new LoopEntityModifier(new RotationByModifier(0.06f, random.nextInt(2) + 1 + random.nextFloat() )));
	        star.registerEntityModifier( loopEntityModifier );
	        
	    }
	    
		// Makes the menu the active child scene; later setChildScene calls replace it while their
		// windows are open.
		setChildScene(menuChildScene);
	}
}
