/*
 * Unlocks achievements by reading progress the rest of the game has saved in several
 * SharedPreferences files, and marks each goal that is met as true in the achievements file under
 * its id. evaluate sums per-world level, star and three-star counts from worldStats, reads the
 * daily streak, the shop purchase flags and a coin counter, then tests every locked Def with met.
 * Unlocks are only ever added, never cleared. evaluate returns the names added in that pass, which
 * evaluateAndNotify shows as toasts, while isUnlocked and unlockedCount read the stored flags for
 * display.
 */
package com.pelreRo.extras;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.privotix.superMaxWorld.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Achievement definitions + unlock evaluation. Unlock state persists in its own
 * SharedPreferences ("achievements"). Progress is computed from the game's own
 * storage (level points, shop, daily streak, coins).
 */
public final class Achievements
{

    private Achievements(){}

    public static final class Def
    {
        public final String id; // also the SharedPreferences key
        public final int nameRes;
        public final int descRes;

        Def(String id, int nameRes, int descRes)
        {
            this.id = id;
            this.nameRes = nameRes;
            this.descRes = descRes;
        }
    }

    /**
     * The order here is the display order of the paged window; an id added here also needs a case
     * in met, or it stays locked forever.
     */
    public static final Def[] ALL = new Def[]{
            new Def("lv1", R.string.ach_lv1_n, R.string.ach_lv1_d),
            new Def("lv5", R.string.ach_lv5_n, R.string.ach_lv5_d),
            new Def("lv10", R.string.ach_lv10_n, R.string.ach_lv10_d),
            new Def("lv20", R.string.ach_lv20_n, R.string.ach_lv20_d),
            new Def("lv40", R.string.ach_lv40_n, R.string.ach_lv40_d),
            new Def("st10", R.string.ach_st10_n, R.string.ach_st10_d),
            new Def("st50", R.string.ach_st50_n, R.string.ach_st50_d),
            new Def("st100", R.string.ach_st100_n, R.string.ach_st100_d),
            new Def("three1", R.string.ach_three1_n, R.string.ach_three1_d),
            new Def("three10", R.string.ach_three10_n, R.string.ach_three10_d),
            new Def("w1", R.string.ach_w1_n, R.string.ach_w1_d),
            new Def("w2", R.string.ach_w2_n, R.string.ach_w2_d),
            new Def("daily3", R.string.ach_daily3_n, R.string.ach_daily3_d),
            new Def("daily7", R.string.ach_daily7_n, R.string.ach_daily7_d),
            new Def("shop1", R.string.ach_shop1_n, R.string.ach_shop1_d),
            new Def("shop4", R.string.ach_shop4_n, R.string.ach_shop4_d),
            new Def("coins1000", R.string.ach_coins1000_n, R.string.ach_coins1000_d)
    };

    private static final String PREFS = "achievements";

    /** Returns {levels, stars, three-star levels} parsed from a world's saved points. */
    private static int[] worldStats(SharedPreferences lvl, int world)
    {
        // Saved points are ';'-separated entries whose second ','-field is the star count;
        // "1,3;2,1;3,x" gives 3 levels, 4 stars and 1 three-star level, because any entry with two
        // fields counts as a level even when its stars don't parse or fall outside 1 to 3.
        int levels = 0, stars = 0, threes = 0;
        String pts = lvl.getString("points" + world, "");
        if (!pts.isEmpty())
        {
            for (String e : pts.split(";"))
            {
                String[] p = e.split(",");
                if (p.length < 2) continue;
                levels++;
                try
                {
                    int s = Integer.parseInt(p[1].trim());
                    if (s >= 1 && s <= 3) { stars += s; if (s == 3) threes++; }
                }
                catch (NumberFormatException ignored) {}
            }
        }
        return new int[]{levels, stars, threes};
    }

    private static boolean met(String id, int levels, int stars, int threes, int w1, int w2, int streak, int shopItems, int coinsGpg)
    {
        // Each id maps to one fixed threshold; w1 and w2 need 20 levels in the first or second
        // world alone, and an unknown id returns false.
        switch (id)
        {
            case "lv1": return levels >= 1;
            case "lv5": return levels >= 5;
            case "lv10": return levels >= 10;
            case "lv20": return levels >= 20;
            case "lv40": return levels >= 40;
            case "st10": return stars >= 10;
            case "st50": return stars >= 50;
            case "st100": return stars >= 100;
            case "three1": return threes >= 1;
            case "three10": return threes >= 10;
            case "w1": return w1 >= 20;
            case "w2": return w2 >= 20;
            case "daily3": return streak >= 3;
            case "daily7": return streak >= 7;
            case "shop1": return shopItems >= 1;
            case "shop4": return shopItems >= 4;
            case "coins1000": return coinsGpg >= 1000;
            default: return false;
        }
    }

    /** Recompute unlocks from saved progress; returns the names of achievements newly unlocked now. */
    public static List<String> evaluate(Context ctx)
    {
        List<String> fresh = new ArrayList<String>();
        try
        {
            SharedPreferences lvl = ctx.getSharedPreferences("levels", Context.MODE_PRIVATE);
            int levels = 0, stars = 0, threes = 0, w1 = 0, w2 = 0;
            // Worlds 0 to 5 are summed; w1 and w2 keep only the level counts of worlds 0 and 1.
            for (int w = 0; w < 6; w++)
            {
                int[] ls = worldStats(lvl, w);
                levels += ls[0];
                stars += ls[1];
                threes += ls[2];
                if (w == 0) w1 = ls[0];
                if (w == 1) w2 = ls[0];
            }

            int streak = ctx.getSharedPreferences("daily_reward", Context.MODE_PRIVATE).getInt("streak", 0);

            SharedPreferences billing = ctx.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);
            String[] items = new String[]{"mushroom", "flower", "star", "hidden_block"};
            int shopItems = 0;
            // shopItems counts how many of the four purchase flags are set, so shop4 needs all of
            // them.
            for (String it : items)
            {
                if (billing.getBoolean(it, false)) shopItems++;
            }

            int coinsGpg = ctx.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt("coinsCollectedGP", 0);

            SharedPreferences ach = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = ach.edit();
            for (Def d : ALL)
            {
                // Ids that are already unlocked are skipped, so a name appears in the result only
                // in the pass that first unlocks it.
                if (ach.getBoolean(d.id, false)) continue;
                if (met(d.id, levels, stars, threes, w1, w2, streak, shopItems, coinsGpg))
                {
                    e.putBoolean(d.id, true);
                    fresh.add(ctx.getString(d.nameRes));
                }
            }
            // commit writes synchronously; if anything above throws, the exception is swallowed,
            // nothing is committed and the names gathered so far are returned.
            e.commit();
        }
        catch (Exception ignored) {}
        return fresh;
    }

    public static boolean isUnlocked(Context ctx, String id)
    {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(id, false);
    }

    public static int unlockedCount(Context ctx)
    {
        int c = 0;
        // Counts only ids listed in ALL, reading the flag once per entry.
        for (Def d : ALL) if (isUnlocked(ctx, d.id)) c++;
        return c;
    }

    /** Evaluate and toast any newly unlocked achievements. */
    public static void evaluateAndNotify(final Activity act)
    {
        // Evaluation runs on the caller's thread; only the toasts are posted to the UI thread, one
        // long toast per new name.
        final List<String> fresh = evaluate(act);
        if (fresh.isEmpty()) return;
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (String n : fresh)
                {
                    Toast.makeText(act, act.getString(R.string.ach_toast, n), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
