/*
 * Shows the level-complete dialog and saves the results. display() must be called once: it adds
 * this run's totals to the "play_games" statistics, gives a one-time completion bonus, and stores
 * the level's best score and star rating in "levels" as "score,stars;" entries under
 * "points<world>". It also clears the level's fail counter in "reward_prefs", builds the texts and
 * buttons, and attaches the dialog at the camera. canExit is set only in display(), and the button
 * handlers check it before acting.
 */
package com.pelreRo.extras;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;
import com.pelreRo.scene.GameScene;
import com.privotix.superMaxWorld.R;

import org.andengine.engine.camera.Camera;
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

public class GameCompleteWindow extends Rectangle {
    private TiledSprite star1, star2, star3;
    private float center;
    private String bestScore = "0";
    /**
     * Stays false until display(), so a button release does nothing before the dialog is shown.
     */
    private boolean canExit = false;
    private Activity activity;
    public Scene store;

    //Create the dialog window here...
    public GameCompleteWindow(VertexBufferObjectManager vbo) {
        super(0, 0, ResourcesManager.getInstance().dialogrectwidth, ResourcesManager.getInstance().dialogrectwidth, vbo);

        this.setColor(Color.TRANSPARENT);
        activity = ResourcesManager.getInstance().activity;
        float width = ResourcesManager.getInstance().dialogrectwidth;
        float height = ResourcesManager.getInstance().dialogrectheight;
        center = width / 2f;
        Rectangle r = new Rectangle(this.getWidth() / 2f, this.getHeight() / 2f, width, height, vbo);
        r.setColor(Color.BLACK);
        r.setAlpha(0.5f);

        this.attachChild(r);
        this.setAlpha(0);
    }

