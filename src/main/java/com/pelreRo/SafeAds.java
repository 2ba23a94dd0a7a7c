/*
 * Wraps the game view in a vertical layout with a privacy row on top and, once ads start, a
 * LevelPlay banner below, and manages the rewarded and interstitial ads for the game. The first
 * call to setVisible(true) or requestRewardedLoad starts the flow: check the region, read any
 * stored consent or ask for it, then initialize LevelPlay and create the banner, rewarded and
 * interstitial ads. A generation counter ties each consent or init attempt to its callbacks, so a
 * later attempt or destroy() makes older callbacks do nothing. Interstitials also pass per-install
 * time and daily-count rules kept in the "ad_rules" preferences, and a purchase reported by
 * RemoveAdsBilling removes the banner and stops interstitials.
 */
package com.pelreRo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privotix.superMaxWorld.R;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.LevelPlayPrivacySettings;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SafeAds {

    private static final String TAG = "BakarAds";

    private static final String CONSENT_PREFS = "ads_consent";
    /**
     * Two-letter upper-case country codes; a match against any device country signal means the
     * consent dialog is needed before ads start.
     */
    private static final Set<String> CONSENT_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR",
            "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH",
            "GF", "GP", "MQ", "RE", "YT", "BL", "MF", "PM", "AX", "GI"
    ));

    private final GameActivity activity;
    private final LinearLayout layout;
    private LevelPlayBannerAdView banner;
    private final Button privacy;
    private LevelPlayRewardedAd rewardedAd;
    private LevelPlayInterstitialAd interstitialAd;

    private boolean visible;
    /**
     * initStarted is set while LevelPlay.init is pending and cleared on init failure; initialized
     * is set only once init succeeds for the current generation, so both are checked to avoid
     * starting init twice.
     */
    private boolean initStarted;
    private boolean initialized;
    private boolean destroyed;

    // Bumped on each consent flow and on destroy so stale callbacks are ignored.
    private int generation;

    private boolean sawRegionSignal;
    private boolean gdprRegion;

    /**
     * rewardedLoading blocks overlapping loadAd calls; rewardedReady is set by the load callback
     * and cleared on close or display failure.
     */
    private boolean rewardedLoading;
    private boolean rewardedReady;
    /**
     * Callback saved by showRewarded and run only after close if onAdRewarded fired in between;
     * rewardEarned records that event.
     */
    private Runnable pendingReward;
    private boolean rewardEarned;

    private boolean interstitialLoading;
    private boolean interstitialReady;
    /**
     * Consecutive interstitial load failures, reset to 0 on a successful load; only the first
     * failure schedules a delayed retry.
     */
    private int interstitialFailStreak;

    /**
     * Time of the last interstitial shown, kept only in memory, so the 120-second gap starts fresh
     * each time this object is created.
     */
    private long lastInterstitialAt;

    private RemoveAdsBilling billing;
    private boolean adsRemoved;
    private String removePrice;

    /**
     * True while the consent dialog is open; it stops setVisible and requestRewardedLoad from
     * opening a second dialog.
     */
    private boolean consentInFlight;

    /**
     * Must run on the UI thread, since it replaces the activity's content view; it also reads the
     * cached purchase state before billing starts so the first banner decision already knows about
     * an earlier purchase.
     */
    public SafeAds(final GameActivity activity, View gamePanel) {
        this.activity = activity;
        // A view can belong to only one parent, so the game panel is detached from its current
        // parent before being added to the new layout.
        ViewGroup parent = (ViewGroup) gamePanel.getParent();
        if (parent != null) {
            parent.removeView(gamePanel);
        }

        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        privacy = new Button(activity);
        privacy.setText(activity.getString(R.string.privacy_settings));
        privacy.setTextSize(12);
        privacy.setVisibility(View.GONE);
        // Converts 40 dp to pixels; for example, at density 2.75 the button row is 110 px tall.
        int buttonHeight = (int) (40 * activity.getResources().getDisplayMetrics().density);
        LinearLayout privacyRow = new LinearLayout(activity);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.addView(privacy, new LinearLayout.LayoutParams(
                0, buttonHeight, 1f));
        layout.addView(privacyRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Height 0 with weight 1 gives the game panel all space left over by the privacy row and
        // any banner added later.
        layout.addView(gamePanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1f));

        activity.setContentView(layout);

        // Billing may report a change later, for example after a purchase or refresh; each report
        // updates the flag and price and strips the banner if ads are now removed.
        billing = new RemoveAdsBilling(activity, new RemoveAdsBilling.Listener() {
            @Override
            public void onStateChanged(boolean removed, String price) {
                adsRemoved = removed;
                removePrice = price;
                applyRemoveState();
            }
        });
        adsRemoved = billing.cachedAdsRemoved();
        billing.start();
    }

    /**
     * Does nothing unless ads are removed; the banner is destroyed and detached, while rewarded
     * ads stay available because loadRewarded does not check adsRemoved.
     */
    private void applyRemoveState() {
        if (destroyed || !adsRemoved) {
            return;
        }

        if (banner != null) {
            banner.destroy();
            layout.removeView(banner);
            banner = null;
        }
    }

    public boolean canOfferRemoveAds() {
        return keysConfigured() && !adsRemoved;
    }

    public void buyRemoveAds() {
        if (billing == null) {
            return;
        }
        billing.buy();
    }

    private boolean keysConfigured() {
        return !"YOUR_LEVELPLAY_APP_KEY".startsWith("REPLACE");
    }

    /**
     * The flag is stored even after destroy, and createBanner reads it for the banner's first
     * visibility, so calls made before ads start still take effect.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (destroyed) {
            return;
        }

        // Showing the view starts consent at most once at a time: not after init has begun or
        // finished, and not while the dialog is open.
        if (visible && !initialized && !initStarted && !consentInFlight) {
            Log.i(TAG, "level menu shown, starting consent flow, ADS_ENABLED=true");
            gatherConsent();
        }

        updatePrivacyButton();
        if (banner != null) {
            banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePrivacyButton() {
        privacy.setVisibility(View.GONE);
    }

    /**
     * Banner refresh pauses and resumes with the activity; resume also asks billing to recheck the
     * purchase state.
     */
    public void pause() {
        if (banner != null) {
            banner.pauseAutoRefresh();
        }
    }

    public void resume() {
        if (banner != null) {
            banner.resumeAutoRefresh();
        }
        if (billing != null) {
            billing.refresh();
        }
    }

    /**
     * Stored consent: 0 means never asked, 1 means accepted, 2 means declined.
     */
    private int consentAnswer() {
        return activity.getSharedPreferences(CONSENT_PREFS, Activity.MODE_PRIVATE)
                .getInt("answer", 0);
    }

    // Consent is required when any country signal is in the list, or when no signal is known.
    private boolean consentRequired() {
        boolean regionKnown = false;

        // Signals are checked in order: SIM country, network country, then the default locale's
        // country; any may be empty or missing.
        ArrayList<String> signals = new ArrayList<String>();
        try {
            TelephonyManager telephony = (TelephonyManager)
                    activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                signals.add(telephony.getSimCountryIso());
                signals.add(telephony.getNetworkCountryIso());
            }
        } catch (Throwable t) {
            Log.i(TAG, "consent: telephony country failed " + t);
        }
        try {
            signals.add(Locale.getDefault().getCountry());
        } catch (Throwable t) {
        }

        for (String signal : signals) {
            if (signal == null) {
                continue;
            }
            // Values are trimmed and upper-cased, and anything not exactly two letters long is
            // skipped; for example, " de" becomes "DE" and returns true at once.
            String code = signal.trim().toUpperCase(Locale.US);
            if (code.length() != 2) {
                continue;
            }
            if (CONSENT_REGIONS.contains(code)) {
                Log.i(TAG, "consent: region signal " + code + " requires dialog");
                return true;
            }
            // A valid code outside the list marks the region as known but does not end the loop,
            // so a later signal can still require consent; for example, SIM "US" and locale "FR"
            // still gives true.
            regionKnown = true;
        }
        if (!regionKnown) {
            Log.i(TAG, "consent: region unknown, asking to be safe");
        }
        gdprRegion = !regionKnown;
        return !regionKnown;
    }

    private void gatherConsent() {
        if (destroyed || !keysConfigured()) {
            return;
        }
        // Each attempt gets a new generation number; startAds and its init callback run only while
        // that number is still current.
        final int gen = ++generation;

        // Regions outside the list start ads directly, with no stored answer read or written.
        if (!consentRequired()) {
            Log.i(TAG, "consent: region outside EEA/UK/CH, starting ads without dialog");
            startAds(gen);
            return;
        }

        int stored = consentAnswer();
        Log.i(TAG, "consent: stored answer=" + stored);
        if (stored == 1) {
            startAds(gen);
            return;
        }
        // A stored decline keeps ads off and shows no dialog; with answer 2 in storage, only a new
        // answer through answered() could change that.
        if (stored == 2) {
            return;
        }

        // The flag is set before the dialog is posted, so a call arriving before it appears does
        // not start a second one.
        consentInFlight = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.consent_title))
                            .setMessage(activity.getString(R.string.consent_message))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.consent_accept),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            answered(gen, 1);
                                        }
                                    })
                            .setNegativeButton(activity.getString(R.string.consent_decline),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            answered(gen, 2);
                                        }
                                    })
                            .show();
                } catch (Exception e) {
                    // If the dialog cannot be shown, the flag is cleared so a later setVisible or
                    // rewarded request can try again.
                    consentInFlight = false;
                    Log.i(TAG, "consent: dialog failed " + e);
                }
            }
        });
    }

    /**
     * commit() writes the answer to storage right away, before startAds reads it back through
     * consentAnswer to set the GDPR flag.
     */
    private void answered(int gen, int answer) {
        activity.getSharedPreferences(CONSENT_PREFS, Activity.MODE_PRIVATE)
                .edit()
                .putInt("answer", answer)
                .commit();
        consentInFlight = false;
        Log.i(TAG, "consent: player answered "
                + (answer == 1 ? "accept" : "decline"));
        // A decline saves 2 and stops here; ads do not start in this session or any later one
        // unless the stored value changes.
        if (answer == 1 && !destroyed) {
            startAds(gen);
        }
    }

    private void startAds(final int gen) {
        // The generation check drops requests from an earlier consent attempt, and the init flags
        // stop a second LevelPlay.init.
        if (initialized || initStarted || destroyed || gen != generation) {
            return;
        }
        initStarted = true;
        Log.i(TAG, "ads: initializing LevelPlay");

        LevelPlayPrivacySettings.setCOPPA(false);
        // The region is checked again here so the GDPR flag is passed only where consent was
        // required, with the stored answer as its value.
        if (consentRequired()) {
            LevelPlayPrivacySettings.setGDPRConsent(consentAnswer() == 1);
        }

        LevelPlayInitRequest initRequest =
                new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY")
                        .build();
        LevelPlay.init(activity, initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitFailed(LevelPlayInitError error) {
                Log.i(TAG, "ads: init FAILED " + error);
                // Clearing initStarted lets a later setVisible or requestRewardedLoad run the
                // consent flow and init again.
                initStarted = false;
            }

            @Override
            public void onInitSuccess(LevelPlayConfiguration configuration) {
                Log.i(TAG, "ads: LevelPlay initialized");
                // Ad objects and views are created on the UI thread; the generation check drops a
                // success that arrives after destroy() or after a newer consent attempt.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || gen != generation) {
                            return;
                        }
                        initialized = true;
                        createBanner();
                        loadRewarded();
                        loadInterstitial();
                    }
                });
            }
        });
    }

    /**
     * Skips creation if a banner already exists or ads were bought; adding it after the game panel
     * puts it at the bottom of the layout.
     */
    private void createBanner() {
        if (banner != null || adsRemoved) {
            return;
        }
        LevelPlayBannerAdView.Config bannerConfig =
                new LevelPlayBannerAdView.Config.Builder()
                        .setAdSize(LevelPlayAdSize.BANNER)
                        .build();
        banner = new LevelPlayBannerAdView(activity,
                "YOUR_BANNER_AD_UNIT_ID", bannerConfig);
        layout.addView(banner, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        banner.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                Log.i(TAG, "banner: loaded");
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                Log.i(TAG, "banner: FAILED " + error);
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError error) {
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdExpanded(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdCollapsed(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdLeftApplication(LevelPlayAdInfo adInfo) {
            }
        });
        banner.loadAd();
    }

    /**
     * Creates the rewarded ad and its listener once and reuses them; later calls only start a new
     * load, and the load flag prevents overlapping loads.
     */
    private void loadRewarded() {
        if (destroyed || !initialized || rewardedLoading) {
            return;
        }
        if (rewardedAd == null) {
            rewardedAd = new LevelPlayRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
            rewardedAd.setListener(new LevelPlayRewardedAdListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    rewardedLoading = false;
                    rewardedReady = true;
                    Log.i(TAG, "rewarded: loaded");
                }

                @Override
                public void onAdLoadFailed(LevelPlayAdError error) {
                    rewardedLoading = false;
                    rewardedReady = false;
                    Log.i(TAG, "rewarded: FAILED " + error);
                }

                @Override
                public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                    // If display fails, the pending reward is dropped without running and a new
                    // load starts.
                    pendingReward = null;
                    rewardedReady = false;
                    loadRewarded();
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo adInfo) {
                }

                @Override
                public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                }

                @Override
                public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
                    rewardEarned = true;
                }

                @Override
                public void onAdClosed(LevelPlayAdInfo adInfo) {
                    // State is read and cleared, and the next load started, before the reward
                    // runs, so a reward callback that calls showRewarded or isRewardedReady sees
                    // consistent state.
                    boolean earned = rewardEarned;
                    rewardEarned = false;
                    Runnable reward = pendingReward;
                    pendingReward = null;
                    rewardedReady = false;
                    loadRewarded();
                    if (earned && reward != null && !destroyed) {
                        reward.run();
                    }
                }
            });
        }
        rewardedLoading = true;
        rewardedAd.loadAd();
    }

    /**
     * Before init this starts the consent flow, the same as showing the view; after init it
     * reloads only when no ad is ready, or the loaded one has expired in the SDK.
     */
    public void requestRewardedLoad() {
        if (destroyed) {
            return;
        }
        if (initialized) {
            if (!rewardedReady || !rewardedAd.isAdReady()) {
                loadRewarded();
            }
        } else if (!initStarted && !consentInFlight) {
            gatherConsent();
        }
    }

    /**
     * Needs both this object's ready flag and the SDK's isAdReady, since an ad can expire between
     * the load callback and this check.
     */
    public boolean isRewardedReady() {
        return !destroyed && initialized && rewardedReady && rewardedAd != null
                && rewardedAd.isAdReady();
    }

    /**
     * Clears rewardEarned before showing, so a reward from an earlier show cannot satisfy this
     * one.
     */
    public void showRewarded(Runnable onReward) {
        if (!isRewardedReady()) {
            return;
        }
        rewardEarned = false;
        pendingReward = onReward;
        rewardedAd.showAd(activity);
    }

    /**
     * Unlike rewarded ads, interstitials are never loaded once ads are removed.
     */
    public void loadInterstitial() {
        if (destroyed || !initialized || adsRemoved || interstitialLoading) {
            return;
        }
        if (interstitialAd == null) {
            interstitialAd = new LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    interstitialLoading = false;
                    interstitialReady = true;
                    interstitialFailStreak = 0;
                    Log.i(TAG, "interstitial: loaded");
                }

                @Override
                public void onAdLoadFailed(LevelPlayAdError error) {
                    interstitialLoading = false;
                    interstitialReady = false;
                    Log.i(TAG, "interstitial: FAILED " + error);
                    // Only the first failure in a row schedules a retry, 60 seconds later on the
                    // main thread; later failures wait for the next close or an explicit request.
                    interstitialFailStreak++;
                    if (interstitialFailStreak == 1 && !destroyed) {
                        Log.i(TAG, "interstitial: one retry in 60s");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed && !interstitialReady) {
                                    loadInterstitial();
                                }
                            }
                        }, 60000);
                    }
                }

                @Override
                public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                }

                @Override
                public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                    interstitialReady = false;
                    loadInterstitial();
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo adInfo) {
                }

                @Override
                public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                }

                @Override
                public void onAdClosed(LevelPlayAdInfo adInfo) {
                    // A new load starts as soon as an ad closes, so the next one is usually ready
                    // for the next allowed moment.
                    interstitialReady = false;
                    loadInterstitial();
                }
            });
        }
        interstitialLoading = true;
        interstitialAd.loadAd();
    }

    /**
     * Combines load state with the frequency rules, so it can be false even when an ad is loaded.
     */
    public boolean isInterstitialReady() {
        return !destroyed && !adsRemoved && initialized && interstitialReady
                && interstitialAd != null && interstitialAd.isAdReady() && frequencyAllows();
    }

    private boolean frequencyAllows() {
        return frequencyReason() == null;
    }

    // Returns why an interstitial may not be shown now, or null if it may.
    private String frequencyReason() {
        // The install time is set on first call and reset if the clock is now earlier than the
        // stored value, so a backwards clock cannot block ads for long.
        SharedPreferences p = activity.getSharedPreferences("ad_rules", Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long firstRun = p.getLong("first_run", 0);
        if (firstRun == 0 || firstRun > now) {
            p.edit().putLong("first_run", now).apply();
            firstRun = now;
        }
        // Blocks the first 180 seconds after the first check; for example, 100 s in gives 100000 <
        // 180000 and the first reason.
        if (now - firstRun < 180000L) {
            return "first 3 min after install";
        }
        if (lastInterstitialAt != 0 && now - lastInterstitialAt < 120000L) {
            return "min gap 120s not reached";
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        // The daily count applies only when the stored day string matches today's local date;
        // otherwise it counts as 0, so the cap of 10 resets each calendar day.
        int count = today.equals(p.getString("day", "")) ? p.getInt("count", 0) : 0;
        if (count >= 10) {
            return "daily cap 10 reached";
        }
        return null;
    }

    /**
     * Checks the same conditions as isInterstitialReady but returns a logged reason, and when no
     * ad is loaded it queues a load on the UI thread for later calls.
     */
    public boolean interstitialAllowedAt(String location) {
        String reason = null;
        if (destroyed) {
            reason = "destroyed";
        } else if (adsRemoved) {
            reason = "ads removed";
        } else if (!initialized) {
            reason = "ads not initialized (consent/init pending)";
        } else if (!interstitialReady || interstitialAd == null || !interstitialAd.isAdReady()) {
            reason = "no ad loaded";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadInterstitial();
                }
            });
        } else {
            reason = frequencyReason();
        }
        if (reason != null) {
            Log.i(TAG, "interstitial skipped at " + location + ": " + reason);
        }
        return reason == null;
    }

    public void onLevelWon() {
        SharedPreferences p = activity.getSharedPreferences("ad_rules", Activity.MODE_PRIVATE);
        // The win count is kept across sessions in the "ad_rules" preferences.
        int wins = p.getInt("wins", 0) + 1;
        p.edit().putInt("wins", wins).apply();
        if (wins % 1 != 0) {
            Log.i(TAG, "interstitial skipped at level win: win " + wins
                    + " (every 1)");
            return;
        }
        if (interstitialAllowedAt("level win")) {
            showInterstitial();
        }
    }

    /**
     * Sets the in-memory gap timer and raises the daily count; a new day starts the count at 1.
     */
    private void recordInterstitial() {
        long now = System.currentTimeMillis();
        lastInterstitialAt = now;
        SharedPreferences p = activity.getSharedPreferences("ad_rules", Activity.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        int count = today.equals(p.getString("day", ""))
                ? p.getInt("count", 0) : 0;
        p.edit().putString("day", today).putInt("count", count + 1).apply();
    }

    public void showInterstitial() {
        if (!isInterstitialReady()) {
            return;
        }
        // The show is recorded and the ready flag cleared before showAd, so a second call during
        // display is refused by the frequency and ready checks.
        recordInterstitial();
        interstitialReady = false;
        interstitialAd.showAd(activity);
    }

    public void destroy() {
        destroyed = true;
        if (billing != null) {
            billing.destroy();
        }
        // Raising the generation makes any pending init or consent callbacks stop at their
        // generation checks; rewarded and interstitial objects are kept but refuse to load or show
        // once destroyed is set.
        generation++;
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }
}
