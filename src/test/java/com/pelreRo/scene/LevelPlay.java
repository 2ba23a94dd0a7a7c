/*
 * Test helper: plays a level as a player does. It starts GameActivity, claims the daily reward,
 * goes through the main menu and level select into a level, and works the HUD controls with
 * touches handed to the engine in screen coordinates of the 1200x704 camera (y up).
 */
package com.pelreRo.scene;

import android.view.MotionEvent;

import com.pelreRo.Play;
import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.object.Player;
import com.pelreRo.object.enemies.EnemyBase;

final class LevelPlay
{
    static final float[] LEFT = { 90, 90 }, RIGHT = { 250, 90 }, JUMP = { 1110, 90 }, SHOOT = { 960, 90 }, PAUSE = { 1140, 644 };

    private LevelPlay() {}

    /** From the start of the program into level lvl of the first world; returns once it is running. */
    static GameScene start(int lvl)
    {
        Play.start();
        Play.waitFor(4);
        tap(600, 202);          // the daily reward window of a first start
        tap(600, 95);           // play: the first world
        Play.waitFor(2);
        tap(300 + (lvl - 1) % 5 * 150, 590 - (lvl - 1) / 5 * 150);
        return waitForStart();
    }

    static GameScene waitForStart()
    {
        Play.waitFor(3);
        GameScene scene = scene();
        if (scene == null || !scene.gameStarted)
            throw new AssertionError("level did not start: " + Play.frame());
        return scene;
    }

    static GameScene scene()
    {
        return ResourcesManager.getInstance().gameScene;
    }

    static Player player()
    {
        return scene().player;
    }

    static void touch(int action, float x, float y)
    {
        Play.send(action, x, y);
    }

    static void tap(float x, float y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        Play.waitFor(0.1f);
    }

    static void tap(float[] button)
    {
        tap(button[0], button[1]);
    }

    /** Holds left or right until the player's x reaches x (or the time runs out). */
    static void walkTo(final float x, float seconds)
    {
        final boolean right = player().getX() < x;
        walkWhile(right ? RIGHT : LEFT, seconds, new java.util.function.BooleanSupplier()
        {
            @Override
            public boolean getAsBoolean()
            {
                return right ? player().getX() < x : player().getX() > x;
            }
        });
    }

    static void walkWhile(float[] button, float seconds, java.util.function.BooleanSupplier going)
    {
        hold(button);
        for (float t = 0; t < seconds && going.getAsBoolean(); t += 0.016f)
            Play.waitFor(0.016f);
        release(button);
        Play.waitFor(0.1f);
    }

    static void hold(float[] button)
    {
        touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
    }

    static void release(float[] button)
    {
        touch(MotionEvent.ACTION_UP, button[0], button[1]);
    }

    /** The living enemies of the level. */
    static java.util.List<EnemyBase> enemies()
    {
        java.util.List<EnemyBase> list = new java.util.ArrayList<EnemyBase>();
        for (int i = 0; i < scene().getChildCount(); i++)
        {
            if (scene().getChildByIndex(i) instanceof EnemyBase && !((EnemyBase) scene().getChildByIndex(i)).dead)
                list.add((EnemyBase) scene().getChildByIndex(i));
        }
        return list;
    }

    /** Waits for an enemy coming at the standing player and jumps onto it. */
    static void stomp()
    {
        int kills = scene().kills;
        for (int i = 0; i < 1500 && scene().kills == kills; i++)
        {
            for (EnemyBase e : enemies())
            {
                if (Math.abs(e.getX() - player().getX()) < 70 && player().onGround)
                    tap(JUMP);
            }
            Play.waitFor(0.016f);
        }
        Play.waitFor(0.5f);
    }

    /**
     * Runs right to x, jumping over enemies, over the gaps that start at the given x and when
     * blocked; before a gap it waits while an enemy is coming on the other side.
     */
    static void runTo(float x, float... gaps)
    {
        hold(RIGHT);
        boolean waiting = false;
        float lastX = player().getX();
        for (int i = 0; i < 6000 && player().getX() < x && !player().dead && !scene().finished; i++)
        {
            boolean wait = false;
            for (float g : gaps)
            {
                for (EnemyBase e : enemies())
                    wait |= g - player().getX() > 0 && g - player().getX() < 80 && e.getX() > g - 10 && e.getX() - g < 300;
            }
            if (wait != waiting)
            {
                if (wait)
                    release(RIGHT);
                else
                    hold(RIGHT);
                waiting = wait;
            }
            if (wait)
            {
                Play.waitFor(0.016f);
                continue;
            }
            boolean jump = player().onGround && i % 10 == 9 && player().getX() - lastX < 5;
            for (EnemyBase e : enemies())
                jump |= e.getX() - player().getX() > 30 && e.getX() - player().getX() < 110 && Math.abs(e.getY() - player().getY()) < 60;
            for (float g : gaps)
                jump |= g - player().getX() > 20 && g - player().getX() < 60;
            if (jump && player().onGround)
            {
                touch(MotionEvent.ACTION_DOWN, JUMP[0], JUMP[1]);
                touch(MotionEvent.ACTION_UP, JUMP[0], JUMP[1]);
            }
            if (i % 10 == 9)
                lastX = player().getX();
            Play.waitFor(0.016f);
        }
        release(RIGHT);
        Play.waitFor(0.1f);
    }

    /** Jumps towards x and lets go of the direction once above it. */
    static void hopTo(float x)
    {
        float[] button = player().getX() < x ? RIGHT : LEFT;
        hold(button);
        tap(JUMP);
        for (int i = 0; i < 100 && Math.abs(player().getX() - x) > 8; i++)
            Play.waitFor(0.016f);
        release(button);
        for (int i = 0; i < 150 && !player().onGround; i++)
            Play.waitFor(0.016f);
    }

    /** Jumps and waits until the player is back on the ground. */
    static void jump()
    {
        tap(JUMP);
        for (int i = 0; i < 150 && !player().onGround; i++)
            Play.waitFor(0.016f);
        Play.waitFor(0.1f);
    }
}
