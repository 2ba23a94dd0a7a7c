/*
 * The player: an animated sprite (player_region, 9 by 4 frames) on a dynamic Box2D body with a
 * foot sensor. Each row of the sheet is one form (0 small, 1 big, 2 with the flower, 3 with star
 * power); in a row, frames 0 to 3 face right (stand, two steps, jump), 4 to 7 face left and 8 is
 * the dead frame. The scene's contact listener reports what the foot sensor touches; the player is
 * on the ground while it touches any active "ground" body.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.HashSet;
import java.util.Iterator;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Player extends AnimatedSprite
{
	/** Speeds in metres per second (32 px per metre). */
	public static final float RUN_SPEED = 7f, JUMP_SPEED = 17f, MAX_UP_SPEED = 25f;
	/** Half the body's size in pixels; the sprite is 32 by 48, so it reaches 2 px past the body. */
	private static final float HALF_W = 12f, HALF_H = 22f;

	private final Body body;
	private final Fixture foot;
	/** Fixtures the foot sensor touches now. */
	private final HashSet<Fixture> footContacts = new HashSet<Fixture>();

	public boolean dead;
	public boolean onGround;
	public boolean big;
	public boolean flower;
	/** Seconds of star power (no harm, enemies die on touch) and of blinking after a shrink. */
	public float starTime, hurtTime;
	/** Horizontal speed of the platform the player stands on, set by the platform each frame. */
	public float carryVx;

	private int direction;
	private boolean facingLeft;
	private float walkTime;

	public Player(float pX, float pY, VertexBufferObjectManager vbom, PhysicsWorld physicsWorld)
	{
		super(pX, pY, 32, 48, ResourcesManager.getInstance().player_region, vbom);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(pX / 32f, pY / 32f);
		bodyDef.fixedRotation = true;
		bodyDef.allowSleep = false;
		body = physicsWorld.createBody(bodyDef);
		body.setUserData("player");

		// Bevelled corners keep the box from catching on the seams between ground pieces.
		float w = HALF_W / 32f, h = HALF_H / 32f, b = 3f / 32f;
		PolygonShape shape = new PolygonShape();
		shape.set(new float[] { -w + b, -h, w - b, -h, w, -h + b, w, h, -w, h, -w, -h + b });
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = 1f;
		fd.friction = 0f;
		// The flame bullets share group -1, so they never hit the player.
		fd.filter.groupIndex = -1;
		body.createFixture(fd);

		shape.setAsBox(w - 2f / 32f, 3f / 32f, new Vector2(0, -h), 0);
		fd.isSensor = true;
		foot = body.createFixture(fd);
		foot.setUserData("foot");
		shape.dispose();

		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
		setJumpTileIndex();
	}

	public Body getBody()
	{
		return body;
	}

	/** True while a direction button is held. */
	public boolean runEnabled()
	{
		return direction != 0;
	}

	/** -1 left, 1 right, 0 stop. */
	public void setMove(int pDirection)
	{
		direction = dead ? 0 : pDirection;
		if (direction != 0)
			facingLeft = direction < 0;
	}

	public boolean isFoot(Fixture f)
	{
		return f == foot;
	}

	/** Called by the contact listener when the foot sensor starts or stops touching a fixture. */
	public void footContact(Fixture pOther, boolean pBegin)
	{
		if (pBegin && "ground".equals(pOther.getBody().getUserData()) && !pOther.isSensor())
			footContacts.add(pOther);
		else if (!pBegin)
			footContacts.remove(pOther);
		onGround = !footContacts.isEmpty();
	}

	/** Forgets contacts with bodies that were switched off (a broken block). */
	public void decreaseFootContacts()
	{
		for (Iterator<Fixture> i = footContacts.iterator(); i.hasNext();)
		{
			if (!i.next().getBody().isActive())
				i.remove();
		}
		onGround = !footContacts.isEmpty();
	}

	public void jump()
	{
		if (dead || !onGround)
			return;
		body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED);
		if (ResourcesManager.getInstance().jump_sound != null)
			ResourcesManager.getInstance().jump_sound.play();
		setJumpTileIndex();
	}

	/** Bounce after a stomp. */
	public void bounce()
	{
		body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED * 0.7f);
	}

	public void grow(boolean pFlower)
	{
		big = true;
		flower |= pFlower;
		if (ResourcesManager.getInstance().mushroom_catch_sound != null)
			ResourcesManager.getInstance().mushroom_catch_sound.play();
		setJumpTileIndex();
	}

	/** A hit: a big player shrinks and blinks for two seconds; returns true when the hit kills. */
	public boolean hurt()
	{
		if (dead || starTime > 0 || hurtTime > 0)
			return false;
		if (!big)
			return true;
		big = false;
		flower = false;
		hurtTime = 2f;
		if (ResourcesManager.getInstance().player_decrease_size != null)
			ResourcesManager.getInstance().player_decrease_size.play();
		setJumpTileIndex();
		return false;
	}

	/** Pops up and falls through the level. */
	public void die()
	{
		dead = true;
		direction = 0;
		for (Fixture f : body.getFixtureList())
			f.setSensor(true);
		body.setLinearVelocity(0, JUMP_SPEED * 0.8f);
		setAlpha(1);
		setCurrentTileIndex(9 * row() + 8);
	}

	/** Fires the first free flame bullet forward; only with the flower. */
	public boolean shoot(FlameBullet[] pBullets)
	{
		if (dead || !flower)
			return false;
		for (FlameBullet bullet : pBullets)
		{
			if (!bullet.isVisible() && bullet.canUpdate())
			{
				float d = facingLeft ? -1 : 1;
				bullet.initVelocity = d * 12f;
				bullet.body.setTransform((getX() + d * 24) / 32f, getY() / 32f, 0);
				bullet.body.setActive(true);
				bullet.body.setLinearVelocity(bullet.initVelocity, -2f);
				bullet.setPosition(getX() + d * 24, getY());
				bullet.setCurrentTileIndex(0);
				bullet.setVisible(true);
				if (ResourcesManager.getInstance().shot_sound != null)
					ResourcesManager.getInstance().shot_sound.play();
				return true;
			}
		}
		return false;
	}

	private int row()
	{
		return starTime > 0 ? 3 : flower ? 2 : big ? 1 : 0;
	}

	/** Shows the frame for the current state: jump in the air, steps while running, else stand. */
	public void setJumpTileIndex()
	{
		if (dead)
			return;
		int frame = !onGround ? 3 : direction != 0 ? 1 + ((int) (walkTime * 10)) % 2 : 0;
		setCurrentTileIndex(9 * row() + (facingLeft ? 4 : 0) + frame);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (dead)
			return;
		Vector2 v = body.getLinearVelocity();
		body.setLinearVelocity(direction * RUN_SPEED + carryVx, Math.min(v.y, MAX_UP_SPEED));
		carryVx = 0;
		walkTime += pSecondsElapsed;
		if (ResourcesManager.getInstance().gameScene.gameStarted && starTime > 0)
			starTime -= pSecondsElapsed;
		if (hurtTime > 0)
		{
			hurtTime -= pSecondsElapsed;
			setAlpha(hurtTime > 0 && ((int) (hurtTime * 10)) % 2 == 0 ? 0.4f : 1f);
		}
		setJumpTileIndex();
	}
}
