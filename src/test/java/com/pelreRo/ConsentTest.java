/* Ads in a consent region: level select asks once, and a stored decline keeps ads off without asking again. */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest
{
    @Test
    public void asksInConsentRegionAndKeepsTheDecline()
    {
        GameActivity activity = Play.start();
        // A "de" SIM puts the device in a consent region, so level select asks before showing ads.
        Ads.simCountry(activity, "de");
        Play.waitFor(3);
        // Startup alone does not ask.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Ads.levelSelect();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Play.waitFor(1);
        // The decline is stored as answer 2 under "ads_consent". The 0 default would mean nothing
        // was stored.
        assertEquals(2, activity.getSharedPreferences("ads_consent", 0).getInt("answer", 0));
        // After a decline, no banner view is added at all.
        assertNull(Ads.banner(activity));

        Play.back();
        Play.waitFor(1);
        Ads.levelSelect();
        // The latest dialog is still the first one, so the second visit read the stored answer and
        // opened no new dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(Ads.banner(activity));
    }
}
