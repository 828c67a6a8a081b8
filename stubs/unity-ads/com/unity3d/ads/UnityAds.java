// Stand-in for the Unity Ads SDK, which is not served here: placements become ready on the main looper and show nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.placement.Placement;

public class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static String gameId;

    /** Every placement of the game is ready once the SDK is initialised; the default one is "video". */
    public static void initialize(Activity activity, final String id, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                gameId = id;
                Placement.setDefaultPlacement("video");
                listener.onUnityAdsReady(Placement.getDefaultPlacement());
            }
        });
    }

    public static boolean isReady(String placementId) {
        return gameId != null && placementId != null;
    }

    public static boolean isReady() {
        return gameId != null;
    }

    /** Starts the ad at once; it finishes, watched to the end, on the next turn of the main looper. */
    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
            }
            return;
        }
        listener.onUnityAdsStart(placementId);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
