/*
 * Builds the level-select screen as a row of world pages, each 1200 units wide, inside one
 * container entity. The container slides left or right to show one world at a time, and a wide
 * background slides 1250 units per page in step with it. Level buttons come from a configured
 * level count, twenty per world, and each is locked or unlocked from saved progress strings,
 * per-world unlock flags and a global unlock switch. Touching an unlocked level unloads the scene
 * and loads the game. The scene registers itself in resourcesManager.lvlSelectScene so other code
 * can reach updateUnlockedWorlds, and clears that reference when it leaves for a level or through
 * the on-screen back button.
 */
package com.pelreRo.scene;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.pelreRo.base.BaseScene;
import com.pelreRo.extras.Achievements;
import com.pelreRo.extras.ConfirmWindowBase;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.privotix.superMaxWorld.R;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseStrongOut;

public class LevelSelectScene extends BaseScene
{

    /**
     * Index of the world page now shown. The arrow buttons change it by one, it is set once from
     * the starting page, and it is passed to the store scene.
     */
    private int currentWorld;
    private Sprite splash;
    /**
     * Root of everything touchable on this screen; it is attached to the scene last, in
     * createLevels, after all pages and buttons are built.
     */
    private Entity all;
    /**
     * First-level button of each world, indexed by world, kept so updateUnlockedWorlds can unlock
     * it later without rebuilding the page.
     */
    private ButtonSprite[] worldButtons;
    private ConfirmWindowBase confirm;
    private SharedPreferences inAppBillingPreferences;
    /**
     * Container for all world pages; its x offset is a multiple of -1200 that selects the visible
     * world.
     */
    private Entity entity;
    private Sprite bg;
    private Music music;

    @Override
    public void createScene()
    {
	// Mode 0 is private mode; the unlock flags read from here are checked beside the ones in the
	// levels preferences.
	inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", 0);
	currentWorld = 0;
	resourcesManager.activity.setAdVisible(true);
	resourcesManager.gameFinishedInApp = true;
	all = new Entity();
	confirm = new ConfirmWindowBase(vbom, this, all);

	// The background must exist before createLevels, because the arrow buttons and the starting
	// offset both move bg.
	createBackground();
	Achievements.evaluateAndNotify(resourcesManager.activity);
	createLevels();

	music = ResourcesManager.getInstance().menu_music;
	// Only restarts the menu music when it is not already playing, so coming back here with music
	// running does not jump it to the start.
	if (music != null && !music.isPlaying())
	{
	    music.seekTo(0);
	    music.play();
	}

	resourcesManager.lvlSelectScene = this;
    }

    private void createBackground()
    {
	// The background is 5000 wide and centred at 2475; each world page moves it by 1250, so
	// consecutive worlds show consecutive sections.
	bg = new Sprite(2475, 352, 5000, 720, resourcesManager.load_screen_region, vbom)
	{
	    protected void preDraw(GLState pGLState, org.andengine.engine.camera.Camera pCamera)
	    {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	    }

	};
	attachChild(bg);
    }

    public void cancelButton()
    {
	all.setVisible(true);
    }

