/* Stand-in for Unity LevelPlay (com.unity3d.mediation): only what SafeAds uses; no network, no ads. */
package com.unity3d.mediation;

public class LevelPlayConfiguration
{
}
