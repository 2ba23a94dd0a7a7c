/*
 * Runs a seven-day daily reward streak stored in the "daily_reward" preferences. pendingDay() uses
 * the last claim's date key and the stored streak to decide which day is due, and claim() adds
 * that day's coins to "coinsCollectedGP" in "play_games" before saving today's key and the new
 * streak.
 */
package com.pelreRo.extras;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/** Award les coins du jour (7 jours, streak). Les coins s'ajoutent a
 * "coinsCollectedGP". */
public final class DailyReward {
	private static final String PREFS = "daily_reward";
	public static final int[] COINS = {50, 75, 100, 150, 200, 300, 500};

	private DailyReward() {}

	private static int dayKey(Calendar c) {
		// Packs a date as year*10000 + month*100 + day, so larger keys are always later days and
		// plain int comparison works.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Jour a reclamer (1..7), ou 0 si deja reclame aujourd'hui. */
	public static int pendingDay(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFS, 0);
		int last = p.getInt("lastClaimKey", 0);
		int streak = p.getInt("streak", 0);
		// A last key equal to or later than today means today is already claimed; this also covers
		// a clock set back.
		if (last >= dayKey(Calendar.getInstance()))
			return 0;
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DATE, -1);
		// The streak continues only if the last claim was yesterday: streak 3 gives day 4, and
		// streak 7 gives 7 % 7 + 1 = 1, which wraps around. Any gap starts again at day 1.
		return (last == dayKey(y) && streak >= 1) ? (streak % COINS.length) + 1 : 1;
	}

	/** Reclame la recompense du jour. Retourne les coins gagnes (0 si rien). */
	public static int claim(Context c) {
		int day = pendingDay(c);
		if (day == 0)
			return 0;
		int coins = COINS[day - 1];
		SharedPreferences play = c.getSharedPreferences("play_games", 0);
		play.edit().putInt("coinsCollectedGP", play.getInt("coinsCollectedGP", 0) + coins).commit();
		c.getSharedPreferences(PREFS, 0).edit()
				.putInt("lastClaimKey", dayKey(Calendar.getInstance()))
				.putInt("streak", day).commit();
		return coins;
	}
}
