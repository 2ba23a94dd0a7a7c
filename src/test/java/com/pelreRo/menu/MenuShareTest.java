/*
 * Share from the menu's share button: a list of WhatsApp, Facebook and more (the system chooser).
 * The first share gives 200 coins, later ones only thank the player.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.pelreRo.GameActivity;
import com.pelreRo.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuShareTest
{
    @Test
    public void theFirstShareGives200CoinsOnceAndLaterOnesANotice() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        GameActivity activity = Play.start();
        Play.waitFor(4);

        // "More": the system chooser, which reports the picked app back to the game
        Intent chooser = choose(activity, 2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(app.getString(com.privotix.superMaxWorld.R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, coins(app));
        // the system reports the picked app through the sender the chooser carries (key of SDK 35)
        IntentSender picked = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER", IntentSender.class);
        picked.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "Share")), null, null);
        Play.waitFor(0.1f);
        assertEquals(200, coins(app));
        assertEquals("Thanks for sharing! +200 coins", ShadowToast.getTextOfLatestToast());

        Intent whatsApp = choose(activity, 0);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals(200, coins(app));
        assertEquals("Thanks for sharing!", ShadowToast.getTextOfLatestToast());

        assertEquals("com.facebook.katana", choose(activity, 1).getPackage());
        assertEquals(200, coins(app));
    }

    /** Taps share, picks the given choice of the three and returns the activity it started. */
    private static Intent choose(GameActivity activity, int which)
    {
        ShadowToast.reset();
        Play.tap(352, 55);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] { "WhatsApp", "Facebook", "More" }, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(which);
        Play.waitFor(0.1f);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int coins(Context app)
    {
        return app.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0);
    }
}
