// Stand-in for the Facebook Audience Network SDK, which is not served here: ads "load" on the main looper and show nothing.
// A native ad's title, call to action and images are made from its placement id; the images are plain pictures
// it leaves in the app's cache, addressed as files.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private static int loads;

    private final Context context;
    private final String placementId;
    private AdListener listener;
    private List<View> registered = Collections.emptyList();
    private String id;

    public NativeAd(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                id = placementId + "_" + (++loads);
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image(picture("icon", 64, 64));
    }

    public Image getAdCoverImage() {
        return new Image(picture("cover", 320, 168));
    }

    /** A plain picture in the placement's colour, written to the cache once; its file address. */
    private String picture(String kind, int width, int height) {
        File file = new File(context.getCacheDir(), "facebook_" + placementId + "_" + kind + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.HSVToColor(new float[] {Math.abs(placementId.hashCode()) % 360, 0.6f, 0.8f}));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /** A click on any of the views reports the click to the ad's listener. */
    public void registerViewForInteraction(View mainView, List<View> views) {
        unregisterView();
        registered = views;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered = Collections.emptyList();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
