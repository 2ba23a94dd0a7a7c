/*
 * A level being played. The level is built from the TMX map assets/level/<lvl>.tmx: the map's
 * properties give "time" (seconds allowed) and "underground" (1 or 0), and each object's type names
 * what it is (ground, bonus, destroy, stand, trampoline, platform, zigzag, motor, motorbig, column,
 * coin, enemy, player, checkpoint, finish); the name gives the variant (a bonus block's item, a
 * platform's movement 0, 1 or 2, an enemy's kind) and properties the rest (hidden, tiles, speed). Physics runs at
 * 32 px per metre in a world registered on this scene, so a modal child scene (pause, game over)
 * stops it. The contact listener only records what touched what; the rules run in the updates of
 * the objects and of this scene. BaseScene's constructor calls createScene before the level number
 * is known, so the level is built in this class's constructor instead.
 */
package com.pelreRo.scene;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.pelreRo.base.BaseScene;
import com.pelreRo.extras.GameCompleteWindow;
import com.pelreRo.extras.LevelCompleteWindow;
import com.pelreRo.extras.UserDataCustom;
import com.pelreRo.manager.SceneManager;
import com.pelreRo.object.BlockBonus;
import com.pelreRo.object.DestroyableBlock;
import com.pelreRo.object.FlameBullet;
import com.pelreRo.object.Fog;
import com.pelreRo.object.MovingPlatform;
import com.pelreRo.object.MultiplePlatformsController;
import com.pelreRo.object.MultipleVerticalPlatform;
import com.pelreRo.object.Physics;
import com.pelreRo.object.PlatformMotor;
import com.pelreRo.object.PlatformMotorBig;
import com.pelreRo.object.Platform_ZigZag;
import com.pelreRo.object.Player;
import com.pelreRo.object.StandDestroyableBlock;
import com.pelreRo.object.Trampoline;
import com.pelreRo.object.enemies.EnemyBase;
import com.privotix.superMaxWorld.R;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.TMXTiledMapProperty;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * The per-frame rules, the HUD buttons and pausing all stop while the countdown has not ended,
 * after the flag (finished), after the player's death or while a child scene is open; each entry
 * point checks these states itself.
 */
public class GameScene extends BaseScene
{
	/** Points for a coin, a bonus item, a broken block and each second left at the flag. */
	static final int COIN_POINTS = 50, ITEM_POINTS = 200, BLOCK_POINTS = 50, TIME_POINTS = 10;
	/**
	 * HUD_AWAY moves the HUD far below the 704-pixel screen to hide it during the countdown, a
	 * pause, a loss or the finish, without detaching it.
	 */
	static final float STAR_SECONDS = 10f, HURRY_SECONDS = 30f, HUD_AWAY = -2000f;
	/**
	 * Action codes that each HUD button passes to control(int, boolean); PAUSE falls into that
	 * method's default branch.
	 */
	private static final int LEFT = 0, RIGHT = 1, JUMP = 2, SHOOT = 3, PAUSE = 4;

	/** Set by CountDownScene when the countdown ends; nothing moves or counts before it. */
	public boolean gameStarted;
	/**
	 * From the map's "underground" property; it chooses the ground colour, the destroy-block tile
	 * and the music.
	 */
	public boolean underground_level;
	/**
	 * Created in loadObjects; touch ignores contacts while it is still null.
	 */
	public Player player;
	/** Foot contacts begun and not yet ended with the lines of the stand blocks. */
	public int beginBeforeEnd;
	/** The player's coin balance: the saved coins plus the ones taken in this run. */
	public int coinsCollected;
	/**
	 * maxScore is the total of what the level can give: half the starting time as time points,
	 * plus every coin, bonus item, destroy block and enemy added while objects are built.
	 */
	public int score, maxScore, kills, blocksDestroyed, hiddenBlocksFound;

	/**
	 * The level number: it names the map file, picks castle music on every tenth level, the
	 * destroy-block tile per twenty levels and the world unlocked at the end.
	 */
	int lvl;
	/**
	 * timeLeft is 300 unless the map's "time" property or a saved checkpoint replaces it; playTime
	 * only grows while the level is running.
	 */
	float timeLeft = 300, playTime;
	/**
	 * Set once the flag is reached; it blocks controls, the frame rules and lose.
	 */
	boolean finished;
	private PhysicsWorld physicsWorld;
	private TMXTiledMap map;
	private float mapWidth;
	private HUD hud;
	private Music music;
	/**
	 * hurryShown and checkpointPassed make their events happen once; starMusicOn records which
	 * tune plays so stopMusic and pauseGame act on the right one.
	 */
	private boolean hurryShown, checkpointPassed, starMusicOn;
	/**
	 * checkpointX stays -1 and flagX stays Float.MAX_VALUE when the map has no checkpoint or
	 * finish object, so those tests never pass.
	 */
	private float checkpointX = -1, checkpointY, flagX = Float.MAX_VALUE, flagBottom;
	private AnimatedSprite flag;
	private Sprite farBackground;
	/** The static body the player's head bumped this frame, for the blocks' Collided. */
	private Body headHit;
	/**
	 * Horizontal distance in metres from the player to headHit; when the head touches two blocks
	 * in one step, the nearer one is kept.
	 */
	private float headHitDx;
	/**
	 * Loose coins placed by the map, tested for overlap with the player each frame.
	 */
	private final ArrayList<Sprite> coins = new ArrayList<Sprite>();
	/**
	 * Items from bonus blocks, added only after they have risen out of the block.
	 */
	private final ArrayList<Sprite> pickups = new ArrayList<Sprite>();
	/**
	 * All stand blocks, so a row's line bodies can be rebuilt from them.
	 */
	private final ArrayList<StandDestroyableBlock> standBlocks = new ArrayList<StandDestroyableBlock>();
	/**
	 * The current line bodies under stand blocks, so touch can count foot contacts with them.
	 */
	private final HashSet<Body> standLines = new HashSet<Body>();
	/**
	 * A fixed pool of three bullets; Player.shoot fires the first one not in use.
	 */
	FlameBullet[] bullets;
	/**
	 * A ring of fog puffs that showFog reuses in turn; nextFog is the next index.
	 */
	private Fog[] fogs;
	private int nextFog;
	private Text scoreText, coinsText, timeText, messageText;
	private ButtonSprite shotButton;
	/**
	 * createFixtureDef takes density, elasticity and friction: ground and line fixtures have
	 * density 0 and friction 0.5, platforms density 1.
	 */
	private FixtureDef groundFD, lineFD, platformFD;

