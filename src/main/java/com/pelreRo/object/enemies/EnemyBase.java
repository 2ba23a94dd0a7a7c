/*
 * A walking enemy: an animated sprite on a dynamic body whose user data is
 * UserDataCustom("enemy", this), so the scene's contact listener can tell it apart from ground. It
 * waits until the game has started and it comes near the camera, then walks at a constant speed
 * and turns round when something stops it. The contact listener only flags touches; the rules run
 * here, in the update: a player landing on top stomps it, a flame bullet or a player with star
 * power kills it, and any other touch hurts the player.
 */
package com.pelreRo.object.enemies;

import com.pelreRo.extras.UserDataCustom;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.object.Player;
import com.pelreRo.scene.GameScene;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EnemyBase extends AnimatedSprite
{
	public static final int POINTS = 100;
	/** Collision category of enemies; the items from bonus blocks pass through them. */
	public static final short CATEGORY = 4;

	public Body body;
	public boolean dead;
	/** Walking speed in metres per second; the sign of direction gives the way. */
	public float speed = 2f;
	private int direction = -1;
	private boolean started, walking;
	private boolean touchedPlayer, shot;

	public EnemyBase(float pX, float pY, ITiledTextureRegion pRegion, VertexBufferObjectManager vbom, PhysicsWorld physicsWorld)
	{
		super(pX, pY, 32, 32, pRegion, vbom);
		setCullingEnabled(true);
		animate(120);
		FixtureDef fd = PhysicsFactory.createFixtureDef(1f, 0f, 0f);
		fd.filter.categoryBits = CATEGORY;
		body = PhysicsFactory.createBoxBody(physicsWorld, pX, pY, 30, 30, BodyDef.BodyType.DynamicBody, fd);
		body.setFixedRotation(true);
		body.setUserData(new UserDataCustom("enemy", this));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
	}

	/** From the contact listener: the player's body touched this enemy. */
	public void touchPlayer()
	{
		touchedPlayer = true;
	}

	/** From the contact listener: a flame bullet hit this enemy. */
	public void hitByBullet()
	{
		shot = true;
	}

	/** Kills the enemy: sound, a fog puff, points and the kill count. */
	public void kill()
	{
		if (dead)
			return;
		dead = true;
		body.setActive(false);
		setVisible(false);
		GameScene scene = ResourcesManager.getInstance().gameScene;
		if (ResourcesManager.getInstance().killed_by_bullet_sound != null)
			ResourcesManager.getInstance().killed_by_bullet_sound.play();
		scene.showFog(getX(), getY());
		scene.kills++;
		scene.addScore(POINTS);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (dead)
			return;
		GameScene scene = ResourcesManager.getInstance().gameScene;
		if (!started)
		{
			// It starts once it is about to come into view.
			float dx = getX() - ResourcesManager.getInstance().camera.getCenterX();
			started = scene.gameStarted && Math.abs(dx) < ResourcesManager.getInstance().camera.getWidth() / 2 + 16;
			return;
		}
		if (shot)
		{
			kill();
			return;
		}
		if (touchedPlayer)
		{
			touchedPlayer = false;
			Player player = scene.player;
			if (!player.dead)
			{
				// Landing on it: the player's lowest point is above the enemy's middle.
				if (player.starTime > 0)
					kill();
				else if (player.getY() - player.getHeight() / 2 > getY() && player.getBody().getLinearVelocity().y <= 0.5f)
				{
					kill();
					player.bounce();
				}
				else
					scene.hurtPlayer();
				if (dead)
					return;
			}
		}
		if (getY() < -64)
		{
			dead = true;
			body.setActive(false);
			setVisible(false);
			return;
		}
		// Stopped by a wall or another enemy since the last frame: turn round.
		if (walking && Math.abs(body.getLinearVelocity().x) < speed / 2)
			direction = -direction;
		body.setLinearVelocity(direction * speed, body.getLinearVelocity().y);
		walking = true;
	}
}