    private void createLevels()
    {
	entity = new Entity();
	ButtonSprite backButton = new ButtonSprite(120, 120, resourcesManager.back_button_region,
		vbom)
	{
	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	    {
		// Like every button here, it plays the tap sound on down, acts on up, and returns true for
		// all events so the touch is consumed.
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		if (pSceneTouchEvent.isActionUp())
		{
		    resourcesManager.activity.setAdVisible(false);
		    ResourcesManager.getInstance().unloadLevelSelectTextures();
		    // Drops the reference set at the end of createScene before the scene is unloaded.
		    resourcesManager.lvlSelectScene = null;
		    resourcesManager.unloadScene(LevelSelectScene.this);
		    SceneManager.getInstance().loadMenuScene(engine);
		    return true;
		} else if (pSceneTouchEvent.isActionDown())
		{
		    if (resourcesManager.bubble_sound != null)
			resourcesManager.bubble_sound.play();
		}
		return true;
	    }
	};
	all.attachChild(backButton);
	registerTouchArea(backButton);

	ButtonSprite storeButton = new ButtonSprite(1080, 120, resourcesManager.resetlevels_button_region,
		vbom)
	{
	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	    {
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		if (pSceneTouchEvent.isActionUp())
		{
		    android.util.Log.e("aa", "" + currentWorld);
		    // Opens the store as a child scene and passes the visible world. The AndEngine flags
		    // keep this scene drawn underneath but stop its updates and touches while the store is
		    // open.
		    setChildScene(new StoreScene(camera, resourcesManager, vbom, LevelSelectScene.this, engine, false, currentWorld, null, false), false, true, true);
		    return true;
		} else if (pSceneTouchEvent.isActionDown())
		{
		    if (resourcesManager.bubble_sound != null)
			resourcesManager.bubble_sound.play();
		}
		return true;
	    }
	};
	all.attachChild(storeButton);
	registerTouchArea(storeButton);

	SharedPreferences levels = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);
	// The total level count comes from a string resource, and the world count rounds up. For
	// example, 45 levels gives 45 / 20 = 2 with remainder 5, so there are 3 worlds and the last
	// has 5 buttons.
	int levelsLeft = Integer.parseInt(resourcesManager.activity.getString(R.string.show_levels_count));
	int worldCount = levelsLeft / 20;
	if (levelsLeft % 20 > 0)
	    worldCount++;
	worldButtons = new ButtonSprite[worldCount];

