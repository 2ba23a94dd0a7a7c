/*
 * Draws a modal panel over a parent scene that lists achievements two columns by four rows per
 * page: green when unlocked, beige with the goal text when locked. The constructor lays down a
 * fixed backdrop, frame and three buttons once. render clears and refills only the content entity
 * for the current page, so the frame and buttons survive page changes. Closing hands the parent's
 * child scene back to the menu passed in.
 */
package com.pelreRo.extras;

import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * Paged achievements window: 8 achievements per page with unlocked/locked
 * description, Prev/Next/Close navigation, and the leaderboards icon in the header.
 */
public class AchievementsWindow extends Scene
{
    /**
     * Panel centre in scene coordinates; every frame rectangle and the card grid are placed
     * relative to it.
     */
    private static final float CX = 600f, CY = 352f;
    private static final int PER_PAGE = 8;

    private final Scene parent;
    private final MenuScene menu;
    private final ResourcesManager rm = ResourcesManager.getInstance();
    private final VertexBufferObjectManager vbom = rm.vbom;
    private int page = 0;

    private final Entity content = new Entity(); // cleared and rebuilt per page

    public AchievementsWindow(Scene parentScene, MenuScene backMenu)
    {
        this.parent = parentScene;
        this.menu = backMenu;

        setBackgroundEnabled(false);
        // Binds the rest of a touch to the area that got the down event, which lets a button see
        // its own matching up.
        setTouchAreaBindingOnActionDownEnabled(true);

        // dim backdrop
        Rectangle dim = new Rectangle(CX, CY, 2400f, 1408f, vbom);
        dim.setColor(Color.BLACK);
        dim.setAlpha(0.6f);
        attachChild(dim);

        // wooden frame: dark border, gold rim, cream panel
        Rectangle rim = new Rectangle(CX, CY, 960f, 560f, vbom);
        // Each frame rectangle is 16 smaller than the one below it, leaving an 8-unit band of the
        // lower colour on every side.
        rim.setColor(0.59f, 0.39f, 0.08f);
        attachChild(rim);
        Rectangle gold = new Rectangle(CX, CY, 944f, 544f, vbom);
        gold.setColor(0.91f, 0.71f, 0.24f);
        attachChild(gold);
        Rectangle parch = new Rectangle(CX, CY, 928f, 528f, vbom);
        parch.setColor(0.93f, 0.80f, 0.55f);
        attachChild(parch);

        // Attached before the buttons, so cards draw beneath them.
        attachChild(content);

        // nav buttons
        makeButton(350f, 112f, 200f, rm.activity.getString(R.string.btn_prev), new Runnable()
        {
            @Override
            public void run()
            {
                if (page > 0)
                {
                    page--;
                    render();
                }
            }
        });
        makeButton(850f, 112f, 200f, rm.activity.getString(R.string.btn_next), new Runnable()
        {
            @Override
            public void run()
            {
                // With 17 achievements and 8 per page, Next works from page 0 (8 < 17) and page 1
                // (16 < 17) but not from page 2 (24), whose page holds one card.
                if ((page + 1) * PER_PAGE < Achievements.ALL.length)
                {
                    page++;
                    render();
                }
            }
        });
        makeButton(CX, 112f, 200f, rm.activity.getString(R.string.btn_close), new Runnable()
        {
            @Override
            public void run()
            {
                parent.setChildScene(menu);
            }
        });

        render();
    }

    private void makeButton(float x, float y, float w, String label, final Runnable action)
    {
        // A tap fires only on an up that follows a down on this rectangle; moving outside or
        // cancelling resets it, and the touch is always consumed.
        Rectangle btn = new Rectangle(x, y, w, 56f, vbom)
        {
            boolean down = false;

            @Override
            public boolean onAreaTouched(TouchEvent e, float lx, float ly)
            {
                if (e.isActionDown())
                {
                    down = true;
                }
                else if (e.isActionUp() && down)
                {
                    down = false;
                    if (rm.bubble_sound != null)
                    {
                        rm.bubble_sound.play();
                    }
                    // The action runs on the update thread because render detaches and attaches
                    // entities, which must not race the engine's update loop.
                    rm.engine.runOnUpdateThread(action);
                }
                else if (e.isActionOutside() || e.isActionCancel())
                {
                    down = false;
                }
                return true;
            }
        };
        btn.setColor(0.30f, 0.62f, 0.25f);
        // Placed at half the width and half the 56 height, so the label sits in the button's
        // middle.
        Text t = new Text(w / 2f, 28f, rm.fontSmall, label, vbom);
        t.setScale(0.8f);
        btn.attachChild(t);
        attachChild(btn);
        registerTouchArea(btn);
    }

    private void render()
    {
        content.detachChildren();

        int total = Achievements.ALL.length;
        Text title = new Text(CX, CY + 225f, rm.font,
                rm.activity.getString(R.string.ach_title, Achievements.unlockedCount(rm.activity), total), vbom);
        title.setScale(0.8f);
        content.attachChild(title);

        if (rm.leaderboards_button_region != null)
        {
            // Uses tile 1 of the tiled region and is skipped when that region hasn't been loaded.
            Sprite lb = new Sprite(CX, CY + 283f, 70f, 70f, rm.leaderboards_button_region.getTextureRegion(1), vbom);
            content.attachChild(lb);
        }

        int start = page * PER_PAGE;
        for (int i = 0; i < PER_PAGE; i++)
        {
            int idx = start + i;
            if (idx >= total) break;
            Achievements.Def def = Achievements.ALL[idx];
            boolean unlocked = Achievements.isUnlocked(rm.activity, def.id);

            // Slots fill two columns, then move down a row: i = 5 gives column 1, row 2, so x =
            // 825 and y = 352 + 150 − 190 = 312.
            int col = i % 2;
            int row = i / 2;
            float x = 375f + col * 450f;
            float y = CY + 150f - row * 95f;

            Rectangle card = new Rectangle(x, y, 430f, 85f, vbom);
            card.setColor(unlocked ? 0.59f : 0.82f, unlocked ? 0.88f : 0.78f, unlocked ? 0.39f : 0.66f);
            content.attachChild(card);

            Text name = new Text(215f, 58f, rm.fontBlack, rm.activity.getString(def.nameRes), vbom);
            name.setScale(0.5f);
            card.attachChild(name);

            Text desc = new Text(215f, 28f, rm.fontSmall,
                    unlocked ? rm.activity.getString(R.string.ach_unlocked) : rm.activity.getString(def.descRes), vbom);
            desc.setScale(0.5f);
            card.attachChild(desc);
        }
    }
}
