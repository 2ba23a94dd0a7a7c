/*
 * Builds the coin store as a modal child scene over the scene that opened it (level select, the
 * pause overlay or the game over dialog). It shows the player's coins, kept as "coinsCollectedGP"
 * in "play_games", and seven goods, each with its store_icons tile, its name, a price in coins and
 * a buy button: the mushroom, flower, star and hidden_block items and the unlocks of worlds 2 to 4
 * (world_unlocked1 to 3), all saved as flags in "in_app_billing_prefs". Buying with enough coins
 * takes the price and sets the flag; a world unlock also refreshes an open level select. Owned goods
 * show as unlocked with no buy button. The close button hands the parent's touches back.
 */
package com.pelreRo.scene;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.pelreRo.extras.Achievements;
import com.pelreRo.manager.ResourcesManager;
import com.privotix.superMaxWorld.R;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class StoreScene extends Scene
{
    /**
     * Flag of each good in "in_app_billing_prefs", its name, its store_icons tile and its price in
     * coins, in display order: four items, then the three world unlocks.
     */
    private static final String[] KEYS = { "mushroom", "flower", "star", "hidden_block", "world_unlocked1", "world_unlocked2", "world_unlocked3" };
    private static final int[] NAMES = { R.string.store_lollipop, R.string.store_strawberry, R.string.store_shield, R.string.store_show_hidden,
	    R.string.store_unlock_world2, R.string.store_unlock_world3, R.string.store_unlock_world4 };
    private static final int[] PRICES = { 300, 500, 400, 200, 1000, 1500, 2000 };

    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private Scene parentScene;
    /**
     * Given back to the parent on close when not null, as the menu's windows do; the current
     * callers pass null and get the parent's child scene cleared.
     */
    private MenuScene backMenu;
    private SharedPreferences coinPrefs, billingPrefs;
    private Text coinsText;
    private final ButtonSprite[] buyButtons = new ButtonSprite[KEYS.length];
    private final Text[] priceTexts = new Text[KEYS.length];

    /**
     * engine, fromMenu, world (the opener's world, 0 based) and fromGame are not read: the store
     * lists the same goods wherever it opens. backMenu is the menu child scene to give back to the
     * parent on close, or null.
     */
    public StoreScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, Engine engine,
	    boolean fromMenu, int world, MenuScene backMenu, boolean fromGame)
    {
	this.camera = camera;
	this.resourcesManager = resourcesManager;
	this.vbom = vbom;
	this.parentScene = parentScene;
	this.backMenu = backMenu;
	coinPrefs = resourcesManager.activity.getSharedPreferences("play_games", 0);
	billingPrefs = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", 0);
	createScene();
	resourcesManager.storeScene = this;
    }

    private void createScene()
    {
	setBackgroundEnabled(false);
	// Binds a touch to the area that got the down, so a buy button sees its own up.
	setTouchAreaBindingOnActionDownEnabled(true);

	// Every child is placed as an offset from the camera centre, which follows the player in a
	// level.
	Entity panel = new Entity();
	panel.setPosition(camera.getCenterX(), camera.getCenterY());
	attachChild(panel);

	Rectangle dim = new Rectangle(0, 0, 2400, 1408, vbom);
	dim.setColor(Color.BLACK);
	dim.setAlpha(0.6f);
	panel.attachChild(dim);
	Rectangle rim = new Rectangle(0, 0, 1040, 640, vbom);
	rim.setColor(0.91f, 0.71f, 0.24f);
	panel.attachChild(rim);
	Rectangle inner = new Rectangle(0, 0, 1024, 624, vbom);
	inner.setColor(0.36f, 0.22f, 0.08f);
	panel.attachChild(inner);

	// Room for the label and any int the coin count can reach.
	String coinsLabel = resourcesManager.activity.getString(R.string.coins) + ": ";
	coinsText = new Text(0, 270, resourcesManager.font, coinsLabel + coins(), coinsLabel.length() + 11, vbom);
	coinsText.setScale(0.6f);
	panel.attachChild(coinsText);

	String owned = resourcesManager.activity.getString(R.string.ach_unlocked);
	// Four goods on the upper row and three on the lower one, 240 apart.
	for (int i = 0; i < KEYS.length; i++)
	{
	    final int item = i;
	    float x = i < 4 ? -360 + 240 * i : -240 + 240 * (i - 4);
	    float y = i < 4 ? 150 : -120;

	    TiledSprite icon = new TiledSprite(x, y + 50, resourcesManager.storeIcons, vbom);
	    icon.setCurrentTileIndex(i);
	    panel.attachChild(icon);

	    Text name = new Text(x, y - 25, resourcesManager.fontSmall, resourcesManager.activity.getString(NAMES[i]), vbom);
	    name.setScale(0.5f);
	    panel.attachChild(name);

	    String price = String.valueOf(PRICES[i]);
	    priceTexts[i] = new Text(x, y - 60, resourcesManager.fontSmall, price, Math.max(price.length(), owned.length()), vbom);
	    priceTexts[i].setScale(0.7f);
	    panel.attachChild(priceTexts[i]);

	    buyButtons[i] = new ButtonSprite(x, y - 110, resourcesManager.buyButton, vbom)
	    {
		// Set on press and checked on release, so a purchase needs a press on this button.
		boolean canExecute = false;

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		{
		    super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		    if (pSceneTouchEvent.isActionDown())
		    {
			if (resourcesManager.bubble_sound != null)
			    resourcesManager.bubble_sound.play();
			canExecute = true;
		    } else if (pSceneTouchEvent.isActionUp() && canExecute)
		    {
			canExecute = false;
			buy(item);
		    }
		    return true;
		}
	    };
	    buyButtons[i].setScale(0.6f);
	    panel.attachChild(buyButtons[i]);
	    if (billingPrefs.getBoolean(KEYS[i], false))
		showOwned(i);
	    else
		registerTouchArea(buyButtons[i]);
	}

	ButtonSprite closeButton = new ButtonSprite(470, 270, resourcesManager.cancelbutton_region, vbom)
	{
	    @Override
	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	    {
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		if (pSceneTouchEvent.isActionUp())
		{
		    close();
		} else if (pSceneTouchEvent.isActionDown())
		{
		    if (resourcesManager.bubble_sound != null)
			resourcesManager.bubble_sound.play();
		}
		return true;
	    }
	};
	closeButton.setScale(0.5f);
	panel.attachChild(closeButton);
	registerTouchArea(closeButton);
    }

    private int coins()
    {
	return coinPrefs.getInt("coinsCollectedGP", 0);
    }

    /**
     * Takes the price and sets the good's flag when the player has enough coins; otherwise nothing
     * changes. Either way a toast tells the result.
     */
    private void buy(int item)
    {
	if (billingPrefs.getBoolean(KEYS[item], false))
	    return;
	int coins = coins();
	if (coins < PRICES[item])
	{
	    toast(R.string.store_purchase_no_coins);
	    return;
	}
	coinPrefs.edit().putInt("coinsCollectedGP", coins - PRICES[item]).commit();
	billingPrefs.edit().putBoolean(KEYS[item], true).commit();
	coinsText.setText(resourcesManager.activity.getString(R.string.coins) + ": " + coins());
	showOwned(item);
	unregisterTouchArea(buyButtons[item]);
	// A world bought while level select is open opens there at once; the menu reads the flag
	// when it is shown again.
	if (KEYS[item].startsWith("world_unlocked") && resourcesManager.lvlSelectScene != null)
	    resourcesManager.lvlSelectScene.updateUnlockedWorlds();
	toast(R.string.store_purchase_successfull);
	Achievements.evaluateAndNotify(resourcesManager.activity);
    }

    private void showOwned(int item)
    {
	buyButtons[item].setVisible(false);
	priceTexts[item].setText(resourcesManager.activity.getString(R.string.ach_unlocked));
    }

    private void toast(final int message)
    {
	resourcesManager.activity.runOnUiThread(new Runnable()
	{
	    @Override
	    public void run()
	    {
		Toast.makeText(resourcesManager.activity, resourcesManager.activity.getString(message), Toast.LENGTH_SHORT).show();
	    }
	});
    }

    /**
     * Leaves the store: the parent gets back its menu when one was given, otherwise its child scene
     * is cleared, and either way its touches work again.
     */
    private void close()
    {
	resourcesManager.storeScene = null;
	if (backMenu != null)
	    parentScene.setChildScene(backMenu);
	else
	    parentScene.clearChildScene();
    }
}