	// Only the exact resource text "true" turns on unlocking of every level; any other value
	// leaves the normal locking rules.
	boolean unlockAllLevels = resourcesManager.activity.getString(R.string.unlock_all_levels).equals("true");
	// Becomes the world after the last non-final world whose progress has at least 20 entries, so
	// the screen opens on the first unfinished world.
	int startWorld = 0;
	for (int x = 0; x < worldCount; x++)
	{
	    org.andengine.opengl.texture.region.ITextureRegion levelSelectBgRegion = com.pelreRo.extras.LevelSelectBg.region(engine, resourcesManager.activity, x);
	    // A null region means this world has no page background.
	    if (levelSelectBgRegion != null)
		entity.attachChild(new Sprite(600 + 1200 * x, 352, 1200, 704, levelSelectBgRegion, vbom));

	    // The left arrow appears on every page but the first and the right arrow on every page but
	    // the last, which keeps currentWorld within 0 to worldCount - 1.
	    if (x > 0)
	    {
		ButtonSprite prevButton = new ButtonSprite(80 + x * 1200, 370, resourcesManager.change_button_region,
			vbom)
		{
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			if (pSceneTouchEvent.isActionUp() && canChangeWorld)
			{
			    currentWorld--;
			    // Set false for the slide and back to true when the background animation finishes;
			    // until then a release on either arrow is ignored.
			    canChangeWorld = false;
			    // The container moves 1200 and the background 1250, with the same duration and
			    // easing, so both finish together.
			    entity.registerEntityModifier(new MoveXModifier(0.35f, entity.getX(), entity.getX() + 1200, EaseStrongOut.getInstance()));
			    bg.registerEntityModifier(new MoveXModifier(0.35f, bg.getX(), bg.getX() + 1250, new org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener()
			    {
				@Override
				public void onModifierStarted(org.andengine.util.modifier.IModifier<org.andengine.entity.IEntity> m, org.andengine.entity.IEntity e) {}

				@Override
				public void onModifierFinished(org.andengine.util.modifier.IModifier<org.andengine.entity.IEntity> m, org.andengine.entity.IEntity e)
				{
				    canChangeWorld = true;
				}
			    }, EaseStrongOut.getInstance()));
			    return true;
			} else if (pSceneTouchEvent.isActionDown())
			{
			    if (resourcesManager.bubble_sound != null)
				resourcesManager.bubble_sound.play();
			}
			return true;
		    }
		};
		entity.attachChild(prevButton);
		registerTouchArea(prevButton);
	    }
	    if (x < worldCount - 1)
	    {
		ButtonSprite nextButton = new ButtonSprite(1120 + x * 1200, 370, resourcesManager.change_button_region,
			vbom)
		{
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			if (pSceneTouchEvent.isActionUp() && canChangeWorld)
			{
			    currentWorld++;
			    canChangeWorld = false;
			    entity.registerEntityModifier(new MoveXModifier(0.35f, entity.getX(), entity.getX() - 1200, EaseStrongOut.getInstance()));
			    bg.registerEntityModifier(new MoveXModifier(0.35f, bg.getX(), bg.getX() - 1250, new org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener()
			    {
				@Override
				public void onModifierStarted(org.andengine.util.modifier.IModifier<org.andengine.entity.IEntity> m, org.andengine.entity.IEntity e) {}

				@Override
				public void onModifierFinished(org.andengine.util.modifier.IModifier<org.andengine.entity.IEntity> m, org.andengine.entity.IEntity e)
				{
				    canChangeWorld = true;
				}
			    }, EaseStrongOut.getInstance()));
			    return true;
			} else if (pSceneTouchEvent.isActionDown())
			{
			    if (resourcesManager.bubble_sound != null)
				resourcesManager.bubble_sound.play();
			}
			return true;
		    }
		};
		nextButton.setFlippedHorizontal(true);
		entity.attachChild(nextButton);
		registerTouchArea(nextButton);
	    }

	    // Range label is built and scaled but never attached
	    Text worldText = new Text(600 + x * 1200 - 215, 640, resourcesManager.font, (x * 20 + 1) + " - " + (x * 20 + 20), vbom);
	    worldText.setScale(0.75f);

	    // Saved progress for world x is a ";"-separated list with one entry per completed level,
	    // and the second ","-field of each entry is its star count. An empty or missing value
	    // splits into a single empty element.
	    String[] pts = levels.getString("points" + x, "").split(";");
	    // Only used when no world was requested. The last world is skipped, so startWorld never
	    // goes past worldCount - 1.
	    if (x != worldCount - 1 && resourcesManager.setLevelSelectWorld < 0)
		if (pts.length >= 20)
		    startWorld = x + 1;

	    // Each pair of stacked rectangles, a lighter outer one and a darker inner one 12 units
	    // smaller, forms a bordered panel; the same is done for the title bar at y 683.
	    Rectangle levelRoundRect = new Rectangle(600 + x * 1200, 365, 736, 656, vbom);
	    levelRoundRect.setColor(0.91f, 0.71f, 0.24f);
	    levelRoundRect.setAlpha(0.8f);
	    entity.attachChild(levelRoundRect);

	    levelRoundRect = new Rectangle(600 + x * 1200, 365, 724, 644, vbom);
	    levelRoundRect.setColor(0.36f, 0.22f, 0.08f);
	    levelRoundRect.setAlpha(0.6f);
	    entity.attachChild(levelRoundRect);

	    // The name is picked with x % 6, so worlds past the sixth reuse names from the start.
	    String names[] =
	    {
		resourcesManager.activity.getString(R.string.world_1),
		resourcesManager.activity.getString(R.string.world_2),
		resourcesManager.activity.getString(R.string.world_3),
		resourcesManager.activity.getString(R.string.world_4),
		resourcesManager.activity.getString(R.string.world_5),
		resourcesManager.activity.getString(R.string.world_6),
	    };

	    levelRoundRect = new Rectangle(600 + x * 1200, 683, 488, 50, vbom);
	    levelRoundRect.setColor(0.94f, 0.78f, 0.35f);
	    entity.attachChild(levelRoundRect);

	    levelRoundRect = new Rectangle(600 + x * 1200, 683, 480, 42, vbom);
	    levelRoundRect.setColor(0.59f, 0.39f, 0.10f);
	    entity.attachChild(levelRoundRect);

	    Text text = new Text(600 + x * 1200, 683, resourcesManager.font, names[x % 6], vbom);
	    text.setScale(0.65f);
	    text.setColor(1, 0.92f, 0.67f);
	    entity.attachChild(text);

	    levelRoundRect = null;

	    // Four rows of five buttons, with row 0 at y 590 and each later row 150 lower. The level
	    // number is k = 20x + 5y + i + 1; for example, x = 1, y = 2, i = 3 gives 34. levelsLeft
	    // counts down across all worlds, so the last world stops when the configured total is
	    // reached.
	    for (int y = 0; y < 4; y++)
	    {
		for (int i = 0; i < 5; i++)
		{
		    if (levelsLeft > 0)
		    {
			final int k = 20 * x + y * 5 + i + 1;
			final int worldIndex = x, column = i, row = y;
			ButtonSprite button = new ButtonSprite(300 + x * 1200 + i * 150, 590 - y * 150, resourcesManager.blank_button_region,
				vbom)
			{
			    private int world = worldIndex, columnIndex = column, rowIndex = row;
			    // Set only by a down on this button, so an up that never had a down here cannot
			    // start a level.
			    boolean canExecute = false;

			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch (pSceneTouchEvent.getAction())
				{
				    case TouchEvent.ACTION_UP:
					if (canExecute)
					{
					    if (music != null)
						music.pause();
					    resourcesManager.lvlSelectScene = null;
					    resourcesManager.unloadScene(LevelSelectScene.this);
					    // Same level number as k, rebuilt from the fields copied into this button.
					    resourcesManager.currentLevelForLoading = world * 20 + 1 + columnIndex + rowIndex * 5;
					    SceneManager.getInstance().loadGameScene(engine, world * 20 + 1 + columnIndex + rowIndex * 5);
					}
					return true;
				    case TouchEvent.ACTION_DOWN:
					if (resourcesManager.bubble_sound != null)
					    resourcesManager.bubble_sound.play();
					canExecute = true;
					return true;
				    default:
					return false;
				}
			    }
			};
			if (y == 0 && i == 0)
			{
			    worldButtons[x] = button;
			}

			entity.attachChild(button);

			// The rules are checked in order, and unlockAllLevels bypasses all of them. With no
			// progress for this world, only its first level is open. Otherwise levels past the
			// saved count plus one are locked; for example, x = 0 with 3 entries opens 1 to 4.
			// Worlds after the first also need an unlock flag in either preference file. Tile 2 is
			// the locked look, and locked buttons are never registered, so they ignore touches.
			if (k != x * 20 + 1 && pts.length == 1 && pts[0].equals("") && !unlockAllLevels && k > 0)
			    button.setCurrentTileIndex(2);
			else if (pts.length + 20 * x + 1 < k && !unlockAllLevels && k > 0)
			    button.setCurrentTileIndex(2);
			else if (x != 0 && !levels.getBoolean("world_unlocked" + x, false) && !inAppBillingPreferences.getBoolean("world_unlocked" + x, false) && !unlockAllLevels)
			{
			    button.setCurrentTileIndex(2);
			} else
			{
			    registerTouchArea(button);

			    // Levels 10 and 20 of each world show a castle icon instead of their number.
			    if ((k % 20) == 0 || (k % 20) == 10)
			    {
				Sprite spr = new Sprite(button.getX(), button.getY(), resourcesManager.castle_lvlselect_region, vbom);
				entity.attachChild(spr);
			    } else
			    {
				Text text2 = new Text(button.getX(), button.getY() - 5, resourcesManager.font, String.valueOf(k), vbom);
				text2.setScale(0.75f);
				entity.attachChild(text2);
			    }
			    // Stars are drawn only for levels that have a saved entry, and y * 5 + i is the
			    // level's position within its world.
			    if (pts.length + 20 * x >= k && !pts[0].equals(""))
			    {
				TiledSprite stars = new TiledSprite(button.getX(), button.getY() - 50, resourcesManager.stars_levelselect_region, vbom);
				// A star count of 1, 2 or 3 picks tile 0, 1 or 2; any other value keeps the
				// default tile.
				String star = pts[y * 5 + i].split(",")[1];
				if (star.equals("1"))
				    stars.setCurrentTileIndex(0);
				else if (star.equals("2"))
				    stars.setCurrentTileIndex(1);
				else if (star.equals("3"))
				    stars.setCurrentTileIndex(2);
				entity.attachChild(stars);
			    }
			}
			levelsLeft--;
		    }
		}
	    }
	}

	// Opens on the world requested through setLevelSelectWorld when it is 0 or more, and otherwise
	// on startWorld. Both paths shift the container 1200 and the background 1250 per world,
	// keeping the two aligned.
	if (resourcesManager.setLevelSelectWorld < 0)
	{
	    entity.setX(entity.getX() - startWorld * 1200);
	    bg.setX(bg.getX() - startWorld * 1250);
	    currentWorld = startWorld;
	    android.util.Log.e("aa", "curr " + currentWorld);
	} else if (resourcesManager.setLevelSelectWorld >= 0)
	{
	    android.util.Log.e("", "dd" + resourcesManager.setLevelSelectWorld);
	    entity.setX(entity.getX() - resourcesManager.setLevelSelectWorld * 1200);
	    bg.setX(bg.getX() - resourcesManager.setLevelSelectWorld * 1250);
	    currentWorld = resourcesManager.setLevelSelectWorld;
	}
	// Reset so a requested world applies only to this one build of the scene.
	resourcesManager.setLevelSelectWorld = -1;

	all.attachChild(entity);
	// Children are drawn in order, so moving these buttons after the pages keeps them on top of
	// the sliding content.
	backButton.detachSelf();
	all.attachChild(backButton);
	storeButton.detachSelf();
	all.attachChild(storeButton);

	if (resourcesManager.activity.canOfferRemoveAds())
	{
	    ButtonSprite removeAdsButton = new ButtonSprite(1080, 560, resourcesManager.remove_ads_button_region,
		    vbom)
	    {
		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		{
		    super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    if (pSceneTouchEvent.isActionUp())
		    {
			resourcesManager.activity.buyRemoveAds();
			return true;
		    } else if (pSceneTouchEvent.isActionDown())
		    {
			if (resourcesManager.bubble_sound != null)
			    resourcesManager.bubble_sound.play();
		    }
		    return true;
		}
	    };
	    all.attachChild(removeAdsButton);
	    registerTouchArea(removeAdsButton);
	}

	attachChild(all);
	// Touches stay bound to the area that got the down, so the matching up reaches the same button
	// even if the finger moves.
	setTouchAreaBindingOnActionDownEnabled(true);
    }

    @Override
    public void onBackKeyPressed()
    {
	// Goes back to the menu like the on-screen back button.
	if (resourcesManager.bubble_sound != null)
	    resourcesManager.bubble_sound.play();
	resourcesManager.activity.setAdVisible(false);
	ResourcesManager.getInstance().unloadLevelSelectTextures();
	resourcesManager.lvlSelectScene = null;
	resourcesManager.unloadScene(this);
	SceneManager.getInstance().loadMenuScene(engine);
    }

    @Override
    public void disposeScene()
    {
    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
	return SceneManager.SceneType.SCENE_LEVELSELECT;
    }

    /**
     * Cleared while a world slide animates and set again when the background modifier finishes.
     */
    boolean canChangeWorld = true;

    @Override
    public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent)
    {
	// Returns false, so key events are not consumed here.
	return false;
    }

    public void updateUnlockedWorlds()
    {
	// For worlds 1 to 3, if the billing unlock flag is now set and the first button still shows
	// the locked tile, it switches to tile 0, becomes touchable and gets a label. Only that first
	// button changes, and the rest of the world keeps the state it was built with.
	if (inAppBillingPreferences.getBoolean("world_unlocked1", false) && worldButtons[1].getCurrentTileIndex() == 2)
	{
	    worldButtons[1].setCurrentTileIndex(0);
	    registerTouchArea(worldButtons[1]);
	    Text text2 = new Text(worldButtons[1].getX(), worldButtons[1].getY() - 5, resourcesManager.font, "21", vbom);
	    text2.setScale(0.75f);
	    entity.attachChild(text2);
	}
	if (inAppBillingPreferences.getBoolean("world_unlocked2", false) && worldButtons[2].getCurrentTileIndex() == 2)
	{
	    worldButtons[2].setCurrentTileIndex(0);
	    registerTouchArea(worldButtons[2]);
	    Text text2 = new Text(worldButtons[2].getX(), worldButtons[2].getY() - 5, resourcesManager.font, "41", vbom);
	    text2.setScale(0.75f);
	    entity.attachChild(text2);
	}
	if (inAppBillingPreferences.getBoolean("world_unlocked3", false) && worldButtons[3].getCurrentTileIndex() == 2)
	{
	    worldButtons[3].setCurrentTileIndex(0);
	    registerTouchArea(worldButtons[3]);
	    Text text2 = new Text(worldButtons[3].getX(), worldButtons[3].getY() - 5, resourcesManager.font, "61", vbom);
	    text2.setScale(0.75f);
	    entity.attachChild(text2);
	}
    }
}
