/*
 * Holds, as one shared instance, every texture region, font, sound and music track the game uses,
 * along with session flags and scene references that other classes read and write directly.
 * prepareManager must run first to store the engine, activity, camera and vertex buffer manager,
 * because every loader dereferences them. Each screen has a loader that packs PNG assets into a
 * buildable atlas, packs it with a Black Pawn builder and uploads it, plus unload and reload
 * methods that free or restore that atlas without repacking it. Texture loaders lock on the region
 * factory class because each one changes that factory's static asset base path before creating
 * regions. Game art is packed once and afterwards only re-uploaded, while the boss sheet and the
 * background set are chosen from the level number, and the background atlas is repacked only when
 * the chosen set differs from the one already loaded.
 */
package com.pelreRo.manager;

import android.graphics.Color;
import android.util.Log;

import com.pelreRo.GameActivity;
import com.pelreRo.extras.ArabicShaper;
import com.pelreRo.extras.Skins;
import com.pelreRo.scene.CountDownScene;
import com.pelreRo.scene.GameScene;
import com.pelreRo.scene.LevelSelectScene;
import com.pelreRo.scene.StoreScene;
import com.badlogic.gdx.physics.box2d.Body;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Public fields are the interface: scenes take regions, fonts and sounds straight from here, so
 * the matching loader must have run before a scene reads a field, and a null field means its
 * loader has not run yet or stopped on an exception.
 */
