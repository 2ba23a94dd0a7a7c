/*
 * Builds the game-over dialog that is shown over a lost level, and manages a rewarded-ad skip.
 * Creating the scene adds one to the level's fail counter in "reward_prefs". After five fails it
 * offers a rewarded skip on odd fail counts, as long as ads are not removed and the level is the
 * next one not yet cleared. On even counts it may show an interstitial instead. The dialog has
 * retry, level-select and store buttons, plus the reward button when offered. Watching the ad
 * either appends the level to the world's progress string in "levels" and returns to level select,
 * or, after two skips that day, grants 50 coins.
 */
package com.pelreRo.scene;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.pelreRo.extras.RewardButtonArt;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.privotix.superMaxWorld.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * Class that defines the Game Over screen.
 * 
 */
public class GameOverScene extends Scene{

    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private GameScene parentScene;
    private Engine engine;
    /**
     * One-based level number. Its world is (currentLevel - 1) / 20 and its slot within that world
     * is (currentLevel - 1) % 20.
     */
    private int currentLevel;
    private String textString;
    /**
     * Decided once in createScene(); it also decides where the store button sits and whether the
     * reward button exists.
     */
    private boolean offerRewarded;

    


    /**
     * Constructor method
     * @param camera                The camera used for the game
     * @param resourcesManager      The ResourcesManager instance
     * @param vbom                  The VertexBuffer used for the game
     * @param parentScene           The GameScene instance that this new screen will be attached to
     * @param engine                The Engine instance used for the game
     * @param currentLevel          The level that was just lost
     * @param s                     The text shown on the screen
     */
    public GameOverScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, GameScene parentScene,
                         Engine engine, int currentLevel, String s) {
        this.camera = camera;
        this.resourcesManager = resourcesManager;
        this.vbom = vbom;
        this.parentScene = parentScene;
        this.engine = engine;
        this.currentLevel = currentLevel;
        this.textString = s;

        createScene();
    }

    /**
     * Unloads the game and opens the level select screen on the given world.
     */
    private void goToLevelSelect(final int setLevelSelectWorld){

        // Removes the HUD and puts the camera back to a fixed, non-following 1200x704 view before
        // the game is unloaded.
        this.camera.setHUD(null);
        this.camera.setBounds(0, 0, 1200, 704); // here we set camera bounds
        this.camera.setChaseEntity(null); // stop following the player
        this.camera.setCenter(600, 240);

        // Stored before loadLevelSelectScene so the level select screen opens on this world.
        resourcesManager.setLevelSelectWorld = setLevelSelectWorld;
        ResourcesManager.getInstance().unloadGameTextures();
        this.parentScene.unloadScene();
        resourcesManager.unloadScene(this);
        resourcesManager.checkpointReached = false;

        SceneManager.getInstance().loadLevelSelectScene(engine);
    }

    /**
     * On a rewarded ad, the user earned the skip: mark the current level
     * as completed (opening the next one), unlock the next world when the
     * last level of a world is skipped, and drop the level's fail counter.
     */
    private void unlockNextLevel() {
        SharedPreferences prefs = resourcesManager.activity
                .getSharedPreferences("levels", 0);
        // "pointsN" holds one ';'-terminated entry per cleared level of world N. For level 23,
        // world is 1 and the slot is 2, so the skip applies only if "points1" holds exactly
        // two entries.
        int world = (currentLevel - 1) / 20;
        String points = prefs.getString("points" + world, "");
        int parsedLevels = points.isEmpty() ? 0 : points.split(";").length;
        if (parsedLevels != (currentLevel - 1) % 20) return; // strict no-skip
        SharedPreferences.Editor editor = prefs.edit();
        // Appends one entry, which makes this level count as cleared and the following slot the
        // next to play.
        editor.putString("points" + world, points + "0,1;");
        // Finishing the last level of a world unlocks the next world
        if ((currentLevel - 1) % 20 == 19 && world + 1 <= 5)
            editor.putBoolean("world_unlocked" + (world + 1), true);
        editor.commit();
        // the skip counts as a clean completion — drop the fail counter
        resourcesManager.activity.getSharedPreferences("reward_prefs", 0)
                .edit().remove("fails_" + currentLevel).commit();
    }

    /**
     * Offer the skip only when ads aren't removed, the level is the
     * current next level (in strict order), and the fail counter shows
     * at least five fails.
     */
    private boolean canOfferRewardedSkip() {
        if (resourcesManager.activity.getSharedPreferences("ad_rules", 0)
                .getBoolean("ads_removed", false)) return false;

        // Only levels 1 to 100 qualify, which is five worlds of 20 levels.
        if (currentLevel < 1 || currentLevel > 100) return false;

        SharedPreferences prefs = resourcesManager.activity
                .getSharedPreferences("levels", 0);
        String points = prefs.getString("points" + (currentLevel - 1) / 20, "");
        int parsedLevels = points.isEmpty() ? 0 : points.split(";").length;
        // Same entry-count test as in unlockNextLevel(): the level qualifies only if every earlier
        // level of its world is cleared and it is not cleared itself.
        if (parsedLevels != (currentLevel - 1) % 20) return false; // not gated

        SharedPreferences rp = resourcesManager.activity
                .getSharedPreferences("reward_prefs", 0);
        return rp.getInt("fails_" + currentLevel, 0) >= 5;
    }

    /**
     * Local calendar day (device timezone) for the daily skip counter.
     */
    private static String skipToday() {
        // Locale.US keeps the digits ASCII, so the stored day string compares reliably between
        // calls.
        return new SimpleDateFormat("yyyyMMdd",
                Locale.US).format(new Date());
    }

    /**
     * Skip uses granted today. The first TWO a day skip the level
     * (via ad); past two the button turns into a 50-coin claim.
     * Tracked separately from the fail counter.
     */
    private int skipsUsedToday() {
        SharedPreferences ar = resourcesManager.activity
                .getSharedPreferences("ad_rules", 0);
        // A count stored under an earlier day reads as 0, which is how the daily limit resets
        // without any cleanup.
        return skipToday().equals(ar.getString("skip_day", ""))
                ? ar.getInt("skip_count", 0) : 0;
    }

    private void recordSkipToday() {
        // skipsUsedToday() still reads the committed values, so a count left from yesterday at 2
        // becomes 1 under today's date.
        resourcesManager.activity.getSharedPreferences("ad_rules", 0)
                .edit().putString("skip_day", skipToday())
                .putInt("skip_count", skipsUsedToday() + 1).commit();
    }

    /**
     * The 3rd-use claim: grants 50 coins.
     */
    private void addRewardCoins() {
        SharedPreferences playPrefs = resourcesManager.activity
                .getSharedPreferences("play_games", 0);
        playPrefs.edit().putInt("coinsCollectedGP",
                playPrefs.getInt("coinsCollectedGP", 0) + 50).commit();
    }

    /**
     * Method to create the scene
     */
    public void createScene() {
        resourcesManager.gameFinishedInApp = true;
    	resourcesManager.activity.setAdVisible(false);

        // Count fails for this level
        SharedPreferences rp = resourcesManager.activity
                .getSharedPreferences("reward_prefs", 0);
        // The new count is committed before canOfferRewardedSkip() reads it, so the check sees
        // this fail included.
        int fails = rp.getInt("fails_" + currentLevel, 0) + 1;
        rp.edit().putInt("fails_" + currentLevel, fails).commit();
        // Fails 5, 7 and 9 can show the reward button; 6 and 8 cannot.
        this.offerRewarded = canOfferRewardedSkip() && fails % 2 == 1;

        // no interstitial when the rewarded skip is offered
        if (!offerRewarded && fails % 2 == 0
                && resourcesManager.activity.interstitialAllowedAt("game over")) {
            resourcesManager.activity.showInterstitial();
        }

        this.setBackgroundEnabled(false);

        //entity with alpha
        final Entity entity = new Entity();
        // The dialog is centred on the camera, so every child position below is an offset from the
        // view's centre.
        entity.setPosition(camera.getCenterX(), camera.getCenterY());
        entity.setAlpha(0);

        Rectangle rect = new Rectangle(0, 0, resourcesManager.dialogrectwidth, resourcesManager.dialogrectheight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        entity.attachChild(rect);

        // Create objects for the screen
        Text textObject = new Text(0, 0, resourcesManager.font, textString, vbom);
        entity.attachChild(textObject);

        // Retry sits left of centre and level select right of centre, both 250 below.
        ButtonSprite retry_button = new ButtonSprite(-120, -250, resourcesManager.restart_button_region, vbom) {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                // Acts on release; the press only plays the click sound.
                if (pSceneTouchEvent.isActionUp()) {

                    camera.setBounds(0, 0, 1200, 704); // here we set camera bounds
                    camera.setChaseEntity(null); // stop following the player
                    // Centres the camera at y 352 for the restarted level, unlike the 240 used
                    // when going to level select.
                    camera.setCenter(600, 352);

                    // Preloads an interstitial only when the string resource reads exactly "true".
                    if(resourcesManager.activity.getString(R.string.show_ad_in_game_over_scene).equals("true"))
                        ResourcesManager.getInstance().activity.loadInterstitial();

                    // Both this dialog and the game scene are unloaded before the same level is
                    // rebuilt.
                    parentScene.unloadScene();
                    resourcesManager.unloadScene(GameOverScene.this);

                    SceneManager.getInstance().restartGameScene(engine, currentLevel);

                } else if (pSceneTouchEvent.isActionDown()) {

                    if(resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        ButtonSprite selectLevel_Button = new ButtonSprite(120, -250, resourcesManager.selectlevel_button_region, vbom) {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {

                    // Returns to the world that holds the lost level, for example world 1 for
                    // level 23.
                    goToLevelSelect((currentLevel - 1) / 20);
                    ResourcesManager.getInstance().activity.loadInterstitial();
                    
                } else if (pSceneTouchEvent.isActionDown()) {
                    if(resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // Placed centred on third-party-store builds and to the right otherwise, 250 above the
        // centre.
        ButtonSprite storeButton = new ButtonSprite(resourcesManager.isThirdPartyStoreVersion ? 0 : 120, 250,
                resourcesManager.store_button_region, vbom) {
        	boolean canExecute = false;
        	
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				if(pSceneTouchEvent.isActionDown()){
	                if(resourcesManager.bubble_sound != null)
	                	ResourcesManager.getInstance().bubble_sound.play();
	                // Records that the press started on this button; a release opens the store
	                // only after that.
	                canExecute = true;
					return true;
				}
				else if(pSceneTouchEvent.isActionUp() && canExecute){
					canExecute = false;
					// Opens the store as a child scene. The flags keep this dialog drawn but stop
					// its updates and touches while the store is open.
					GameOverScene.this.setChildScene(new StoreScene(camera, resourcesManager, vbom, GameOverScene.this,
                            engine, false, (currentLevel-1)/20, null, false), false, true, true);
				}
				
				return true;
			}
		};
		
        if (offerRewarded) {
            // Moves the store button beside the reward button, which sits at (-50, -105), leaving
            // the top free.
            storeButton.setPosition(210, -105);
        }
		storeButton.setScale(0.6f);
		entity.attachChild(storeButton);

        registerTouchArea(storeButton);

        registerTouchArea(retry_button);
        registerTouchArea(selectLevel_Button);
        entity.attachChild(retry_button);
        entity.attachChild(selectLevel_Button);

        if (offerRewarded) {
            // Fixed when the button is built: from the third use of the day onward, the same
            // button claims coins instead of skipping.
            final boolean coinsMode = skipsUsedToday() >= 2;
            ITextureRegion btnArt = coinsMode
                    ? RewardButtonArt.coinsRegion(engine, resourcesManager.activity)
                    : RewardButtonArt.region(engine, resourcesManager.activity);

            Sprite rewardButton = new Sprite(-50, -105, 400f, 75f, btnArt, vbom) {
                boolean down = false;

                @Override
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionDown()) {
                        // As with the store button, a release only counts after a press on this
                        // sprite.
                        down = true;
                        return true;
                    } else if (pSceneTouchEvent.isActionUp() && down) {
                        down = false;
                        // The rewarded ad has to load before it can
                        // show. If it isn't ready, load now and tell
                        // the player to wait.
                        if (!resourcesManager.activity.isRewardedReady()) {
                            // Starts loading and tells the player to wait. Nothing else happens,
                            // so the player must tap again once the ad is ready.
                            resourcesManager.activity.requestRewardedLoad();
                            resourcesManager.activity.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    Toast.makeText(resourcesManager.activity,
                                            resourcesManager.activity.getString(R.string.gameover_video_wait),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            return true;
                        }
                        resourcesManager.activity.showRewarded(new Runnable() {
                            @Override public void run() {
                                // hand the reward work to the update thread
                                engine.runOnUpdateThread(new Runnable() {
                                    @Override public void run() {
                                        if (coinsMode) {
                                            addRewardCoins();
                                            resourcesManager.activity.runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    Toast.makeText(resourcesManager.activity,
                                                            "+50",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            // The skip is counted even when unlockNextLevel()
                                            // finds the gate not met and leaves progress
                                            // unchanged.
                                            recordSkipToday();
                                            unlockNextLevel();
                                            // Opens the world of the level after this one: level
                                            // 20 gives world 1. Level 100 would give 5, so it is
                                            // capped at 4.
                                            goToLevelSelect(currentLevel / 20 <= 4 ? currentLevel / 20 : 4);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    return true;
                }
            };
            entity.attachChild(rewardButton);

            if (!coinsMode) {
                // Only built in skip mode, so left is 1 or 2; for example, one skip used shows
                // "x1". It is placed near the button's right edge.
                int left = 2 - skipsUsedToday();
                Text badge = new Text(376, 77, resourcesManager.fontSmall,
                        "x" + left, 6, vbom);
                badge.setScale(0.8f);
                rewardButton.attachChild(badge);
            }
            registerTouchArea(rewardButton);
        }

        // Keeps move and up events on the area that got the press, so the down flags above still
        // see the release if the finger drifts.
        this.setTouchAreaBindingOnActionDownEnabled(true);

        attachChild(entity);
        // Fades the dialog from alpha 0 to 1 over one second.
        entity.registerEntityModifier(new AlphaModifier(1, 0.0f, 1));
        
    }
}
