/*
 * The start: launches GameActivity under Robolectric (the host), then runs the steps given in the
 * "steps" property ("wait 3; tap 600 95; drag 900 300 300 300; down 250 90; up 250 90; back;
 * dialog Accept"), printing after each step what the screen shows: the engine's listing, then
 * what Android shows beside it (toasts, open dialogs, started activities, visible views) and what
 * the ad and billing stand-ins reported. "qualifiers" starts it as on a device with that language
 * and region; "data" keeps the saved preferences in a folder between runs. When the program ends
 * itself, the start says so and stops. Without steps it shows the splash, then the main menu, and
 * checks that the program started into the main menu.
 */
package com.pelreRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreRo.manager.ResourcesManager;
import com.pelreRo.manager.SceneManager;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class GameStart
{
    private Integer exitStatus;
    private int toastsSeen;

    @Test
    @SuppressWarnings("removal")
    public void startsIntoTheMainMenu() throws IOException
    {
        String steps = System.getProperty("steps", "");
        String qualifiers = System.getProperty("qualifiers", "");
        String data = System.getProperty("data", "");
        Application app = RuntimeEnvironment.getApplication();
        File prefs = new File(app.getDataDir(), "shared_prefs");
        if (!qualifiers.isEmpty())
        {
            RuntimeEnvironment.setQualifiers(qualifiers);
            Locale.setDefault(app.getResources().getConfiguration().getLocales().get(0));
        }
        if (!data.isEmpty())
            copy(new File(data), prefs);
        Play.start();
        show("start", "");
        if (steps.trim().isEmpty())
        {
            Play.waitFor(4);
            String menu = show("wait 4", "");
            assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
            assertTrue(menu, menu.contains("Text"));
            save(data, prefs);
            return;
        }
        PrintStream out = System.out;
        System.setSecurityManager(new SecurityManager()
        {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { exitStatus = status; throw new SecurityException("exit " + status); }
        });
        try
        {
            for (String step : steps.split(";"))
            {
                ByteArrayOutputStream reported = new ByteArrayOutputStream();
                System.setOut(new PrintStream(reported, true));
                try
                {
                    run(step.trim());
                }
                catch (SecurityException e)
                {
                    if (exitStatus == null)
                        throw e;
                }
                finally
                {
                    System.setOut(out);
                }
                if (exitStatus != null)
                {
                    System.out.println("== " + step.trim() + "\nthe program ended with status " + exitStatus + "\n" + reported);
                    break;
                }
                show(step.trim(), reported.toString());
            }
        }
        finally
        {
            System.setSecurityManager(null);
        }
        save(data, prefs);
    }

    private static void run(String step)
    {
        String[] w = step.split("\\s+");
        switch (w[0])
        {
        case "wait": Play.waitFor(Float.parseFloat(w[1])); break;
        case "tap": Play.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
        case "drag": Play.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
        case "down": Play.send(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
        case "up": Play.send(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
        case "back": Play.back(); break;
        case "dialog": answer(step.substring("dialog".length()).trim()); break;
        default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Presses the list item or button of the open dialog whose text is the given one. */
    private static void answer(String text)
    {
        for (Dialog d : openDialogs())
        {
            if (d instanceof AlertDialog)
            {
                CharSequence[] items = items((AlertDialog) d);
                for (int i = 0; items != null && i < items.length; i++)
                {
                    if (text.contentEquals(items[i]))
                    {
                        ((ShadowAlertDialog) Shadow.extract(d)).clickOnItem(i);
                        Play.waitFor(0.1f);
                        return;
                    }
                }
                for (Button b : buttons((AlertDialog) d))
                {
                    if (text.contentEquals(b.getText()))
                    {
                        b.performClick();
                        Play.waitFor(0.1f);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no open dialog shows " + text);
    }

    /** The dialog's list items, or null when it has no list. */
    private static CharSequence[] items(AlertDialog d)
    {
        return d.getListView() == null ? null : ((ShadowAlertDialog) Shadow.extract(d)).getItems();
    }

    /** The dialog's buttons that show. */
    private static List<Button> buttons(AlertDialog d)
    {
        return IntStream.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
                .mapToObj(d::getButton).filter(b -> b != null && b.isShown()).toList();
    }

    private static List<Dialog> openDialogs()
    {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).toList();
    }

    /** Prints the step, the engine's listing, what Android shows and what the stand-ins reported. */
    private String show(String step, String reported)
    {
        String frame = Play.frame();
        StringBuilder android = new StringBuilder();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast t : toasts.subList(toastsSeen, toasts.size()))
            android.append("toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(t), "text")).append('\n');
        toastsSeen = toasts.size();
        for (Dialog d : openDialogs())
        {
            android.append("dialog:");
            if (d instanceof AlertDialog)
            {
                ShadowAlertDialog shadow = Shadow.extract(d);
                android.append(" title \"").append(shadow.getTitle()).append('"');
                if (shadow.getMessage() != null && shadow.getMessage().length() > 0)
                    android.append(" message \"").append(shadow.getMessage()).append('"');
                if (items((AlertDialog) d) != null)
                    android.append(" items ").append(Arrays.toString(items((AlertDialog) d)));
                for (Button b : buttons((AlertDialog) d))
                    android.append(" button \"").append(b.getText()).append('"');
            }
            android.append('\n');
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
        {
            Intent shared = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : i;
            android.append("activity: ").append(i.getAction()).append(" package ").append(i.getPackage()).append(" data ").append(i.getData())
                    .append(" text \"").append(shared == null ? null : shared.getStringExtra(Intent.EXTRA_TEXT)).append("\"\n");
        }
        views(ResourcesManager.getInstance().activity.getWindow().getDecorView(), android);
        System.out.println("== " + step + " (" + SceneManager.getInstance().getCurrentSceneType() + ")\n" + frame + android + reported);
        return frame;
    }

    /** A line for each visible Android view other than the game's, by kind, with its text. */
    private static void views(View v, StringBuilder out)
    {
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), out);
        }
        else if (v.isShown() && !(v instanceof RenderSurfaceView))
        {
            out.append("view: ").append(v.getClass().getSimpleName());
            if (v instanceof TextView)
                out.append(" \"").append(((TextView) v).getText()).append('"');
            out.append('\n');
        }
    }

    /** Copies the preference files of one folder into another. */
    private static void copy(File from, File to) throws IOException
    {
        File[] files = from.listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null)
            return;
        to.mkdirs();
        for (File f : files)
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Writes the saved preferences back to the data folder, once pending writes are done. */
    private static void save(String data, File prefs) throws IOException
    {
        if (data.isEmpty())
            return;
        QueuedWork.waitToFinish();
        copy(prefs, new File(data));
    }
}
