/*
 * Exit: the menu's exit button and the back key on the menu end the process with status 0. A
 * security manager stands in for the end, so the JVM of the test run goes on.
 */
package com.pelreRo.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelreRo.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuExitTest
{
    /**
     * checkExit adds each status here in order, so the two exits can be checked together at the
     * end.
     */
    private final List<Integer> exits = new ArrayList<>();

    @Test
    @SuppressWarnings("removal")
    public void exitButtonAndBackKeyEndTheProcess()
    {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("daily_reward", 0).edit().putInt("lastClaimKey", 99991231).commit();
        Play.start();
        Play.waitFor(4);
        String menu = Play.frame();
        // The exit button is found by its place in the frame: the text after " at " up to the
        // line's end, split into x and y.
        String line = menu.substring(menu.indexOf("menu_exit_small"));
        String[] at = line.substring(line.indexOf(" at ") + 4, line.indexOf('\n')).split(",");
        // The manager is set only once the menu is up; checkPermission allows everything, so only
        // exit is caught.
        System.setSecurityManager(new SecurityManager()
        {
            @Override public void checkPermission(Permission perm) {}
            // Throwing after recording keeps System.exit from ending the test JVM.
            @Override public void checkExit(int status) { exits.add(status); throw new SecurityException("exit"); }
        });
        try
        {
            // Each action runs in its own tryRun, so the back key still runs after the tap's exit
            // throws.
            tryRun(() -> Play.tap(Float.parseFloat(at[0]), Float.parseFloat(at[1])));
            tryRun(Play::back);
        }
        finally
        {
            // Removed in finally so the rest of the run exits normally even if a tap fails.
            System.setSecurityManager(null);
        }
        assertEquals("[0, 0]", exits.toString());
    }

    private static void tryRun(Runnable r)
    {
        // Any other SecurityException fails here on its message.
        try { r.run(); } catch (SecurityException e) { assertTrue(e.getMessage(), e.getMessage().equals("exit")); }
    }
}
