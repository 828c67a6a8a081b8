// Stand-in for the Unity Ads SDK, which is not served here: placements become ready on the main looper and show nothing.
package com.unity3d.ads.placement;

public class Placement {
    private static String defaultPlacement;

    /** The placement the game's dashboard marks as default; null before the SDK is initialised. */
    public static String getDefaultPlacement() {
        return defaultPlacement;
    }

    public static void setDefaultPlacement(String placementId) {
        defaultPlacement = placementId;
    }
}
