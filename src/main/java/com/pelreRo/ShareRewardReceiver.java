/*
 * Receives the broadcast sent after a share target is picked and gives a one-time coin reward. The
 * reward is granted only when the intent names the chosen component; grant() can also be called
 * directly.
 */
package com.pelreRo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.privotix.superMaxWorld.R;

public class ShareRewardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        ComponentName chosen;
        if (Build.VERSION.SDK_INT >= 33) {
            chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class);
        } else {
            chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        }
        // With no chosen component in the intent, nothing is granted.
        if (chosen == null) {
            return;
        }

        grant(context);
    }

    /**
     * Adds 200 coins to the "play_games" store once, then sets a flag so later calls only show a
     * notice. commit() writes the coins before the flag.
     */
    public static void grant(Context context) {
        SharedPreferences share = context.getSharedPreferences(
                "share_reward", Context.MODE_PRIVATE);
        if (share.getBoolean("reward_claimed", false)) {
            Toast.makeText(context, context.getString(R.string.share_done_toast),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences game = context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
        int coins = game.getInt("coinsCollectedGP", 0)
                + 200;
        game.edit().putInt("coinsCollectedGP", coins).commit();

        share.edit().putBoolean("reward_claimed", true).commit();
        Toast.makeText(context,
                String.format(context.getString(R.string.share_reward_toast),
                        Integer.valueOf(200)),
                Toast.LENGTH_LONG).show();
    }
}