public class ResourcesManager
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

    public boolean isAdColonyAdAvailable                                                         =    false;
    public boolean isThirdPartyStoreVersion                                                      =    false;
    public boolean rateLater                                                                     =    false;
    /**
     * Starts at -1; nothing in this class reads or writes it afterwards, so its meaning is set by
     * the scenes that use it.
     */
    public int setLevelSelectWorld                                                               =    -1;

    /**
     * Starts true; like the flags around it, it is only declared here and is read and changed by
     * other classes.
     */
    public boolean gameFinishedInApp                                                             =    true;

    /**
     * Live scene references kept here so that other code can reach them; only gameScene has a
     * setter, the others are assigned directly.
     */
    public LevelSelectScene lvlSelectScene                                                       =    null;
    public StoreScene storeScene                                                                 =    null;
    public CountDownScene countDownScene;
    public GameScene gameScene;

    /**
     * Default dialog rectangle size, 620 by 1000; this class never reads these values itself.
     */
    public float dialogrectwidth                                                                 =    620f;
    public float dialogrectheight                                                                =    1000f;

    /**
     * Level number held for other code; loadGameResources takes its level as a parameter and does
     * not read this field.
     */
    public int currentLevelForLoading                                                            =    0;

    public boolean showAppGratisInfo                                                             =    false;
    public String reward_message                                                                 =    "";

    /**
     * Checkpoint state shared between scenes: the flag tells whether the stored position, score
     * and time are meaningful; no method in this class reads or resets them.
     */
    public boolean checkpointReached                                                             =    false;
    public int score                                                                             =    0;
    public float checkpointPositionX                                                             =    0f;
    public float checkpointPositionY                                                             =    0f;
    public int timeCheckpoint;
    public float maxXBounds;

    //---------------------------------------------
    // ENGINE
    //---------------------------------------------

	public Engine engine;
	/**
	 * engine, activity, camera and vbom are filled only by prepareManager and are null before it
	 * runs.
	 */
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;


    //---------------------------------------------
    // TEXTURES & TEXTURE REGIONS
    //---------------------------------------------

    //Loading
    private BuildableBitmapTextureAtlas loadingatlas;
    /**
     * Loading-screen regions, all packed into loadingatlas by loadLoadingBackUnlocked.
     */
    public ITextureRegion load_screen_region;
    public ITextureRegion load_screen6_region;
    public ITextureRegion loadingregion;
    /**
     * Built by loadLoadingBack on its own 512x256 atlas, separate from the fonts made by
     * LoadFonts, so it can be ready before them.
     */
    public Font fontLoad;

    //Splash screen
	private BitmapTextureAtlas splashTextureAtlas;
	/**
	 * Set back to null by unloadSplashScreen together with its atlas.
	 */
	public ITextureRegion splash_region;

    //Menu
    public ITextureRegion menu_background_region;
    /**
     * Created as a 1 by 1 tiled region, so it has a single tile covering the whole image.
     */
    public ITiledTextureRegion menu_effects_region;
    private BuildableBitmapTextureAtlas menuTextureAtlas;
    private BuildableBitmapTextureAtlas menuTextureAtlas2;
    public ITextureRegion title_region;
    public ITextureRegion play_region;
    public ITextureRegion play_wide_region;
    public ITextureRegion sound_region;
    public ITextureRegion sound_disabled_region;
    public ITextureRegion exit_region;
    public ITextureRegion exit_small_region;
    public ITextureRegion sound_small_region;
    public ITextureRegion share_small_region;
    public ITextureRegion options_region;
    public ITextureRegion rate_region;
    public ITextureRegion share_region;
    public ITextureRegion moregames_region;
    public ITiledTextureRegion slider_button_region;
    public ITextureRegion sound_adjust_region;

    public BuildableBitmapTextureAtlas worldSelectAtlas;
    /**
     * Six slots where index i holds the art for world i+1; the arrays are final so they are never
     * replaced, only their elements are filled, by the first world select load.
     */
    public final ITextureRegion[] ws_med_open                                                    =    new ITextureRegion[6];
    public final ITextureRegion[] ws_med_locked                                                  =    new ITextureRegion[6];
    public ITextureRegion ws_ring_region;
    public ITextureRegion ws_glow_region;
    public ITextureRegion ws_shadow_region;
    public ITiledTextureRegion ws_blank_region;
    public ITiledTextureRegion ws_stars_region;

	//Backgrounds
	public ArrayList<ITextureRegion> backgroundRegions               = new ArrayList<ITextureRegion>();
	/**
	 * Code of the background set currently packed into gameTextureAtlas4, 0 until the first game
	 * load; loadGameGraphicsLocked compares it with the code of the level's set to decide between
	 * re-uploading and repacking. backgroundRegions holds that set's regions, one for the castle
	 * and two for every other set.
	 */
	private int loadedBackground                                   = 0;

    //Shared
    private BuildableBitmapTextureAtlas sharedTextureAtlas;
    public ITiledTextureRegion confirmbutton_region;
    public ITiledTextureRegion confirmbutton_region2;
    public ITiledTextureRegion cancelbutton_region;
    public ITiledTextureRegion cancelbutton_region2;
    public ITextureRegion exitdialog_region;
    public ITiledTextureRegion achievements_button_region;
    public ITiledTextureRegion leaderboards_button_region;
    public ITiledTextureRegion store_button_region;
    public ITiledTextureRegion remove_ads_button_region;
    public ITiledTextureRegion store_small_button_region;
    public ITiledTextureRegion storeIcons;
    public ITiledTextureRegion buyButton;

    //Level Select
    private BuildableBitmapTextureAtlas levelSelectTextureAtlas;
    private BuildableBitmapTextureAtlas levelSelectTextureAtlas2;

    public ITiledTextureRegion blank_button_region;
    public ITiledTextureRegion back_button_region;
    public ITiledTextureRegion change_button_region;
    public ITiledTextureRegion resetlevels_button_region;
    public ITiledTextureRegion stars_levelselect_region;
    public ITextureRegion levelselect_frame_region;
    /**
     * Despite the section it sits in, this region is filled by the game loader from
     * castle_finish.png into gameTextureAtlas2, not by the level select loader.
     */
    public ITextureRegion house_region;
    public ITextureRegion castle_lvlselect_region;

    //Game
    public BuildableBitmapTextureAtlas gameTextureAtlas;
    /**
     * gameTextureAtlas, gameTextureAtlas2 and gameTextureAtlas3 all being null is the test for a
     * first game load, so code that nulls them forces the full pack on the next load.
     */
    public BuildableBitmapTextureAtlas gameTextureAtlas2;
    public BuildableBitmapTextureAtlas gameTextureAtlas3;
    /**
     * Holds the level background images; repacked only when the level's background set differs
     * from loadedBackground.
     */
    public BuildableBitmapTextureAtlas gameTextureAtlas4;
    public BuildableBitmapTextureAtlas gameTextureAtlas5;
    /**
     * Holds only the boss sheet for the current level and is packed and loaded on every game load.
     */
    public BuildableBitmapTextureAtlas gameTextureAtlas6;
    public BuildableBitmapTextureAtlas gameTextureAtlas7;
    /**
     * font, fontBlack and fontSmall are created by LoadFonts and replaced by new objects each time
     * it runs.
     */
    public Font font;
    public Font fontBlack;
    public Font fontSmall;
    /**
     * 256 by 512 with TextureOptions.DEFAULT instead of bilinear filtering; only the destroy block
     * sheet is packed into it.
     */
    public BuildableBitmapTextureAtlas gameTextureAtlasDefault;
    public ITextureRegion background_region;
    public ITextureRegion background2_region;
    public ITiledTextureRegion bonus_block_region;
    public ITiledTextureRegion destroyblock_region;
    public ITiledTextureRegion stand_destroyblock_region;
    public ITiledTextureRegion plus_coins_button_region;
    public ITextureRegion mushroom_region;
    public ITextureRegion baloon_region;
    public ITextureRegion underground_bonus_back_region;
    public ITextureRegion background_under_bonus;
    public ITiledTextureRegion flower_shot_region;
    public ITiledTextureRegion bonus_star_region;
    public ITiledTextureRegion coin_region;
    public ITiledTextureRegion diamond_region;
    public ITiledTextureRegion clouds_bonus_region;
    public ITiledTextureRegion flame_bullet_region;
    public ITextureRegion sea_back_region;
    public ITiledTextureRegion moving_platform_region;
    public ITiledTextureRegion platforms_region;
    public ITextureRegion platform_circle_region;
    public ITextureRegion swim_bubble_region;
    public ITextureRegion bullet_hud_region;
    public ITextureRegion player_lifes_region;
    public ITextureRegion dpad;
    public ITiledTextureRegion dpad_button;
    public ITiledTextureRegion jump_arrow_button_region;
    public ITiledTextureRegion down_button_region;
    public ITiledTextureRegion shot_button_region;
    public ITiledTextureRegion arrow150_button_region;
    public ITiledTextureRegion restart_button_region;
    public ITiledTextureRegion resume_button_region;
    public ITiledTextureRegion selectlevel_button_region;
    public ITiledTextureRegion complete_stars_region;
    public ITextureRegion exitdialog_region2;
    public ITextureRegion exitdialog_region3;
    public ITextureRegion complete_window_region;
    public ITiledTextureRegion pause_button_region;
    /**
     * Sheet of 9 columns by 4 rows, 36 frames, from the file name that Skins.sheet returns for the
     * activity.
     */
    public ITiledTextureRegion player_region;
    public ITiledTextureRegion player_menu_region;
    public ITiledTextureRegion bird_menu_region;
    public ITiledTextureRegion trampoline_region;
    public ITiledTextureRegion vbird_region;
    public ITiledTextureRegion sea_bomb_region;
    public ITiledTextureRegion sea_fish_region;
    public ITiledTextureRegion crab_region;
    public ITiledTextureRegion octopus_region;
    public ITiledTextureRegion beetle_region;
    public ITiledTextureRegion snowball_region;
    public ITiledTextureRegion hedgehog_region;
    public ITiledTextureRegion turtle_region;
    public ITiledTextureRegion egg_region;
    public ITiledTextureRegion frog_region;
    public ITiledTextureRegion spider_region;
    public ITiledTextureRegion cannon_region;
    public ITiledTextureRegion boss_bone_region;
    public ITiledTextureRegion falling_block_enemy_region;
    /**
     * Replaced on every game load with the boss sheet for the level's band, so it always matches
     * the last level loaded.
     */
    public ITiledTextureRegion skeleton_region;
    public ITiledTextureRegion bee_region;
    public ITiledTextureRegion golem_small_region;
    public ITiledTextureRegion cactus_region;
    public ITiledTextureRegion bird_region;
    public ITextureRegion chain_region;
    public ITextureRegion chain2_region;
    public ITiledTextureRegion saw_region;
    public ITiledTextureRegion fog_region;
    public ITiledTextureRegion snail_region;
    public ITextureRegion flag1_region;
    public ITiledTextureRegion flag2_region;
    public ITiledTextureRegion fireball_enemy_region;
    public ITiledTextureRegion flying_fish_enemy_region;
    public ITiledTextureRegion hidden_bonus_level_region;

    //Run Shoes
    public ITiledTextureRegion run_shoes_region;
    //Jump Shoes
    public ITiledTextureRegion jump_shoes_region;

    //---------------------------------------------
    // AUDIO
    //---------------------------------------------

    //SFX
    public Sound bubble_sound;
    public Sound coin_sound;
    public Sound jump_sound;
    public Sound jump_water_sound;
    public Sound mushroom_appear_sound;
    public Sound mushroom_catch_sound;
    public Sound player_decrease_size;
    public Sound trampoline_sound;
    public Sound trampoline_jump_sound;
    public Sound gameover_sound;
    public Sound hitblock_sound;
    public Sound pipe_enter_sound;
    public Sound shot_sound;
    public Sound killed_by_bullet_sound;
    public Sound levelcomplete_sound;
    public Sound flag_down_sound;
    public Sound block_destroyed_sound;
    public Sound bonus_sound;
    public Sound star1_sound;
    public Sound star2_sound;
    public Sound star3_sound;
    public Sound iceblock3_sound;
    public Sound sliding_bounce_sound;
    public Sound falling_block_sound;
    public Sound baloon_sound;
    public Sound expolosion_sound;
    public Sound bird_stone_sound;
    public Sound ghost_sound;
    public Sound flying_fish_sound;
    public Sound highScore_sound;
    public Sound runningtime_sound;
    /**
     * Boss sounds start null so the loadBoss methods can tell whether they still need to create
     * them.
     */
    public Sound bossFightSound = null;
    public Sound boss1_walk_music = null;
    public Sound boss2_walk_music = null;
    public Sound boss2_plant_music = null;
    public Sound boss2_jump_music = null;
    public Sound boss2_start_attack_music = null;
    public Sound hit_sound;
	public Sound snowman_sound;
	public Sound boss5_sound_music = null;
	public Sound boss6_sound_music = null;
	public Sound boss7_catch_music = null;
	public Sound boss7_shot_music = null;

    //Music
    public Music menu_music;
    public Music world1_music;
    public Music castle_music;
    public Music boss_music;
    public Music clouds_music;
    public Music underground_music;
    public Music water_music;
    public Music star_music;

    //---------------------------------------------
    // CLASS LOGIC
    //---------------------------------------------


    public Random random                             =         new Random();

    public boolean storeOpened                                                            =    false;

    public boolean isBossFight                                                              =    false;



    /**
     * Creates every general effect and music track from the mfx/ asset folder. All creations share
     * one try block, so the first IOException ends the method: fields before the failing asset
     * keep their new objects and every field after it keeps its old value, null on a first call.
     * Each call creates new objects and overwrites the fields.
     */
    public void LoadSounds()
    {
        // SoundFactory and MusicFactory each keep a static base path that is put in front of asset
        // names, so both are set to mfx/ before the first create call.
        SoundFactory.setAssetBasePath("mfx/");
        try
        {
            MusicFactory.setAssetBasePath("mfx/");
            menu_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "menu_music.mp3");
            // Music does not loop unless told to; the menu, world, castle, boss and bonus tracks
            // are each set to loop right after they are created.
            menu_music.setLooping(true);
            bubble_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "click.mp3");
            coin_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "coin.mp3");
            jump_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity,  "jump.mp3");
            jump_water_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump_water.mp3");
            mushroom_appear_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mushroom_appear.mp3");
            mushroom_catch_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mushroom_catch.mp3");
            player_decrease_size = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "player_decrease.mp3");
            trampoline_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "trampoline.mp3");
            trampoline_jump_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "trampoline_jump.mp3");
            gameover_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "gameover.mp3");
            hitblock_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "hit_block.mp3");
            block_destroyed_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "block_destroyed.mp3");
            pipe_enter_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "pipe_enter.mp3");
            shot_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "shot.mp3");
            killed_by_bullet_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "killed_by_bullet.mp3");
            levelcomplete_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "levelclear.mp3");
            flag_down_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "flag_down.mp3");
            bonus_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "diamond.mp3");
            iceblock3_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "ice_block3.mp3");
            sliding_bounce_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sliding_bounce.mp3");
            falling_block_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "falling_block.mp3");
            baloon_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "baloon.mp3");
            bird_stone_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bird_stone.mp3");
            expolosion_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "explosion.mp3");
            ghost_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "ghost.mp3");
            flying_fish_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "flying_fish.mp3");
            highScore_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "high_score.mp3");
            runningtime_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "running_time.mp3");
			snowman_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "snowman.mp3");
	        // Reads the same boss2_ground.mp3 asset that loadBoss34Sounds loads again into
	        // boss2_plant_music, so the two fields hold separate Sound objects for one file.
	        hit_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_ground.mp3");

	        // From here on Music objects are created with MusicFactory, whose base path was set to
	        // mfx/ at the start of the try block.
	        world1_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "world1_music.mp3");
            world1_music.setLooping(true);
            castle_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "castle_music.mp3");
            castle_music.setLooping(true);
            boss_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "boss_music.mp3");
            boss_music.setLooping(true);
            clouds_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "clouds_bonus.mp3");
            clouds_music.setLooping(true);
            water_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "water_bonus.mp3");
            water_music.setLooping(true);
            underground_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "underground_bonus.mp3");
            underground_music.setLooping(true);
            star_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "star_bonus.mp3");
        }
        catch (IOException e)
        {
            // The failure is only printed; no field is reset and no exception reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * Creates the walk sound only while the field is null, so repeat calls do nothing, and a
     * failed load leaves it null so the next call tries again.
     */
    public void loadBoss12Sounds() {
        // The base path is static shared state, so each boss loader sets it again rather than
        // relying on LoadSounds having set it.
        SoundFactory.setAssetBasePath("mfx/");
        try
        {
            if (boss1_walk_music == null)
                boss1_walk_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss1_walk.mp3");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Loads four sounds as a group guarded only by boss2_walk_music. If the walk sound is created
	 * but a later one throws, the guard is already set, so later calls skip the whole group and
	 * the remaining fields stay null.
	 */
	public void loadBoss34Sounds() {
		SoundFactory.setAssetBasePath("mfx/");
		try
		{
			if (boss2_walk_music == null)
			{
				boss2_walk_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_walk.mp3");
				boss2_plant_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_ground.mp3");
				boss2_jump_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_jump.mp3");
				boss2_start_attack_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_start_fight.mp3");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Single-sound lazy load; same null guard and retry-on-failure rule as loadBoss12Sounds.
	 */
	public void loadBoss5Sounds() {
		SoundFactory.setAssetBasePath("mfx/");
		try
		{
			if (boss5_sound_music == null)
				boss5_sound_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss5_sound.mp3");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Single-sound lazy load of boss6_attack.mp3, guarded by its own field being null.
	 */
	public void loadBoss6Sounds() {
		SoundFactory.setAssetBasePath("mfx/");
		try
		{
			if (boss6_sound_music == null)
				boss6_sound_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss6_attack.mp3");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * boss7_catch_music guards both sounds, with the same partial-failure rule as
	 * loadBoss34Sounds.
	 */
	public void loadBoss78Sounds() {
		SoundFactory.setAssetBasePath("mfx/");
		try
		{
			if (boss7_catch_music == null)
			{
				boss7_catch_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss7_catch.mp3");
				boss7_shot_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss7_shot.mp3");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

    //---------------------------------------------
    // LOADING METHODS
    //---------------------------------------------

    public void loadLoadingBack()
    {
        // Every texture loader locks on the region factory class because setAssetBasePath changes
        // static state; without the lock, two loaders on different threads could resolve asset
        // names against each other's folder.
        synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
            loadLoadingBackUnlocked();
        }
    }

    /**
     * Loads the stroked loading font and packs the three loading-screen images into one 2048x1024
     * atlas; callers must already hold the factory lock.
     */
    private void loadLoadingBackUnlocked()
    {
        FontFactory.setAssetBasePath("font/");

        final BitmapTextureAtlas fontLoadTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Glyphs go into their own 512x256 premultiplied-alpha atlas; the arguments after the file
        // name are size 70, antialiasing on, white fill, and a 2-pixel black stroke. The Arabic
        // font file is chosen when the UI is Arabic.
        fontLoad = FontFactory.createStrokeFromAsset(activity.getFontManager(), fontLoadTexture,
                activity.getAssets(), ArabicShaper.isArabicUi() ? "font_ar.ttf" : "font.ttf", 70, true, Color.WHITE, 2, Color.BLACK);
        fontLoad.load();

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        loadingatlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 1024, TextureOptions.BILINEAR);
        load_screen6_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingatlas, activity, "loading_background6.png");

        // loc swaps in the _ar variant of background.png when the UI is Arabic, so this image
        // follows the interface language while the other two don't.
        loadingregion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingatlas, activity, loc("background.png"));
        load_screen_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingatlas, activity, "loading_background.png");

        try
        {
            // Zero border, spacing and padding pack the images edge to edge; if they don't fit the
            // 2048x1024 atlas the builder throws, only a stack trace is printed, and load is not
            // called.
            loadingatlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            loadingatlas.load();
        }
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs the menu's graphics, audio and font steps in that order; only the graphics step takes
     * the factory lock.
     */
    public void loadMenuResources()
    {
        loadMenuGraphics();
        loadMenuAudio();
        loadMenuFonts();
    }

    /**
     * Creates three game fonts from font/, each on a new 1024x512 atlas: font at size 70 with a
     * 2-pixel black stroke, fontSmall at size 40 with a 1-pixel stroke, and fontBlack as a plain
     * black size 70 font. Every call allocates new atlases and replaces the fields. It does not
     * take the region factory lock because it only changes FontFactory's base path.
     */
    public void LoadFonts()
    {
        FontFactory.setAssetBasePath("font/");

        final BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
        final BitmapTextureAtlas fontTexture2 = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);

        font = FontFactory.createStrokeFromAsset(activity.getFontManager(), fontTexture,
                activity.getAssets(), ArabicShaper.isArabicUi() ? "font_ar.ttf" : "font.ttf", 70, true, Color.WHITE, 2, Color.BLACK);
        fontSmall = FontFactory.createStrokeFromAsset(activity.getFontManager(), fontTexture2,
                activity.getAssets(), ArabicShaper.isArabicUi() ? "font_ar.ttf" : "font.ttf", 40, true, Color.WHITE, 1, Color.BLACK);

        font.load();
        fontSmall.load();

        // fontBlack uses premultiplied alpha like fontLoad, while the two stroked fonts above use
        // plain bilinear options.
        final BitmapTextureAtlas fontTexture3 = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        fontBlack = FontFactory.createFromAsset(activity.getFontManager(), fontTexture3,
                activity.getAssets(), ArabicShaper.isArabicUi() ? "font_ar.ttf" : "font.ttf", 70, true, Color.BLACK);
        fontBlack.load();
    }

    /**
     * Runs the level select graphics, audio and font steps in that order.
     */
    public void loadLevelSelectResources()
    {
        loadLevelSelectGraphics();
        loadLevelSelectAudio();
        loadLevelSelectFonts();
    }

    /**
     * Re-uploads the level select atlas after unloadLevelSelectTextures without repacking;
     * loadLevelSelectGraphics must have run first, or the atlas field is null.
     */
    public void loadLevelSelect()
    {
        levelSelectTextureAtlas.load();
    }

    public void loadSharedGraphics()
    {
        synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
            loadSharedGraphicsUnlocked();
        }
    }

    /**
     * Packs buttons and store art shared across scenes into one 1024x1024 atlas, replacing the
     * previous atlas on every call. Tiled regions split an image into columns by rows, so
     * store_icons.png gives 10 tiles (5 by 2) and the buy button 2 tiles stacked vertically.
     */
    private void loadSharedGraphicsUnlocked()
    {
        sharedTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);

        // The base path only has to be set before the first region is created; creating the atlas
        // does not read it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        confirmbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button_confirm.png", 2, 1);
        cancelbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button_cancel.png", 2, 1);
        achievements_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "achievements_button.png", 3, 1);
        leaderboards_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "leaderboards_button.png", 3, 1);
        store_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "store_button.png", 2, 1);
        remove_ads_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "remove_ads_button.png", 2, 1);
        store_small_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "storeSmall_button.png", 2, 1);
        storeIcons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "store_icons.png", 5, 2);
        buyButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, loc("buy_button.png"), 1, 2);

        try
        {
            // Spacing 1 and padding 1 keep a pixel of gap around each packed image, so bilinear
            // sampling at a tile edge does not pick up its neighbour; a packing failure is logged
            // with Debug.e and load is skipped.
            sharedTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            sharedTextureAtlas.load();
        }
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }
    }    
    
    public void loadLevelSelectGraphics()
    {
    	synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
            loadLevelSelectGraphicsUnlocked();
        }
    }

    /**
     * Builds a new 1024x1024 atlas from gfx/level_select/ on every call; for a return to the
     * screen after unloading, loadLevelSelect reuses the existing atlas instead.
     */
    private void loadLevelSelectGraphicsUnlocked()
    {
        levelSelectTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/level_select/");
        blank_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "blank_button.png", 3, 1);
        back_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "button_prev.png", 2, 1);
        change_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "changearrow.png", 2, 1);
        resetlevels_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "reset_button.png", 2, 1);
        // One column by three rows, so tile indexes 0 to 2 step down the image; the world select
        // loader splits its stars.png the same way.
        stars_levelselect_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "stars.png", 1, 3);
        castle_lvlselect_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelSelectTextureAtlas, activity, "castle.png");

        try
        {
            levelSelectTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
            levelSelectTextureAtlas.load();
        }
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }
    }

    /**
     * Frees the GPU texture but keeps the atlas and its regions so loadLevelSelect can upload it
     * again; System.gc only requests a collection.
     */
    public void unloadLevelSelectTextures()
    {
        levelSelectTextureAtlas.unload();
        System.gc();
    }
    
    public void loadLevelSelectAudio()
    {
    	
    }
    public void loadLevelSelectFonts()
    {
    	
    }

    /**
     * Entry point for a level: graphics under the factory lock first, using level to pick the boss
     * sheet and background set, then the font and audio steps.
     */
    public void loadGameResources(final int level)
    {
        loadGameGraphics(level);
        loadGameFonts();
        loadGameAudio();
    }

    /**
     * Returns the Arabic asset name by replacing every .png in the name with _ar.png, so
     * buy_button.png becomes buy_button_ar.png; for any other UI the name comes back unchanged.
     */
    private static String loc(String basePng) {
        return ArabicShaper.isArabicUi() ? basePng.replace(".png", "_ar.png") : basePng;
    }

    public void loadMenuGraphics()
    {
    	synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
            loadMenuGraphicsUnlocked();
        }
    }

    /**
     * Packs the main menu images from gfx/menu/ into a new 1024x1024 atlas on every call;
     * loadMenuTextures re-uploads that atlas after unloadMenuTextures without repacking.
     */
    private void loadMenuGraphicsUnlocked()
    {
        menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");

        sound_adjust_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "sound_adjust_screen.png");
        play_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play_big.png");
        // Only images passed through loc have Arabic variants; the rest of the menu art is the
        // same for every language.
        exit_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, loc("menu_exit.png"));
        menu_effects_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "menu_effects.png", 1, 1);
        sound_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_sound.png");
        play_wide_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, loc("play_wide_button.png"));
        exit_small_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, loc("menu_exit_small.png"));
        sound_small_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_sound_small.png");
        share_small_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_share_small.png");
        slider_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "slider_button.png", 2, 1);
        
        try 
        { 
        	menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1)); 
        	menuTextureAtlas.load(); 
        } 
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) 
        { 
        	Debug.e(e); 
        }        
    }
    
    private void loadMenuAudio()
    {
    	
    }
    private void loadMenuFonts()
    {
    	
    }
        
    
    
    private void loadGameGraphics(final int level)
    {
        synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
            loadGameGraphicsLocked(level);
        }
    }

    /**
     * Works in three stages: the common game art in atlases 1, 2, 3, 5, 7 and Default, then the
     * boss sheet in atlas 6, then the background set in atlas 4. The first stage packs only on the
     * first call; the boss stage runs on every call, and the background stage repacks only when
     * the set changes. Callers must hold the region factory lock.
     */
    private void loadGameGraphicsLocked(final int level)
    {
        // On a first load every atlas is created, filled and packed; on later calls the else
        // branch only re-uploads atlases 1 to 3 and keeps the regions created the first time.
        if(gameTextureAtlas == null && gameTextureAtlas2 == null && gameTextureAtlas3 == null)
        {
            gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas4 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas5 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            gameTextureAtlas6 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
            // Atlas 7 is 1024 by 512 and receives only the underground bonus background.
            gameTextureAtlas7 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
            gameTextureAtlasDefault = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 256, 512, TextureOptions.DEFAULT);

            // Each region below is preceded by the same base path call, so every asset name
            // resolves under gfx/game/.
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            bonus_block_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bonusblock.png", 6, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            destroyblock_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlasDefault, activity, "destroyblock_new.png", 3, 3);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            stand_destroyblock_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "stand_dest_block.png", 3, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            mushroom_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "mushroom.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            baloon_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "baloon.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            underground_bonus_back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "underground_bonus_back.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            flower_shot_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "flower_shot.png", 4, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            bonus_star_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bstar.png", 4, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            coin_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "coin.png", 4, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            diamond_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "diamond.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "flame_bullet.png", 4, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            clouds_bonus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "clouds_bonus.png", 2,1);

            // The sea background gets its own 16x512 plain atlas with repeating wrap, so the strip
            // can be tiled across a wide area through texture coordinates; it is placed at 0,0 and
            // loaded at once with no build step, and only the region keeps a reference to this
            // atlas.
            BitmapTextureAtlas gameTextureAtlasWater = new BitmapTextureAtlas(activity.getTextureManager(), 16, 512, TextureOptions.REPEATING_BILINEAR);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            sea_back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlasWater, activity, "sea_back.png", 0, 0);

            gameTextureAtlasWater.load();

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            moving_platform_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "moving_platform.png", 1, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            // One column by five rows, giving five tiles stacked vertically.
            platforms_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "platforms_2.png", 1, 5);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            platform_circle_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "platform_circle.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            swim_bubble_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "swim_bubble.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            plus_coins_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "plus_coins_button.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            resume_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "resume_button.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            restart_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "restart_button.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            selectlevel_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "selectlevel_button.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            complete_stars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "star.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            trampoline_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "trampoline.png", 1, 3);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            beetle_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "beetle.png", 9, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            snowball_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "snowball.png", 1, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            egg_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "egg.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            frog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "frog.png", 5, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            spider_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "spider.png", 3, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            cannon_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "cannon.png", 5, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            falling_block_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "fall_block_enemy.png", 3,2);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            flying_fish_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "flying_fish.png", 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            snail_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "snail.png", 5, 1);
            
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            vbird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "vbird.png", 5, 1);
            
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            sea_bomb_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "sea_bomb.png", 5, 1);
            
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            sea_fish_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "sea_fish.png", 5, 1);
            
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            crab_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "crab.png", 5, 1);
            
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            octopus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "octopus.png", 3, 1);
            
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            bee_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bee.png", 7, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            house_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "castle_finish.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            hedgehog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "hedgehog.png", 3,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            turtle_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "turtle.png", 4,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            // Two columns by five rows, ten tiles in all.
            bird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "bird.png", 2,5);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            jump_arrow_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, loc("jump_arrow.png"), 2, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            down_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "down_button.png", 2,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            shot_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "shot_button.png", 2,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            dpad = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "d_pad.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            dpad_button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas3, activity, "dpad_button.png", 2,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            // The sheet name comes from Skins.sheet only during this first pack, so later loads
            // reuse this region until the game atlases are created again.
            player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas3, activity, Skins.sheet(activity), 9, 4);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            pause_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas3, activity, "pause_button.png", 2,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            arrow150_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas3, activity, "arrow_150.png", 2,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            chain_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "chain.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            chain2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "chain2.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            boss_bone_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "boss_bone.png",1,1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            cactus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "cactus.png", 4, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            saw_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "saw.png", 1, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            flag1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas3, activity, "flag_stand.png");

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            flag2_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "flag_waving2.png", 2, 1);
            fog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "fog.png", 4, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            fireball_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "castle_fireball.png", 5, 1);

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
            background_under_bonus = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas7, activity, "background_under_bonus.png");

            try 
            {
            	// Each atlas is packed and then uploaded in turn; an exception skips every later
            	// build and load in this block, so a failure in atlas 2 leaves atlases 3, 5, 7 and
            	// Default unpacked. Atlases 4 and 6 are not here because they are filled later.
            	gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,1));
                gameTextureAtlas.load();
                gameTextureAtlas2.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,1));
                gameTextureAtlas2.load();
                gameTextureAtlas3.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,1));
                gameTextureAtlas3.load();
                gameTextureAtlas5.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,1));
                gameTextureAtlas5.load();
                // Atlas 7 holds a single image, so it is packed with no spacing or padding.
                gameTextureAtlas7.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
                gameTextureAtlas7.load();
                gameTextureAtlasDefault.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,1,1));
                gameTextureAtlasDefault.load();
            }
            catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
            {
                Debug.e(e);
            }
        }
        else
        {
            // Re-upload only; atlases 5, 7 and Default are not called on this path.
            gameTextureAtlas.load();
            gameTextureAtlas2.load();
            gameTextureAtlas3.load();
        }

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");

		// Boss sheet by level band, upper bounds inclusive: up to 20 boss1 (5 by 2 tiles), 21 to
		// 40 boss2 (4 by 2), 41 to 60 boss3 (4 by 2), 61 to 80 boss4 (4 by 4), 81 to 100 boss5 (4
		// by 4), above 100 boss6 (4 by 4). Level 40 takes boss2 and 41 takes boss3; zero and
		// negative levels fall in the first band.
		if (level <= 20)
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss1.png", 5, 2);
		}
		else if (level > 20 && level <= 40)
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss2.png", 4, 2);
		}
		else if (level > 40 && level <= 60)
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss3.png", 4, 2);
		}
		else if (level > 60 && level <= 80)
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss4.png", 4, 4);
		}
		else if (level > 80 && level <= 100)
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss5.png", 4, 4);
		}
		else if (level > 100)
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss6.png", 4, 4);
		}
		// Fall back to the first boss art if no region was set above
		if (skeleton_region == null)
		{
			// Logs the level that reached this point, then loads the 5 by 2 boss1 sheet.
			android.util.Log.e("ResourcesManager", "no boss art branch for level " + level
					+ ", falling back to boss1");
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss1.png", 5, 2);
		}

		// Atlas 6 is packed with spacing 1 and no padding on every call, after this level's boss
		// region has been added.
		try 
    	{
			gameTextureAtlas6.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			gameTextureAtlas6.load();
        }
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }

		//Backgrounds: reuse the loaded atlas when the level needs the same background

		if (level % 10 == 0 && level <= 100)
		{
			// The castle test comes before the band tests, so every multiple of 10 up to 100 uses
			// the castle set even inside another band: level 30 gets the castle, 25 the pyramids
			// and 35 the rainforest. Zero and negative multiples of 10 pass it too. When the set's
			// code already matches loadedBackground, the atlas is only re-uploaded and the method
			// returns before the rebuild below.
			if (loadedBackground == 7)
			{
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			// Clearing first keeps the list to this level's images; the castle set puts a single
			// region at index 0.
			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_castle.png"));
			loadedBackground = 7;
		}
		else if (level <=20)
		{
			// Code 1 marks the desert set; levels up to 20 that are not multiples of 10 land here,
			// including negative ones such as -5.
			if (loadedBackground == 1)
			{
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			// For two-image sets the file ending in 1 sits at index 0 and the one ending in 2 at
			// index 1.
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_desert1.png"));
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_desert2.png"));
			loadedBackground = 1;
		}
		else if(level > 20 && level <= 29)
		{
			// Code 8 marks the pyramids set, used for levels 21 to 29.
			if (loadedBackground == 8)
			{
			 	Log.e("asd", "old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_pyramids1.png"));
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_pyramids2.png"));
			loadedBackground = 8;
		}
		else if (level > 29 && level <= 40)
		{
			// Code 2 marks the rainforest set; its band is 30 to 40, but 30 and 40 are taken by
			// the castle test, so it serves 31 to 39.
			if (loadedBackground == 2)
			{
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_rainforest1.png"));
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_rainforest2.png"));
			loadedBackground = 2;
		}
		else if (level > 40 && level <= 60)
		{
			// Code 4 marks the wild west set for 41 to 60, less the multiples of 10.
			if (loadedBackground == 4)
			{
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_wildwest1.png"));
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_wildwest2.png"));
			loadedBackground = 4;
		}
		else if (level > 60 && level <= 80)
		{
			// Code 5 marks the lava cave set for 61 to 80, less the multiples of 10.
			if (loadedBackground == 5)
			{
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_lavacave1.png"));
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_lavacave2.png"));
			loadedBackground = 5;
		}
		else if (level > 80 && level <=100 )
		{
			// Code 6 marks the rainforest21/22 set for 81 to 100, less the multiples of 10.
			if (loadedBackground == 6)
			{
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4,activity,"background_rainforest21.png"));

			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4,activity,"background_rainforest22.png"));

			loadedBackground = 6;
		}
		else if (level > 100 && level <= 120)
		{
			// variant names the file. Defaults are day and code 11; level 105 and every level
			// from 109 take blue (12), 106 and 108 museum (13), 107 crane (14). Level 110 is past
			// the castle limit, so it loads background_alamein_blue_near.png and
			// background_alamein_blue_far.png.
			String variant = "day";
			int currentLoadedBackground = 11;
			if (level == 105 || level >= 109) {
				variant = "blue";
				currentLoadedBackground = 12;
			} else if (level == 106 || level == 108) {
				variant = "museum";
				currentLoadedBackground = 13;
			} else if (level == 107) {
				variant = "crane";
				currentLoadedBackground = 14;
			}

			// The code depends on the variant, so moving between two levels of the same variant,
			// such as 101 to 102, only re-uploads the atlas.
			if (loadedBackground == currentLoadedBackground) {
				Log.e("asd","old back");
				gameTextureAtlas4.load();
				return;
			}

			backgroundRegions.clear();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			// The near image goes to index 0 and the far image to index 1.
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_alamein_"+variant+"_near.png"));
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
			backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_alamein_"+variant+"_far.png"));
			loadedBackground = currentLoadedBackground;
		}
		else
		{
			// Levels above 120 keep whatever set is already packed: the atlas is re-uploaded and
			// neither the list nor loadedBackground changes, so on a first load at such a level
			// the list stays empty.
			Log.e("asd","old back");
			gameTextureAtlas4.load();
			return;
		}

		try
		{
			// Reached only after a branch added a new set; packed with no spacing or padding, then
			// uploaded.
			gameTextureAtlas4.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,0,0));
			gameTextureAtlas4.load();
			Log.e("asd","loaded new back");
		}
		catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			Debug.e(e);
		}
	}

    
    private void loadGameFonts()
    {
    	
    }
    
    private void loadGameAudio()
    {
    	
    }
    
    public void loadSplashScreen()
    {
    	synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
    		loadSplashScreenUnlocked();
        }
    }

    /**
     * Uses a plain 600x180 atlas with the image placed at 0,0, so no build step is needed before
     * load; callers must hold the factory lock.
     */
    private void loadSplashScreenUnlocked()
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 600, 180, TextureOptions.BILINEAR);
        splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "splash.png",0,0);
        splashTextureAtlas.load();
    }

    /**
     * Unloads the texture and drops both references; a second call without a fresh
     * loadSplashScreen throws on the null atlas.
     */
    public void unloadSplashScreen()
    {
        splashTextureAtlas.unload();
        splash_region = null;
        splashTextureAtlas = null;
        System.gc();
    }
    
    public void unloadGameTextures()
    {

    }

    /**
     * The atlas and its regions are kept so loadMenuTextures can upload them again;
     * loadMenuGraphics must have run first.
     */
    public void unloadMenuTextures()
    {
        menuTextureAtlas.unload();
        System.gc();
    }

    public void loadWorldSelectGraphics()
    {
        synchronized(BitmapTextureAtlasTextureRegionFactory.class)
        {
            loadWorldSelectGraphicsUnlocked();
        }
    }

    /**
     * The first call packs the world select art from gfx/world_select/ into a 2048x2048 atlas
     * built with default texture options; later calls only re-upload it. Callers must hold the
     * factory lock.
     */
    private void loadWorldSelectGraphicsUnlocked()
    {
        if(worldSelectAtlas != null)
        {
            worldSelectAtlas.load();
            return;
        }

        worldSelectAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/world_select/");

        for(int i=0;i<6;++i)
        {
            // Medallion files are numbered from 1, so index 0 loads medallion_world1.png and
            // medallion_world1_locked.png.
            ws_med_open[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldSelectAtlas, activity, "medallion_world" + (i+1) + ".png");
            ws_med_locked[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldSelectAtlas, activity, "medallion_world" + (i+1) + "_locked.png");
        }

        ws_ring_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldSelectAtlas, activity, "medallion_ring.png");
        ws_glow_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldSelectAtlas, activity, "medallion_glow.png");
        ws_shadow_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldSelectAtlas, activity, "medallion_shadow.png");
        ws_blank_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(worldSelectAtlas, activity, "blank_button.png", 3, 1);
        ws_stars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(worldSelectAtlas, activity, "stars.png", 1, 3);

        try
        {
            // Spacing 1 and no padding; a packing failure is logged and load is skipped, while the
            // atlas field stays set, so later calls only call load.
            worldSelectAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
            worldSelectAtlas.load();
        }
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
        {
            Debug.e(e);
        }
    }

    /**
     * The null check lets this run before world select was ever loaded; the atlas is kept for a
     * later reload.
     */
    public void unloadWorldSelectTextures()
    {
        if(worldSelectAtlas != null)
            worldSelectAtlas.unload();
    }
    
    /**
     * Re-upload only, and it needs loadMenuGraphics to have created the atlas first.
     */
    public void loadMenuTextures()
    {
    	menuTextureAtlas.load();
    }    

	//---------------------------------------------
	// UNLOAD METHODS
	//---------------------------------------------

    public void unloadPhysics(final PhysicsWorld pPhysicsWorld)
    {
        // The teardown is posted to the Android UI thread, so this method returns before any body
        // is destroyed and the caller must not keep using the world.
        activity.runOnUiThread(new Runnable() 
        {
             public void run()
             {
                 final Iterator<Body> bodies = pPhysicsWorld.getBodies();            
                 while (bodies.hasNext()) 
                 {
                     final Body body = bodies.next();
                     // Each destroyBody is wrapped so one failure is logged and the loop goes on
                     // to the next body.
                     try {
                         pPhysicsWorld.destroyBody(body);
                     } catch (Exception e) {
                         Log.e("Physics", "DestroyBody exception: \n" + e.toString());
                     }
                 }
                 // After the bodies, forces and physics connectors are cleared and the world is
                 // reset and then disposed, so it cannot be used again.
                 pPhysicsWorld.clearForces();
                 pPhysicsWorld.clearPhysicsConnectors();
                 pPhysicsWorld.reset();
                 pPhysicsWorld.dispose();
                 System.gc();
             }
        });
    }
    
    public void unloadScene(final Scene pScene)
    {
        // Also posted to the UI thread; every exception inside is swallowed, so a failure ends
        // that step silently and the caller never learns of it.
        activity.runOnUiThread(new Runnable() 
        {
            public void run()
            {
            	try
            	{
            		for(int i = pScene.getChildCount() - 1;i>=0;--i)
            		{
                        try
                        {
                            // Each child is detached before it is disposed; an exception from one
                            // child skips only that child. Going from the last child down keeps
                            // the detaching from shifting the children still to come.
                            final IEntity entity = pScene.getChildByIndex(i);
                            entity.detachSelf();
                            entity.dispose();
                        }
                        catch (Exception e) {
                        }
            		}            		
            	} catch (Exception e) {} 
            	
            	try
            	{
                    // Touch areas, child scene, modifiers and update handlers are cleared before
                    // the scene is detached, backed out and disposed; an exception anywhere here
                    // skips the remaining calls.
                    pScene.clearTouchAreas();
                    pScene.clearChildScene();
                    pScene.clearEntityModifiers();
                    pScene.clearUpdateHandlers();
                    pScene.detachChildren();
            		pScene.detachSelf();
            		pScene.back();
            		pScene.dispose();
            		System.gc();
            	} catch (Exception e) {}
            }
       });
    }
 
    /**
     * Unloads every tileset's texture on the calling thread, unlike the two methods above; the map
     * object itself is left as it is.
     */
    public void unloadTMXMap(final TMXTiledMap pMap)
    {
        for(TMXTileSet tileset : pMap.getTMXTileSets())
        {
            tileset.getTexture().unload();
        }    	
    }

	//---------------------------------------------
	// GETTERS AND SETTERS
	//---------------------------------------------
	
	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom)
	{
		// Must run before any loader, since they all read engine and activity from these fields.
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;

		// Only for an Arabic UI, a static text transform is installed so Text content passes
		// through ArabicShaper.prepare; otherwise the hook keeps whatever value it already has.
		if (ArabicShaper.isArabicUi()) {
			Text.sTextTransform = new Text.ITextTransform() {
				@Override
				public CharSequence transform(CharSequence raw) {
					return ArabicShaper.prepare(raw);
				}
			};
		}
	}
	
	/**
	 * Writes to the shared instance, whatever object it is called on.
	 */
	public void setGameScene(GameScene gameScene)
	{
		getInstance().gameScene = gameScene;
	}
	
	/**
	 * Returns the single eagerly created instance; it exists once the class is initialized, but
	 * its engine fields stay null until prepareManager runs.
	 */
	public static ResourcesManager getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Created when the class initializes; the implicit public constructor still allows other
	 * instances, and prepareManager never fills those.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();
}