    private void attachStars(VertexBufferObjectManager vbo) {
        star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, vbo);
        star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, vbo);
        star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, vbo);
        this.attachChild(star1);
        this.attachChild(star2);
        this.attachChild(star3);
    }

    private void attachButtons(final ResourcesManager rmanager, final GameScene scene, final int currentLevel) {
        VertexBufferObjectManager vbom = rmanager.vbom;
        ButtonSprite replayButton = new ButtonSprite(center - 200, -20f, rmanager.restart_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);


                // A press plays the sound and arms canExecute; a later release acts only if it was
                // armed and canExit is true.
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (canExit) {
                        // Restores the 1200 by 704 bounds and stops chasing the player, so the new
                        // scene starts with a fixed camera.
                        rmanager.camera.setBounds(0, 0, 1200, 704);
                        rmanager.camera.setChaseEntity(null);
                        rmanager.camera.setCenter(600, 352);
                        scene.unloadScene();
                        ResourcesManager.getInstance().checkpointReached = false;
                        // Restarts the same level after the game scene is unloaded and the
                        // checkpoint is cleared.
                        SceneManager.getInstance().restartGameScene(rmanager.engine, currentLevel);
                    }
                }

                return true;
            }

        };


        ButtonSprite homeButton = new ButtonSprite(center, -20f, rmanager.selectlevel_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (canExit) {
                        rmanager.camera.setHUD(null);
                        rmanager.camera.setBounds(0, 0, 1200, 704);
                        rmanager.camera.setChaseEntity(null);
                        rmanager.camera.setCenter(600, 240);
                        // Twenty levels per world: level 21 gives (20)/20 = world 1 and level 20
                        // gives 19/20 = world 0, so level select opens on the world just played.
                        ResourcesManager.getInstance().setLevelSelectWorld = ((currentLevel - 1) / 20);
                        // Game textures are unloaded before the scene itself is unloaded.
                        ResourcesManager.getInstance().unloadGameTextures();
                        scene.unloadScene();
                        ResourcesManager.getInstance().checkpointReached = false;
                        SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
                    }
                }

                return true;
            }

        };
        ButtonSprite nextButton = new ButtonSprite(center + 200, -20f, rmanager.arrow150_button_region, vbom) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);


                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    canExecute = true;
                    return true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (canExit) {
                        rmanager.camera.setBounds(0, 0, 1200, 704);
                        rmanager.camera.setChaseEntity(null);
                        rmanager.camera.setCenter(600, 352);
                        ResourcesManager.getInstance().unloadGameTextures();
                        scene.unloadScene();
                        ResourcesManager.getInstance().checkpointReached = false;

                        // Loads the next level number, currentLevel + 1.
                        SceneManager.getInstance().loadGameScene(rmanager.engine, currentLevel + 1);

                    }
                }

                return true;
            }

        };
        boolean isThirdPartyStoreVersion = ResourcesManager.getInstance().isThirdPartyStoreVersion;

        this.attachChild(replayButton);
        this.attachChild(homeButton);

        scene.registerTouchArea(replayButton);
        scene.registerTouchArea(homeButton);

    }

    public void display(final GameScene scene, Camera camera, int currentLevel, int score, final int maxScore, int coinCount, int enemiesKilled, int blocksDestroyed, int hiddenBlocks) {
        Text title;
        // Turns on the button actions and sets the shared flag that the game was finished.
        canExit = true;
        ResourcesManager.getInstance().gameFinishedInApp = true;

        bestScore = "0";
        SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);

        // Worlds hold 20 levels each: level 23 gives world 1 here and index 2 in levelNumber
        // below.
        int world = (currentLevel - 1) / 20;

        // Each world stores "score,stars;" for every finished level.
        String key = "points" + world;


        String old = prefs.getString(key, "");
        String newString = "";
        // Splitting an empty string gives [""] of length 1, which is why the update branch also
        // checks that splitted[0] is non-empty.
        String[] splitted = old.split(";");
        int totalScore = 0;

        final SharedPreferences playPrefs = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0);
        final SharedPreferences.Editor editorPrefs = playPrefs.edit();
        // The score is added to the stored total score.
        totalScore = playPrefs.getInt("totalScoreGP", 0) + score;

        // The flag is stored per level, so the 50-coin bonus is paid only the first time that
        // level is completed.
        boolean completionBonusEarned = playPrefs.getBoolean("earned_completion_bonus_" + currentLevel, false);
        int completionBonus = completionBonusEarned ? 0 : 50;
        coinCount += completionBonus;

        // The scene's coinsCollected and the stored coinsCollectedGP below are both set to
        // coinCount after the bonus is added.
        scene.coinsCollected = coinCount;
        // Enemies, blocks and hidden blocks are added to their stored totals before being written
        // back.
        enemiesKilled += playPrefs.getInt("enemiesKilledGP", 0);
        blocksDestroyed += playPrefs.getInt("blocksDestroyedGP", 0);
        hiddenBlocks += playPrefs.getInt("hiddenBlocksGP", 0);

        int levelsFinished = 0;

        // Counts the saved entries in worlds 0 to 3. This runs before this level's result is saved
        // below, so a level finished for the first time now is added to the count there.
        for (int i = 0; i < 4; i++) {
            String tempstr = prefs.getString("points" + i, "");
            if (!tempstr.equals("")) {
                levelsFinished += tempstr.split(";").length;
            }
        }
        Log.e("aa", "" + levelsFinished);

        editorPrefs.putInt("levelsFinishedGP", levelsFinished);
        editorPrefs.putInt("totalScoreGP", totalScore);
        editorPrefs.putInt("coinsCollectedGP", coinCount);
        if (!completionBonusEarned)
            editorPrefs.putBoolean("earned_completion_bonus_" + currentLevel, true);
        editorPrefs.putInt("enemiesKilledGP", enemiesKilled);
        editorPrefs.putInt("blocksDestroyedGP", blocksDestroyed);
        editorPrefs.putInt("hiddenBlocksGP", hiddenBlocks);

        // Writes all the statistics at once; the level string is saved separately below.
        editorPrefs.commit();
        int levelNumber = (currentLevel - 1) % 20;

        // Entries are looked up by position in the list, so an entry's index matches its level
        // number only when levels are saved in order. New results are always appended at the end.
        if (splitted.length >= (levelNumber + 1) && !splitted[0].equals("")) {
            String rating;
            int ratedScore;
            String oldRating = splitted[levelNumber].split(",")[0];

            bestScore = oldRating;

            ratedScore = score;
            // The stored entry is replaced only when the new score is higher than the old one;
            // otherwise the old string is kept unchanged.
            if (ratedScore > Integer.valueOf(oldRating)) {
                // Here a score under 60% of maxScore earns 1 star and 80% or more earns 3. With
                // maxScore 1000, 550 gives 1, 700 gives 2 and 800 gives 3.
                if (ratedScore < (6.0f * maxScore) / 10.0f) {
                    rating = "1";
                } else if (ratedScore >= (8.0f * maxScore) / 10.0f) {
                    rating = "3";
                } else {
                    rating = "2";
                }


                // Rebuilds the whole string with every entry followed by ";", including the one
                // just changed.
                splitted[levelNumber] = (ratedScore + "," + rating);
                for (String a : splitted)
                    newString += a + ";";
            } else newString = old;
        } else {
            String rating = "";
            int ratedScore = 0;
            ratedScore = score;
            // A first-time entry needs 80% for 3 stars, as in the update branch above. With
            // maxScore 1000, a score of 780 gets 2 stars.
            if (ratedScore < (6.0f * maxScore) / 10.0f) {
                rating = "1";
            } else if (ratedScore >= (8.0f * maxScore) / 10.0f) {
                rating = "3";
            } else {
                rating = "2";
            }

            newString = old + ratedScore + "," + rating + ";";
            // The count above was made before this entry existed.
            editorPrefs.putInt("levelsFinishedGP", levelsFinished + 1).commit();

        }
        // Saves the result under this level's world key, whether it is the updated list, the old
        // one or one with a new entry added.
        prefs.edit().putString("points" + world, newString).commit();

        // Clears this level's fail counter now that it has been completed.
        ResourcesManager.getInstance().activity.getSharedPreferences("reward_prefs", 0)
                .edit().remove("fails_" + currentLevel).commit();

        title = new Text(center, 400, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.game_finished_title), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        title.setScale(0.75f);
        this.attachChild(title);

        Text scoreText = new Text(center, 220, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.game_finished), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        scoreText.setScale(0.6f);
        this.attachChild(scoreText);

        // Buttons are created only here, so they exist only once display() has run.
        attachButtons(ResourcesManager.getInstance(), scene, currentLevel);

        camera.setHUD(null);
        camera.setChaseEntity(null);

        Log.e("a", camera.getCenterX() + "  " + camera.getCenterY());


        // Places the dialog 100 units above the camera centre after the HUD and chase entity are
        // cleared.
        this.setPosition(camera.getCenterX(), camera.getCenterY() + 100);

        scene.attachChild(this);

    }
}
