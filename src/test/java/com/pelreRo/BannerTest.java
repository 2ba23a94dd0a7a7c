/* The banner shows only while level select is up. */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.pelreRo.manager.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
    @Test
    public void bannerOnlyOnLevelSelect()
    {
        GameActivity activity = Play.start();
        // A "us" SIM, unlike the consent test's "de", lets level select show the banner without
        // asking first.
        Ads.simCountry(activity, "us");
        Play.waitFor(3);
        // Three seconds in, the splash or menu is up and no banner view has been added yet.
        assertNull(Ads.banner(activity));

        Ads.levelSelect();
        assertEquals(SceneManager.SceneType.SCENE_LEVELSELECT, SceneManager.getInstance().getCurrentSceneType());
        assertNotNull(Ads.banner(activity));
        assertEquals(View.VISIBLE, Ads.banner(activity).getVisibility());

        Play.back();
        Play.waitFor(1);
        assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
        // Leaving level select hides the banner as GONE rather than removing it, so Ads.banner
        // still finds the view.
        assertEquals(View.GONE, Ads.banner(activity).getVisibility());
    }
}
