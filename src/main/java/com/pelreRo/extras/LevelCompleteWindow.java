/*
 * Builds and shows the end-of-level dialog: a translucent black panel with three star sprites, an
 * animated score, a best-time line and three buttons for restart, level select and next level. The
 * constructor only lays out the panel and stars. display() must then be called once with the run's
 * results. It saves per-level scores and running counters to SharedPreferences, starts the score
 * count-up, attaches the buttons and adds the window to the game scene at the camera centre. The
 * shared canExit flag is cleared by display() and set by a 2.5 second timer, and every button
 * stays inert until it is set.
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
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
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

public class LevelCompleteWindow extends Rectangle
{
 private Activity activity;
 private TiledSprite star1, star2, star3;
 private float center;
 /**
  * The level's previous saved score as text, reset to 0 by display(); the count-up compares the
  * final score with it to choose between the new-high message and the old high score.
  */
 private String bestScore = "0";
 public Scene store;
 /**
  * Each button checks this on release, so taps during the first 2.5 s of display() do nothing.
  */
 private boolean canExit = false;
 
 public LevelCompleteWindow(VertexBufferObjectManager vbo)
 {
  // Both sides use dialogrectwidth and the rectangle itself is made invisible, so only
  // backgroundRect, sized dialogrectwidth by dialogrectheight, shows.
  super(0, 0, ResourcesManager.getInstance().dialogrectwidth,ResourcesManager.getInstance().dialogrectwidth, vbo);
  setColor(Color.TRANSPARENT);
  activity = ResourcesManager.getInstance().activity;
  
  float w = ResourcesManager.getInstance().dialogrectwidth;
  float h = ResourcesManager.getInstance().dialogrectheight;
  center =  w/2;
  
  // AndEngine places entities by their centre, so half the parent's size centres the panel inside
  // it.
  Rectangle backgroundRect = new Rectangle(getWidth()/2, getHeight()/2, w, h, vbo);
  backgroundRect.setColor(Color.BLACK);
  backgroundRect.setAlpha(0.5f);
  attachChild(backgroundRect);
  
  setAlpha(0);

  // Add the stars
  attachStars(vbo);
 }
 
 /**
  * Stars sit at fixed window-local positions 100 apart; display() uses tile 0 for an earned star
  * and tile 1 for an unearned one.
  */
 private void attachStars(VertexBufferObjectManager vbo)
 {
  star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, vbo);
  star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, vbo);
  star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, vbo);
  attachChild(star1);
  attachChild(star2);
  attachChild(star3);
 }
 
 /**
  * The three buttons sit 200 units apart around the window's horizontal centre and are registered
  * on gameScene so its touch handling reaches them. Each plays bubble_sound on touch-down and sets
  * its own canExecute, and acts only on a later touch-up once canExit is true, so a press must
  * begin on the button itself.
  */
 private void attachButtons(final ResourcesManager resourcesManager, final GameScene gameScene, final int level_num)
 {
  //From left to right:
  
  // Restart
  VertexBufferObjectManager vbo = resourcesManager.vbom;
  
  ButtonSprite restartBtn = new ButtonSprite(center - 200, -20, resourcesManager.restart_button_region, vbo)
  {
   boolean canExecute = false;
   
   @Override
   public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
   {
    super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    if(pSceneTouchEvent.isActionDown())
    {
	 if(ResourcesManager.getInstance().bubble_sound != null)
      ResourcesManager.getInstance().bubble_sound.play();	   
	 
	 canExecute = true;
	 return true;
    }
    else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
    {
     //Restart the game
	 resourcesManager.camera.setBounds(0,0,1200,704);
	 // Camera bounds, chase target and centre are reset before the scene is unloaded so the
	 // restarted level opens on a fixed view; checkpointReached is cleared before the restart.
	 resourcesManager.camera.setChaseEntity(null);
	 resourcesManager.camera.setCenter(600,352);
	 gameScene.unloadScene();
	 ResourcesManager.getInstance().checkpointReached = false;
	 SceneManager.getInstance().restartGameScene(resourcesManager.engine, level_num);
    }
    return true;
   }
  };

  // Select
  ButtonSprite selectBtn = new ButtonSprite(center, -20, resourcesManager.selectlevel_button_region, vbo)
  {
   boolean canExecute = false;
   
   @Override
   public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
   {
    super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    if(pSceneTouchEvent.isActionDown())
    {
	 if(ResourcesManager.getInstance().bubble_sound != null)
      ResourcesManager.getInstance().bubble_sound.play();
	 
	 canExecute = true;
	                return true;
    }
    else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
    {
     //Return to previous screen
     resourcesManager.camera.setHUD(null);
     resourcesManager.camera.setBounds(0,0,1200,704);
     resourcesManager.camera.setChaseEntity(null);
     resourcesManager.camera.setCenter(600,240);
     // Levels are numbered from 1 and grouped by 20, so level 21 gives (21 - 1) / 20 = 1.
     ResourcesManager.getInstance().setLevelSelectWorld = (level_num - 1) / 20;
     // Unlike restart, game textures are unloaded here because play does not continue in a game
     // scene.
     ResourcesManager.getInstance().unloadGameTextures();
     gameScene.unloadScene();
     ResourcesManager.getInstance().checkpointReached = false;
     SceneManager.getInstance().loadLevelSelectScene(resourcesManager.engine);
    }
    return true;
   }
  };
  
  // Next
  ButtonSprite nextBtn = new ButtonSprite(center + 200, -20, resourcesManager.arrow150_button_region, vbo)
  {
   boolean canExecute = false;
   
   @Override
   public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
   {
    super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    if(pSceneTouchEvent.isActionDown())
    {
	 if(ResourcesManager.getInstance().bubble_sound != null)
	  ResourcesManager.getInstance().bubble_sound.play();
	 
	 canExecute = true;
	 return true;
    }
    else if(pSceneTouchEvent.isActionUp() && canExecute && canExit)
    {
     // Start next level
     resourcesManager.camera.setBounds(0,0,1200,704);
     resourcesManager.camera.setChaseEntity(null);
     resourcesManager.camera.setCenter(600,352);
     ResourcesManager.getInstance().unloadGameTextures();
     gameScene.unloadScene();
     ResourcesManager.getInstance().checkpointReached = false;

     // Falls back to 100 when show_levels_count is missing or not a number; finishing that level
     // or a later one returns to level select instead of loading level_num + 1.
     int levels = 100;
     try {
      levels = Integer.parseInt(resourcesManager.activity.getString(R.string.show_levels_count));
     } catch(Exception e) {
      levels = 100;
     }
      
     if(level_num >= levels)
     {
      //Return to previous screen
      resourcesManager.camera.setHUD(null);
      resourcesManager.camera.setCenter(600,240);
      ResourcesManager.getInstance().setLevelSelectWorld = (level_num - 1) / 20;
      SceneManager.getInstance().loadLevelSelectScene(resourcesManager.engine);         
     }
     else
     {
      SceneManager.getInstance().loadGameScene(resourcesManager.engine, level_num + 1);
      ResourcesManager.getInstance().activity.onLevelWonAdPoint();	
     }
    }
    return true;
   }
  };
  
  boolean isThirdPartyStoreVersion = ResourcesManager.getInstance().isThirdPartyStoreVersion;
  
  attachChild(restartBtn);
  attachChild(selectBtn);
  attachChild(nextBtn);
  
  gameScene.registerTouchArea(restartBtn);
  gameScene.registerTouchArea(selectBtn);
  gameScene.registerTouchArea(nextBtn);
 }   
 
 /**
  * Formats as minutes:seconds with the seconds zero-padded, e.g. 125 gives 2:05 and 59 gives 0:59.
  */
 private static String fmtTime(int seconds) {
	  return (seconds / 60) + ":" + ((seconds % 60 < 10) ? "0" : "") + (seconds % 60);
	
}
 public void display(final GameScene gameScene, Camera camera, final int level_num, final int score, final int total_score,
   int coins, int kills, int restores, int uncovers)
 {
  canExit = false;
  registerUpdateHandler(new TimerHandler(2.5f,new ITimerCallback() {						
	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		canExit = true;
	}
}));
  
  ResourcesManager.getInstance().gameFinishedInApp = true;
  
  //load level points from SharedPreferences, update for this level
  bestScore = "0";

  
  // Scores are kept in the levels preferences as one string per group of 20 levels under key
  // pointsN, holding score,stars entries separated by semicolons; level 23 reads key points1 and
  // uses entry 2.
  SharedPreferences pointsList = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0); 
  int level_index = level_num-1;

  int group_index = level_index / 20;	
  
  String group_string = "points" + group_index;
  String pointString = pointsList.getString(group_string,"");
  String[] partsString = pointString.split(";");
  
  //play games achievements
  SharedPreferences save_playGames = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0);
  SharedPreferences.Editor ed = save_playGames.edit();

  // Score, kills, restored blocks and uncovered blocks are stored as running totals: each saved
  // value is read and this run's amount added before writing back.
  int newCount = save_playGames.getInt("totalScoreGP", 0);
  
  newCount += score;
  
  boolean playgames_completion_bonus_earned = save_playGames.getBoolean("earned_completion_bonus_" + level_num, false);
  
  // The 50-coin bonus is added only while this level's earned_completion_bonus flag is unset; the
  // flag is set in the same commit below.
  coins += playgames_completion_bonus_earned ? 0 : 50; //bonus 50 coins on first completion of the level
  
  gameScene.coinsCollected = coins;
  
  int newKills = save_playGames.getInt("enemiesKilledGP", 0) + kills;
  int newBlocks = save_playGames.getInt("blocksDestroyedGP", 0) + restores;
  int newHidden = save_playGames.getInt("hiddenBlocksGP", 0) + uncovers;
  
  int total_finished = 0;  
  // Counts finished levels as the number of entries in groups points0 to points3; a group saved as
  // a;b; counts 2 because split drops trailing empty strings.
  for(int i = 0; i < 4; i++)
  {

	  	String points_i = pointsList.getString("points" + i,"");
	  	
	  	if(points_i.equals(""))
	  		continue;	  		
	  		
		String[] partsString2 = points_i.split(";");
		total_finished += partsString2.length; 	
  }
  
  Log.e("aa", total_finished + "");
  
  ed.putInt("levelsFinishedGP", total_finished);
  
  ed.putInt("totalScoreGP", newCount);
  
  ed.putInt("coinsCollectedGP", coins);
  
  if(!playgames_completion_bonus_earned)
  {
	  ed.putBoolean("earned_completion_bonus_" + level_num, true);
	 
  }
  
  ed.putInt("enemiesKilledGP", newKills);
  
  ed.putInt("blocksDestroyedGP", newBlocks);
  
  ed.putInt("hiddenBlocksGP", newHidden);

  ed.commit();
 
  

  int index = level_index % 20; //index is from 0 to 19
  
  int stars = 3; 
  
  // An empty group string splits into one empty element, which the partsString[0] check rejects; a
  // group with fewer than index+1 entries also goes to the first-score branch.
  if(partsString.length >= index+1 && !partsString[0].equals(""))
  {
	  String[] best = partsString[index].split(","); 
	  
	  bestScore = best[0];
	  
	  
	  // The entry is rewritten only when this score beats it; otherwise pointString keeps the text
	  // that was read and is saved back unchanged.
	  if(score > Integer.valueOf(bestScore))
	  {
		  // With total_score 1000, a score below 600 earns 1 star, 600 to 799 earns 2 and 800 or
		  // more earns 3.
		  if(score >= total_score * 6.0f/10.0f)	  
		  {
			  if(score >= total_score * 8.0f/10.0f)
				  stars = 3;
			  else
				  stars = 2;
		  }
		  else
			  stars = 1;
		  
		  partsString[index] = score + "," + stars;
		   
		  String new_save_string = "";
		 
		  // Rebuilds the group with a semicolon after every entry, the same format the first-score
		  // branch appends.
		  for(int i = 0; i < partsString.length; i++) 
		  {
			  new_save_string += partsString[i];
			  new_save_string += ";";
			 	  
	      }
		  
		  pointString = new_save_string;
	 }
	
  }
  else //this is the first score
  { 
  	   // The new entry goes after whatever entries already exist; with total_score 1000 a score of
  	   // 650 saves 650,2 and 850 saves 850,3.
  	   pointString = pointString + score + "," + (score >= total_score * 6.0f/10.0f ? (score >= total_score * 8.0f/10.0f ? stars : 2) : 1) + ";";
  	   // The count above was made before this entry existed.
  	   ed.putInt("levelsFinishedGP", total_finished + 1).commit();
  }
    
  //save the string again
  pointsList.edit().putString(group_string,pointString).commit();
  
  // reset the fail counter for this level
  ResourcesManager.getInstance().activity.getSharedPreferences("reward_prefs", 0).edit().remove("fails_" + level_num).commit();
    
  // Only the first star starts lit; the count-up lights the others as it passes 60% and 80% of
  // total_score.
  star1.setCurrentTileIndex(0);
  star2.setCurrentTileIndex(1);
  star3.setCurrentTileIndex(1);
  
  // Level complete?
  final Text complete = new Text(center, 400, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.levelcomplete), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
  complete.setScale(0.85f);
  attachChild(complete);
  
  
  // The 20-character placeholder sets how much text this Text can hold, so later setText values up
  // to that length fit; it is then cleared to 0.
  final Text sum = new Text(center - 150, 260, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
  sum.setScale(0.85f);
  sum.setText("0");
  attachChild(sum);
  
  final Text best = new Text(center, 130, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
  best.setScale(0.7f);
  best.setText("");
  attachChild(best);

  // Time taken (this run) + this level's best time (all-time minimum)
  { 
    Activity ctx = ResourcesManager.getInstance().activity;
    // Rounded to whole seconds and at least 1, so a stored best of 0 can only mean that no time is
    // saved yet.
    int secs = Math.max(1, Math.round(gameScene.getElapsedSeconds()));
    String bKey = "besttime" + level_num;
    int oldBest = pointsList.getInt(bKey, 0);
    // A saved time of 0 or less counts as missing; with an old best of 95 a run of 80 is saved as
    // the new best, while a run of 100 shows the time_best text with 1:35.
    boolean isNewBest = (oldBest <= 0 || secs < oldBest);
    if(isNewBest)
      pointsList.edit().putInt("besttime" + level_num, secs).commit();
    String timeLine = ctx.getString(R.string.time_taken) + " " + fmtTime(secs) + "   "
        + (isNewBest ? ctx.getString(R.string.time_newbest)
                     : ctx.getString(R.string.time_best) + " " + fmtTime(oldBest));
    Text timeText = new Text(center, 90, ResourcesManager.getInstance().font, timeLine, new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
    timeText.setScale(0.55f);
    attachChild(timeText);
  }
  
  // Animate score
  // Every 0.05 s the counter rises by a fortieth of the score, so the count-up takes about 2 s
  // whatever the score; score 1000 steps by 25 and score 30 steps by 1.
  sum.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
   
   // at least 1 so the counter always reaches the score
   int increase = Math.max(1, score / 40);
   int counter = 0;
   
   @Override
   public void onTimePassed(TimerHandler pTimerHandler)
   {
	counter += increase;
	// Stars are lit by the counter as clamped to the score below, never past it.
	if(Math.min(counter, score) >= total_score * 6.0f/10.0f)
	{
		star2.setCurrentTileIndex(0);
	
		if(Math.min(counter, score) >= total_score * 8.0f/10.0f)
			star3.setCurrentTileIndex(0);
	}
		
	// Past the score the counter is clamped, the high-score line is set and sum's handlers are
	// cleared, which stops this repeating timer after the final text below.
	if (counter > score) 
	{
     counter = score;
     
     // bestScore still holds the previous best read before saving; a new high plays
     // highScore_sound after a further 0.5 s timer on the window.
     if(score > Integer.parseInt(bestScore))
     {
	  //new highscore
	  registerUpdateHandler(new TimerHandler(0.5f,new ITimerCallback() {
	   @Override
	   public void onTimePassed(TimerHandler pTimerHandler)
	   {
	    if(ResourcesManager.getInstance().highScore_sound != null)
	     ResourcesManager.getInstance().highScore_sound.play();
	   }
	  }));
	  
	  best.setText(ResourcesManager.getInstance().activity.getString(R.string.newhigh));
     }
     else
     {
      best.setText(ResourcesManager.getInstance().activity.getString(R.string.highscore) + " " + Integer.parseInt(bestScore));
     }
     
     sum.clearUpdateHandlers();
	}
	
    sum.setText(ResourcesManager.getInstance().activity.getString(R.string.score) + "\t\t\t\n" + counter);
   }
  }));  
  
  // attach buttons
  attachButtons(ResourcesManager.getInstance(), gameScene, level_num);
  
  // With no HUD and no chase target the camera stays still, and the window is placed at its
  // centre, 80 units above it.
  camera.setHUD(null);
  camera.setChaseEntity(null);
  Log.e("a",camera.getCenterX() + "  " + camera.getCenterY());
  setPosition(camera.getCenterX(),camera.getCenterY() + 80);
  
  gameScene.registerTouchArea(star1);
  gameScene.attachChild(this);
 }
}