	/**
	 * The order matters: loadMap sets the physics world, map size and time that loadObjects needs,
	 * and startLevel needs the player, map width and HUD. Registering the scene with
	 * ResourcesManager comes first because the player and enemies read gameScene from it in their
	 * updates.
	 */
	public GameScene(int lvl)
	{
		super();
		this.lvl = lvl;
		resourcesManager.setGameScene(this);
		// Starts from the saved coin balance in the "play_games" preferences, so coins taken here
		// add to it.
		coinsCollected = activity.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0);
		loadMap();
		createHud();
		loadObjects();
		startLevel();
	}

	/** Everything is built in the constructor, once the level number is set. */
	@Override
	public void createScene()
	{
	}

	private void loadMap()
	{
		// Gravity of 35 m/s² points down, because scene y grows upward; the second argument turns
		// body sleeping off.
		physicsWorld = new PhysicsWorld(new Vector2(0, -35), false);
		// The listener is set before any body exists, so every contact goes through touch.
		physicsWorld.setContactListener(contactListener());
		registerUpdateHandler(physicsWorld);
		try
		{
			map = new TMXLoader(activity.getAssets(), engine.getTextureManager(), TextureOptions.BILINEAR_PREMULTIPLYALPHA, vbom)
					.loadFromAsset("level/" + lvl + ".tmx");
		}
		catch (TMXLoadException e)
		{
			// The level cannot be built without its map, so a load failure becomes an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
		// Map width in pixels, for example 200 columns of 32 px give 6400; it bounds the camera,
		// places the right wall and limits the repeated background.
		mapWidth = map.getTileColumns() * map.getTileWidth();
		resourcesManager.maxXBounds = mapWidth;
		for (TMXTiledMapProperty p : map.getTMXTiledMapProperties())
		{
			// Only "1" marks an underground level; "time" must be an integer or parseInt throws.
			if (p.getName().equals("underground"))
				underground_level = p.getValue().equals("1");
			else if (p.getName().equals("time"))
				timeLeft = Integer.parseInt(p.getValue());
		}
		groundFD = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
		lineFD = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
		platformFD = PhysicsFactory.createFixtureDef(1, 0, 0.5f);
		// Walls at both ends of the level.
		PhysicsFactory.createBoxBody(physicsWorld, -16, 352, 32, 2000, BodyDef.BodyType.StaticBody, groundFD);
		PhysicsFactory.createBoxBody(physicsWorld, mapWidth + 16, 352, 32, 2000, BodyDef.BodyType.StaticBody, groundFD);

		// Backgrounds: the far image (second region) stays with the camera, the near one repeats
		// along the level.
		ArrayList<ITextureRegion> back = resourcesManager.backgroundRegions;
		// The far background exists only when a second region is loaded; onManagedUpdate keeps it
		// centred on the camera.
		if (back.size() > 1)
		{
			farBackground = new Sprite(600, 352, 1200, 704, back.get(1), vbom);
			attachChild(farBackground);
		}
		// Near tiles are centred every 1200 px from 600 while their left edge is inside the map:
		// for mapWidth 6400 that gives six tiles covering 0 to 7200. An empty list draws none.
		for (float x = 600; !back.isEmpty() && x - 600 < mapWidth; x += 1200)
			attachChild(new Sprite(x, 352, 1200, 704, back.get(0), vbom));
	}

	/**
	 * Returns the first property with that name, else the default; callers parse the result as a
	 * number, so defaults are numeric strings.
	 */
	private static String prop(TMXObject o, String name, String def)
	{
		for (TMXObjectProperty p : o.getTMXObjectProperties())
		{
			if (p.getName().equals(name))
				return p.getValue();
		}
		return def;
	}

	private void loadObjects()
	{
		// Objects from every group go into one list, so a type works whatever layer it is on.
		ArrayList<TMXObject> objects = new ArrayList<TMXObject>();
		for (TMXObjectGroup group : map.getTMXObjectGroups())
			objects.addAll(group.getTMXObjects());

		// Without a "player" object the player starts at 64, 200; with several, the last wins.
		float startX = 64, startY = 200;
		for (TMXObject o : objects)
		{
			if ("player".equals(o.getType()))
			{
				startX = o.getX() + o.getWidth() / 2f;
				// TMX y counts down from the top, so 704 - y - h/2 gives the centre in scene
				// coordinates: y 600 and height 48 give 80.
				startY = 704 - o.getY() - o.getHeight() / 2f;
			}
		}
		// Computed before a checkpoint replaces timeLeft, so the maximum always uses the map's
		// full time: 300 seconds give 150 × 10 = 1500.
		maxScore = (int) (timeLeft / 2) * TIME_POINTS;
		// Restarting after a saved checkpoint resumes at its position with the score and time
		// saved there.
		if (resourcesManager.checkpointReached)
		{
			startX = resourcesManager.checkpointPositionX;
			startY = resourcesManager.checkpointPositionY;
			score = resourcesManager.score;
			timeLeft = resourcesManager.timeCheckpoint;
			checkpointPassed = true;
		}
		player = new Player(startX, startY, vbom, physicsWorld);

		// Elasticity 0.9 makes bullets bounce along the ground; group -1 is the player's, so they
		// never collide with the player.
		FixtureDef bulletFD = PhysicsFactory.createFixtureDef(1f, 0.9f, 0f);
		bulletFD.filter.groupIndex = -1;
		bullets = new FlameBullet[3];
		for (int i = 0; i < bullets.length; i++)
		{
			bullets[i] = new FlameBullet(-100, -100, resourcesManager.flame_bullet_region, vbom, physicsWorld, bulletFD)
			{
				@Override
				public void update()
				{
					// Bullets not in flight are skipped.
					if (!isVisible() || !canUpdate() || !body.isActive())
						return;
					// Gone when it hits an enemy or a wall, or leaves the view.
					if ("hit".equals(getUserData()) || Math.abs(body.getLinearVelocity().x) < 1f
							|| Math.abs(getX() - camera.getCenterX()) > 700 || getY() < -32)
					{
						// The "hit" mark is cleared so the bullet is not dropped at once when
						// fired again.
						setUserData(null);
						deactivateBullet();
						return;
					}
					// Keeps the horizontal speed that shoot set (12 m/s either way) and caps the
					// upward speed at 6 so bounces stay low.
					body.setLinearVelocity(initVelocity, Math.min(body.getLinearVelocity().y, 6f));
				}
			};
		}

		SharedPreferences bought = activity.getSharedPreferences("in_app_billing_prefs", 0);
		// The bought "hidden_block" item reveals hidden bonus blocks.
		boolean showHidden = bought.getBoolean("hidden_block", false);
		for (TMXObject o : objects)
			buildObject(o, showHidden);
		// editLineBodies rebuilds a whole row, so it runs once per row; the set skips rows already
		// done.
		HashSet<Integer> rows = new HashSet<Integer>();
		for (StandDestroyableBlock s : standBlocks)
		{
			if (rows.add(s.rowArray))
				editLineBodies(s, true);
		}

		// Attach order is drawing order: bullets under the player, fog puffs above both.
		for (FlameBullet b : bullets)
			attachChild(b);
		attachChild(player);
		fogs = new Fog[4];
		// Without a fog region the array stays empty and showFog does nothing.
		for (int i = 0; i < fogs.length && resourcesManager.fog_region != null; i++)
		{
			fogs[i] = new Fog(0, 0, resourcesManager.fog_region, vbom);
			attachChild(fogs[i]);
		}

		// Items bought in the store
		if (bought.getBoolean("mushroom", false))
			player.big = true;
		// The flower also makes the player big; the star's time counts down only once the game has
		// started.
		if (bought.getBoolean("flower", false))
			player.big = player.flower = true;
		if (bought.getBoolean("star", false))
			player.starTime = STAR_SECONDS;
	}

	private void buildObject(final TMXObject o, boolean showHidden)
	{
		// Centre of the object in scene coordinates, flipping TMX's top-down y.
		final float cx = o.getX() + o.getWidth() / 2f, cy = 704 - o.getY() - o.getHeight() / 2f;
		// An object without a type is treated as ground.
		String type = o.getType() == null ? "ground" : o.getType();
		switch (type)
		{
			case "ground":
			{
				Physics.createBody(o, physicsWorld, groundFD, lineFD);
				// Ground with no properties is drawn as a filled rectangle, darker in underground
				// levels.
				if (o.getTMXObjectProperties().size() == 0)
				{
					Rectangle r = new Rectangle(cx, cy, o.getWidth(), o.getHeight(), vbom);
					r.setColor(underground_level ? new Color(0.35f, 0.3f, 0.3f) : new Color(0.55f, 0.35f, 0.15f));
					attachChild(r);
				}
				else
				{
					// A sloped piece: "-1" draws the line from top-left down to bottom-right, any
					// other value from bottom-left up to top-right.
					boolean down = o.getTMXObjectProperties().get(0).getValue().equals("-1");
					attachChild(new Line(o.getX(), 704 - o.getY() - (down ? 0 : o.getHeight()), o.getX() + o.getWidth(),
							704 - o.getY() - (down ? o.getHeight() : 0), 4, vbom));
				}
				break;
			}
			case "bonus":
			{
				// A block without a name gives a coin; maxScore counts 50 for a coin and 200 for
				// any item.
				final String item = o.getName() == null ? "coin" : o.getName();
				final boolean hidden = "1".equals(prop(o, "hidden", "0"));
				maxScore += item.equals("coin") ? COIN_POINTS : ITEM_POINTS;
				BlockBonus block = new BlockBonus(cx, cy, resourcesManager.bonus_block_region, vbom, physicsWorld, groundFD)
				{
					boolean used;

					@Override
					public void Collided()
					{
						// A hidden block has no active body, so its hit is found from positions.
						boolean hit = headHit == body || (!body.isActive() && headBelow(this));
						// Each block gives its bonus once.
						if (used || !hit)
							return;
						used = true;
						// A hidden block has no body to stop the player, so the player's vertical
						// speed is set to -1 m/s to make the head bounce off.
						if (!body.isActive())
							player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, -1f);
						if (hidden)
							hiddenBlocksFound++;
						afterCollision();
						spawnBonus(item, getX(), getY());
					}
				};
				// Unless the store item reveals them, hidden blocks are invisible with an inactive
				// body, so the player passes through until one is hit from below.
				if (hidden && !showHidden)
				{
					block.setVisible(false);
					block.body.setActive(false);
				}
				attachChild(block);
				break;
			}
			case "destroy":
			{
				// Counted for maxScore even though only a big player can break the block.
				maxScore += BLOCK_POINTS;
				DestroyableBlock block = new DestroyableBlock(cx, cy, resourcesManager.destroyblock_region, vbom, physicsWorld, groundFD)
				{
					boolean broken;

					@Override
					public void Collided()
					{
						// Only a head bump on this block's own body counts.
						if (broken || headHit != body)
							return;
						// Cleared so a small player's bump, which does not mark the block broken,
						// is handled once.
						headHit = null;
						if (player.big)
						{
							broken = true;
							afterCollision(true);
							play(resourcesManager.block_destroyed_sound);
							showFog(getX(), getY());
							blocksDestroyed++;
							addScore(BLOCK_POINTS);
						}
						else
						{
							afterCollision(false);
							play(resourcesManager.hitblock_sound);
						}
					}
				};
				// Underground levels use tile 3; otherwise one tile per twenty levels, capped at
				// 8: level 1 gives 0, level 45 gives 2, level 199 gives 8.
				block.setCurrentTileIndex(underground_level ? 3 : Math.min((lvl - 1) / 20, 8));
				attachChild(block);
				break;
			}
			case "stand":
			{
				StandDestroyableBlock block = new StandDestroyableBlock(cx, cy, resourcesManager.stand_destroyblock_region, vbom, physicsWorld, groundFD)
				{
					@Override
					public void Collided()
					{
						// The block gives way only while visible, while the foot touches a stand
						// line, and when the player stands on this very block.
						if (isVisible() && beginBeforeEnd > 0 && standsOn(this))
							afterCollision(GameScene.this);
					}
				};
				// Row and column in 32-px tiles from the map's top-left: y 320 is row 10.
				block.rowArray = o.getY() / 32;
				block.colArray = o.getX() / 32;
				standBlocks.add(block);
				attachChild(block);
				break;
			}
			case "trampoline":
			{
				// Unlike the other objects, the trampoline is placed by the object's bottom edge;
				// its body takes the sprite's size.
				Trampoline t = new Trampoline(cx, 704 - o.getY() - o.getHeight(), resourcesManager.trampoline_region, vbom)
				{
					@Override
					public void Collided()
					{
						// isAnimating stops a second launch while one is running.
						if (!isAnimating && standsOn(this))
						{
							isAnimating = true;
							start(player);
						}
					}
				};
				t.body = PhysicsFactory.createBoxBody(physicsWorld, t, BodyDef.BodyType.StaticBody, groundFD);
				// Marked "ground" so the foot sensor counts it for onGround.
				t.body.setUserData("ground");
				attachChild(t);
				break;
			}
			case "platform":
			{
				// The name gives the movement (0 when absent) and must be a number; "tiles"
				// defaults to 9 for movement 1, else 4.
				int move = o.getName() == null ? 0 : Integer.parseInt(o.getName());
				float tiles = Float.parseFloat(prop(o, "tiles", move == 1 ? "9" : "4"));
				attachChild(new MovingPlatform(cx, cy, resourcesManager.platforms_region, vbom, 0, physicsWorld,
						BodyDef.BodyType.KinematicBody, platformFD, camera, move, player, tiles, lvl)
				{
					@Override
					public void Collided()
					{
						carry(this, body);
					}
				});
				break;
			}
			case "zigzag":
			{
				attachChild(new Platform_ZigZag(cx, cy, resourcesManager.platforms_region, vbom, 0, physicsWorld,
						BodyDef.BodyType.KinematicBody, platformFD, camera, 0, player, 1, lvl)
				{
					@Override
					public void Collided()
					{
						carry(this, body);
					}
				});
				break;
			}
			case "motor":
			{
				// The motor platform has a dynamic body and no carry.
				attachChild(new PlatformMotor(cx, cy, resourcesManager.platforms_region, vbom, 0, physicsWorld,
						BodyDef.BodyType.DynamicBody, platformFD, camera, 0, player, 1, lvl)
				{
					@Override
					public void Collided()
					{
					}
				});
				break;
			}
			case "motorbig":
			{
				attachChild(new PlatformMotorBig(cx, cy, resourcesManager.platforms_region, vbom, 0, physicsWorld,
						BodyDef.BodyType.KinematicBody, platformFD, camera, 0, player, 1, this, lvl)
				{
					// NaN until the first call, so the player is not moved on the first frame.
					float lastX = Float.NaN;

					@Override
					public void Collided()
					{
						// Same carry as the wheel's other three platforms.
						if (!Float.isNaN(lastX) && !player.runEnabled() && standsOn(this))
						{
							Body b = player.getBody();
							b.setTransform(b.getPosition().x + (getX() - lastX) / 32, b.getPosition().y, 0);
						}
						lastX = getX();
					}
				});
				break;
			}
			case "column":
			{
				MultipleVerticalPlatform[] column = new MultiplePlatformsController().load(o, 32, o.getWidth(),
						resourcesManager.platforms_region, vbom, 5, physicsWorld, BodyDef.BodyType.KinematicBody, platformFD,
						camera, 0, player, 1, lvl);
				for (MultipleVerticalPlatform p : column)
					attachChild(p);
				break;
			}
			case "coin":
			{
				// One coin per 32 px of width, at least one: width 96 gives coins at x + 16, 48
				// and 80.
				for (int i = 0; i < Math.max(1, o.getWidth() / 32); i++)
				{
					AnimatedSprite coin = new AnimatedSprite(o.getX() + 16 + i * 32, cy, resourcesManager.coin_region, vbom);
					coin.animate(100);
					coin.setCullingEnabled(true);
					coins.add(coin);
					attachChild(coin);
					maxScore += COIN_POINTS;
				}
				break;
			}
			case "enemy":
			{
				maxScore += EnemyBase.POINTS;
				// The name picks the enemy's look, beetle by default; "speed" sets its walking
				// speed, 2 by default.
				EnemyBase enemy = new EnemyBase(cx, cy, enemyRegion(o.getName() == null ? "beetle" : o.getName()), vbom, physicsWorld);
				enemy.speed = Float.parseFloat(prop(o, "speed", "2"));
				attachChild(enemy);
				break;
			}
			case "checkpoint":
			{
				checkpointX = cx;
				checkpointY = cy;
				// The 64-px marker is centred 32 px above the object's bottom, so it stands on it.
				Sprite mark = new Sprite(cx, 704 - o.getY() - o.getHeight() + 32, 16, 64, resourcesManager.flag1_region, vbom);
				attachChild(mark);
				break;
			}
			case "finish":
			{
				// The 320-px pole stands on the object's bottom, the flag starts near its top and
				// the house stands 250 px to the right on the same level.
				flagX = cx;
				flagBottom = 704 - o.getY() - o.getHeight();
				Sprite pole = new Sprite(cx, flagBottom + 160, 16, 320, resourcesManager.flag1_region, vbom);
				flag = new AnimatedSprite(cx + 24, flagBottom + 290, resourcesManager.flag2_region, vbom);
				flag.animate(200);
				attachChild(new Sprite(cx + 250, flagBottom + resourcesManager.house_region.getHeight() / 2, resourcesManager.house_region, vbom));
				attachChild(pole);
				attachChild(flag);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Unknown kinds get the beetle region.
	 */
	private ITiledTextureRegion enemyRegion(String kind)
	{
		switch (kind)
		{
			case "snail": return resourcesManager.snail_region;
			case "hedgehog": return resourcesManager.hedgehog_region;
			case "turtle": return resourcesManager.turtle_region;
			case "frog": return resourcesManager.frog_region;
			case "spider": return resourcesManager.spider_region;
			default: return resourcesManager.beetle_region;
		}
	}

	/** The player stands on the entity: on the ground, feet at its top, within its width. */
	boolean standsOn(IEntity e)
	{
		// The body's bottom is its centre minus 22 px (the player's half height). Example: an
		// entity at y 200, 32 high, has its top at 216; a body at 7.44 m has its bottom at 238 -
		// 22 = 216, within 8 px.
		float halfW = e.getWidth() * e.getScaleX() / 2, top = e.getY() + e.getHeight() * e.getScaleY() / 2;
		return player.onGround && !player.dead && Math.abs(player.getX() - e.getX()) < halfW + 10
				&& Math.abs(player.getBody().getPosition().y * 32 - 22 - top) < 8;
	}

	/** A jumping player's head is just under the entity (for blocks without an active body). */
	private boolean headBelow(IEntity e)
	{
		// The head is the body's centre plus 22 px; it must be rising, within half the width plus
		// 8 px sideways, and between 4 px below and 14 px above the entity's bottom.
		float head = player.getBody().getPosition().y * 32 + 22, bottom = e.getY() - e.getHeight() / 2;
		return player.getBody().getLinearVelocity().y > 0 && Math.abs(player.getX() - e.getX()) < e.getWidth() / 2 + 8
				&& head > bottom - 4 && head < bottom + 14;
	}

	/** A platform takes a player standing on it along sideways. */
	private void carry(IEntity platform, Body body)
	{
		// The player adds carryVx to its run speed in its next update and then resets it.
		if (standsOn(platform))
			player.carryVx = body.getLinearVelocity().x;
	}

	/**
	 * The stand blocks of a row stand on lines over each run of neighbouring blocks; the row's
	 * lines are rebuilt with the block added (true) or taken away (false).
	 */
	public void editLineBodies(StandDestroyableBlock block, boolean add)
	{
		// Each block of the row loses its line; the changed block is kept only when added, the
		// others while visible.
		HashSet<Body> old = new HashSet<Body>();
		ArrayList<StandDestroyableBlock> row = new ArrayList<StandDestroyableBlock>();
		for (StandDestroyableBlock s : standBlocks)
		{
			if (s.rowArray != block.rowArray)
				continue;
			if (s.lineBody != null)
				old.add(s.lineBody);
			s.lineBody = null;
			if (s == block ? add : s.isVisible())
				row.add(s);
		}
		// Old lines leave standLines as well, so foot contacts with destroyed bodies are no longer
		// counted as stand-line contacts.
		for (Body b : old)
		{
			standLines.remove(b);
			physicsWorld.destroyBody(b);
		}
		// Sorting by column puts neighbouring blocks next to each other.
		Collections.sort(row, new Comparator<StandDestroyableBlock>()
		{
			@Override
			public int compare(StandDestroyableBlock a, StandDestroyableBlock b)
			{
				return a.colArray - b.colArray;
			}
		});
		for (int i = 0; i < row.size();)
		{
			int j = i;
			while (j + 1 < row.size() && row.get(j + 1).colArray == row.get(j).colArray + 1)
				j++;
			Body line = Physics.createLineBody(block.rowArray, row.get(i).colArray, row.get(j).colArray + 1, physicsWorld, lineFD, groundFD);
			standLines.add(line);
			for (int k = i; k <= j; k++)
				row.get(k).lineBody = line;
			i = j + 1;
		}
	}

	private ContactListener contactListener()
	{
		return new ContactListener()
		{
			@Override
			public void beginContact(Contact contact)
			{
				// Each contact is reported in both orders, so touch only has to test fixture a as
				// the player's or the bullet's.
				touch(contact.getFixtureA(), contact.getFixtureB(), true);
				touch(contact.getFixtureB(), contact.getFixtureA(), true);
			}

			@Override
			public void endContact(Contact contact)
			{
				touch(contact.getFixtureA(), contact.getFixtureB(), false);
				touch(contact.getFixtureB(), contact.getFixtureA(), false);
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold)
			{
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse)
			{
			}
		};
	}

	/** Records a contact of fixture a with fixture b; bodies are not changed here. */
	private void touch(Fixture a, Fixture b, boolean begin)
	{
		// User data of both bodies decides what touched what.
		Object ua = a.getBody().getUserData(), ub = b.getBody().getUserData();
		if (player == null)
			return;
		// The foot sensor reports every contact to the player; stand-line contacts are also
		// counted here and never go below zero.
		if (player.isFoot(a))
		{
			player.footContact(b, begin);
			if (standLines.contains(b.getBody()))
				beginBeforeEnd = Math.max(0, beginBeforeEnd + (begin ? 1 : -1));
		}
		else if (begin && "player".equals(ua) && !a.isSensor())
		{
			if (ub instanceof UserDataCustom)
				((UserDataCustom) ub).getObject().touchPlayer();
			else if ("ground".equals(ub) && b.getBody().getType() == BodyDef.BodyType.StaticBody)
			{
				// Head against the bottom of a block: the block is well above and the player rises.
				Body pb = a.getBody(), ob = b.getBody();
				float dx = Math.abs(ob.getPosition().x - pb.getPosition().x);
				// A bump needs the block's centre more than 0.9 m (about 29 px) above the
				// player's, within 0.8 m sideways and the player rising. Two blocks at 0.2 and 0.6
				// m: the one at 0.2 is kept.
				if (ob.getPosition().y - pb.getPosition().y > 0.9f && dx < 0.8f && pb.getLinearVelocity().y > 0
						&& (headHit == null || dx < headHitDx))
				{
					headHit = ob;
					headHitDx = dx;
				}
			}
		}
		else if (begin && "bullet".equals(ua) && ub instanceof UserDataCustom)
		{
			((UserDataCustom) ub).getObject().hitByBullet();
			// The bullet that hit is marked so its update takes it out of play.
			for (FlameBullet bullet : bullets)
			{
				if (bullet.body == a.getBody())
					bullet.setUserData("hit");
			}
		}
	}

	private void createHud()
	{
		hud = new HUD();
		hud.attachChild(new Sprite(170, 90, resourcesManager.dpad, vbom));
		// The left button is the same image as the right one, turned round.
		control(90, 90, resourcesManager.dpad_button, LEFT).setRotation(180);
		control(250, 90, resourcesManager.dpad_button, RIGHT);
		control(1110, 90, resourcesManager.jump_arrow_button_region, JUMP);
		shotButton = control(960, 90, resourcesManager.shot_button_region, SHOOT);
		control(1140, 644, resourcesManager.pause_button_region, PAUSE);
		scoreText = hudText(200);
		coinsText = hudText(550);
		timeText = hudText(900);
		String hurry = activity.getString(R.string.hurry_up), saved = activity.getString(R.string.checkpoint_saved);
		// Room for twice the longer message, so either fits.
		messageText = new Text(600, 450, resourcesManager.font, "", 2 * Math.max(hurry.length(), saved.length()), vbom);
		messageText.setVisible(false);
		hud.attachChild(messageText);
		camera.setHUD(hud);
	}

	private Text hudText(float x)
	{
		// HUD texts sit along the top at y 660 with room for 40 characters.
		Text t = new Text(x, 660, resourcesManager.font, "", 40, vbom);
		hud.attachChild(t);
		return t;
	}

	private ButtonSprite control(float x, float y, ITiledTextureRegion region, final int action)
	{
		ButtonSprite button = new ButtonSprite(x, y, region, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				// Down and move count as held; up or cancel as released. Returning true keeps the
				// touch from passing on.
				control(action, pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove());
				return true;
			}
		};
		hud.registerTouchArea(button);
		hud.attachChild(button);
		return button;
	}

	private void control(int action, boolean down)
	{
		// Input is ignored before the countdown ends, after the finish and after death.
		if (!gameStarted || finished || player.dead)
			return;
		switch (action)
		{
			case LEFT:
			case RIGHT:
				int d = action == LEFT ? -1 : 1;
				// Releasing either direction button sets direction to 0.
				player.setMove(down ? d : 0);
				break;
			case JUMP:
				if (down)
					player.jump();
				break;
			case SHOOT:
				if (down)
					player.shoot(bullets);
				break;
			// The pause button acts on release.
			default:
				if (!down)
					pauseGame();
				break;
		}
	}

	private void updateHud()
	{
		scoreText.setText(activity.getString(R.string.score) + " " + score);
		coinsText.setText(activity.getString(R.string.coins) + " " + coinsCollected);
		// The time is rounded up and never shown below 0: 12.3 seconds show 13.
		timeText.setText(activity.getString(R.string.time) + " " + Math.max(0, (int) Math.ceil(timeLeft)));
	}

	private void showMessage(String text)
	{
		messageText.setText(text);
		messageText.setVisible(true);
		// Dropping the previous timer gives a new message its full two seconds.
		messageText.clearUpdateHandlers();
		messageText.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				messageText.setVisible(false);
			}
		}));
	}

	private void startLevel()
	{
		// The camera is kept inside the level, follows the player and starts centred at half the
		// screen height.
		camera.setBounds(0, 0, mapWidth, 704);
		camera.setBoundsEnabled(true);
		camera.setChaseEntity(player);
		camera.setCenter(player.getX(), 352);
		// Underground comes first; otherwise every tenth level plays the castle tune.
		if (underground_level)
			music = resourcesManager.underground_music;
		else if (lvl % 10 == 0)
			music = resourcesManager.castle_music;
		else
			music = resourcesManager.world1_music;
		updateHud();
		// The HUD stays hidden while the countdown scene runs as a child scene, which also holds
		// the physics still.
		hud.setY(HUD_AWAY);
		setChildScene(resourcesManager.countDownScene);
		resourcesManager.countDownScene.start(this, music, lvl);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// Cleared after super, which steps the physics and updates the children, so a head bump
		// counts only in the frame it was recorded.
		headHit = null;
		if (farBackground != null)
			farBackground.setPosition(camera.getCenterX(), camera.getCenterY());
		// The far background moves even while the rules below are stopped.
		if (!gameStarted || finished || player.dead || hasChildScene())
			return;
		playTime += pSecondsElapsed;
		// The HUD is redrawn only when the whole-second display changes.
		int shown = (int) Math.ceil(timeLeft);
		timeLeft -= pSecondsElapsed;
		if ((int) Math.ceil(timeLeft) != shown)
			updateHud();
		// The hurry warning comes once, at 30 seconds left.
		if (!hurryShown && timeLeft <= HURRY_SECONDS)
		{
			hurryShown = true;
			showMessage(activity.getString(R.string.hurry_up));
			play(resourcesManager.runningtime_sound);
		}
		if (timeLeft <= 0)
		{
			lose(R.string.timeout);
			return;
		}
		// A player more than 50 px below the screen's bottom has fallen out.
		if (player.getY() < -50)
		{
			lose(R.string.gameover);
			return;
		}
		for (Sprite coin : coins)
		{
			if (coin.isVisible() && player.collidesWith(coin))
			{
				coin.setVisible(false);
				addCoin();
			}
		}
		for (Sprite item : pickups)
		{
			if (item.isVisible() && player.collidesWith(item))
				takeItem(item);
		}
		// Saved once, when the player passes the checkpoint's centre.
		if (!checkpointPassed && checkpointX >= 0 && player.getX() >= checkpointX)
			saveCheckpoint();
		// finish sets finished, so this runs once.
		if (player.getX() >= flagX)
			finish();
		// The shoot button shows only while the player has the flower.
		shotButton.setVisible(player.flower);
		starMusic();
	}

	public float getElapsedSeconds()
	{
		return playTime;
	}

	public void addScore(int points)
	{
		score += points;
		updateHud();
	}

	private void addCoin()
	{
		coinsCollected++;
		play(resourcesManager.coin_sound);
		addScore(COIN_POINTS);
	}

	public void showFog(float x, float y)
	{
		if (fogs[0] == null)
			return;
		// With four puffs, the fifth call reuses the first.
		fogs[nextFog].show(x, y);
		nextFog = (nextFog + 1) % fogs.length;
	}

	private static void play(Sound sound)
	{
		if (sound != null)
			sound.play();
	}

	/** What a bonus block gives: a coin at once, or an item that rises out of it and then walks. */
	private void spawnBonus(String item, float x, float y)
	{
		// A coin from a block counts at once; the sprite just rises 64 px in 0.4 s and hides.
		if (item.equals("coin"))
		{
			final AnimatedSprite coin = new AnimatedSprite(x, y + 32, resourcesManager.coin_region, vbom);
			coin.animate(50);
			coin.registerEntityModifier(new MoveYModifier(0.4f, y + 32, y + 96, new IEntityModifier.IEntityModifierListener()
			{
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
				{
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
				{
					pItem.setVisible(false);
				}
			}));
			attachChild(coin);
			addCoin();
			return;
		}
		// Any name other than mushroom or flower gives the star.
		ITextureRegion region = item.equals("mushroom") ? resourcesManager.mushroom_region
				: item.equals("flower") ? resourcesManager.flower_shot_region : resourcesManager.bonus_star_region;
		final Sprite bonus = new Sprite(x, y, 32, 32, region, vbom);
		// The item name travels in the user data to takeItem.
		bonus.setUserData(item);
		play(resourcesManager.mushroom_appear_sound);
		// The item rises 33 px in half a second, from the block's centre to just above its top.
		bonus.registerEntityModifier(new MoveYModifier(0.5f, y, y + 33, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// The item then slides off the block to the right; it never hits the player's
				// body (same negative group) nor enemies, only the level.
				FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0, 0);
				fd.filter.groupIndex = -1;
				fd.filter.maskBits = ~EnemyBase.CATEGORY;
				final Body body = PhysicsFactory.createBoxBody(physicsWorld, bonus.getX(), bonus.getY(), 28, 30, BodyDef.BodyType.DynamicBody, fd);
				body.setFixedRotation(true);
				physicsWorld.registerPhysicsConnector(new PhysicsConnector(bonus, body, true, false));
				pickups.add(bonus);
				// Every 0.02 s it is pushed right at 2 m/s; once taken and hidden, its body is
				// switched off.
				bonus.registerUpdateHandler(new TimerHandler(0.02f, true, new ITimerCallback()
				{
					@Override
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						if (bonus.isVisible())
							body.setLinearVelocity(2f, body.getLinearVelocity().y);
						else
							body.setActive(false);
					}
				}));
			}
		}));
		attachChild(bonus);
	}

	private void takeItem(Sprite item)
	{
		item.setVisible(false);
		addScore(ITEM_POINTS);
		// A star gives star time; a mushroom or flower grows the player, the flower also giving
		// shots.
		if ("star".equals(item.getUserData()))
			player.starTime = STAR_SECONDS;
		else
			player.grow("flower".equals(item.getUserData()));
	}

	/**
	 * Switches tunes only when star time starts or ends, tracked by starMusicOn.
	 */
	private void starMusic()
	{
		Music star = resourcesManager.star_music;
		if (star == null)
			return;
		if (player.starTime > 0 && !starMusicOn)
		{
			starMusicOn = true;
			if (music != null)
				music.pause();
			star.seekTo(0);
			star.play();
		}
		else if (player.starTime <= 0 && starMusicOn)
		{
			starMusicOn = false;
			star.pause();
			if (music != null)
				music.resume();
		}
	}

	private Music currentMusic()
	{
		// The tune playing now, star music while it is on.
		return starMusicOn ? resourcesManager.star_music : music;
	}

	private void stopMusic()
	{
		if (currentMusic() != null)
			currentMusic().pause();
	}

	private void saveCheckpoint()
	{
		// The values go to ResourcesManager so a rebuilt scene of this level resumes here, as
		// loadObjects reads them.
		checkpointPassed = true;
		resourcesManager.checkpointReached = true;
		resourcesManager.checkpointPositionX = checkpointX;
		resourcesManager.checkpointPositionY = checkpointY;
		resourcesManager.score = score;
		resourcesManager.timeCheckpoint = (int) Math.ceil(timeLeft);
		showMessage(activity.getString(R.string.checkpoint_saved));
	}

	/** A hit from an enemy: a big player shrinks, a small one dies. */
	public void hurtPlayer()
	{
		// hurt returns true only for a small player without star or hurt time.
		if (!finished && player.hurt())
			lose(R.string.gameover);
	}

	private void lose(int textRes)
	{
		// Runs once per life; the camera stops following, so the player falls out of view before
		// the game-over scene opens 1.5 seconds later as a modal child scene.
		if (player.dead || finished)
			return;
		player.die();
		stopMusic();
		play(resourcesManager.gameover_sound);
		hud.setY(HUD_AWAY);
		camera.setChaseEntity(null);
		final String text = activity.getString(textRes);
		registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				setChildScene(new GameOverScene(camera, resourcesManager, vbom, GameScene.this, engine, lvl, text), false, true, true);
			}
		}));
	}

	/** The flag: it slides down, the level-complete tune plays and the end window opens. */
	private void finish()
	{
		finished = true;
		player.setMove(0);
		hud.setY(HUD_AWAY);
		play(resourcesManager.flag_down_sound);
		// The flag slides down in one second to 40 px above the bottom; the results follow 2.5
		// seconds after the touch.
		flag.registerEntityModifier(new MoveYModifier(1f, flag.getY(), flagBottom + 40, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				stopMusic();
				play(resourcesManager.levelcomplete_sound);
			}
		}));
		registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				showResults();
			}
		}));
	}

	private void showResults()
	{
		// Whole seconds left give 10 points each: 45.7 seconds add 450.
		score += Math.max(0, (int) timeLeft) * TIME_POINTS;
		// The last level of a world opens the next world.
		if (lvl % 20 == 0 && lvl / 20 <= 5)
			activity.getSharedPreferences("levels", 0).edit().putBoolean("world_unlocked" + lvl / 20, true).commit();
		// The level count comes from a string resource, 100 if it is not a number.
		int levels = 100;
		try
		{
			levels = Integer.parseInt(activity.getString(R.string.show_levels_count));
		}
		catch (Exception e)
		{
		}
		// From the last level on, the game-complete window shows instead.
		if (lvl >= levels)
			new GameCompleteWindow(vbom).display(this, camera, lvl, score, maxScore, coinsCollected, kills, blocksDestroyed, hiddenBlocksFound);
		else
			new LevelCompleteWindow(vbom).display(this, camera, lvl, score, maxScore, coinsCollected, kills, blocksDestroyed, hiddenBlocksFound);
	}

	private void pauseGame()
	{
		// Uses the same guards as the frame rules, so a pause cannot open over another child
		// scene.
		if (!gameStarted || finished || player.dead || hasChildScene())
			return;
		player.setMove(0);
		stopMusic();
		hud.setY(HUD_AWAY);
		// The pause scene gets whichever tune was playing, star music included.
		setChildScene(new PauseScene(camera, resourcesManager, vbom, this, engine, lvl, currentMusic()), false, true, true);
	}

	/** Stops the music, takes down the HUD and unloads physics, map and scene. */
	public void unloadScene()
	{
		// Music and HUD go first, then physics, map and scene are unloaded through
		// ResourcesManager.
		stopMusic();
		camera.setHUD(null);
		camera.setChaseEntity(null);
		resourcesManager.unloadPhysics(physicsWorld);
		resourcesManager.unloadTMXMap(map);
		resourcesManager.unloadScene(this);
	}

	@Override
	public void onBackKeyPressed()
	{
		// The back key only opens the pause scene.
		pauseGame();
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene()
	{
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event)
	{
		// Returning false lets the activity pass other keys on.
		return false;
	}
}
