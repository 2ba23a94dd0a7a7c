/* Stand-in for Unity LevelPlay (com.unity3d.mediation): only what SafeAds uses; no network, no ads. */
package com.unity3d.mediation;

public class LevelPlayPrivacySettings
{
    public static void setCOPPA(boolean value)
    {
    }

    public static void setGDPRConsent(boolean consent)
    {
    }
}
