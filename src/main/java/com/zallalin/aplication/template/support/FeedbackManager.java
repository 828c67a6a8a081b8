package com.zallalin.aplication.template.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brasileiro.fans.flag.face.R;
import com.google.android.gms.vision.CameraSource;
import com.zallalin.aplication.template.UIApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The settings read from settings.xml, the bitmaps the screens hand to each other, the text loader and
 * the feedback mail.
 */
public class FeedbackManager {

    private static final FeedbackManager instance = new FeedbackManager();

    /** The camera facing to open (CameraSource.CAMERA_FACING_BACK or FRONT); the front one first. */
    public static int cameraFacing = CameraSource.CAMERA_FACING_FRONT;

    public Bitmap previewBitmap;
    public Bitmap thumbnailBitmap;
    public Bitmap backgroundBitmap;

    private final HashMap<String, String> settings = new HashMap<>();
    private final HashMap<String, ArrayList<String>> lists = new HashMap<>();

    public static FeedbackManager getInstance() {
        return instance;
    }

    /** The setting's (first) value, or null when settings.xml has no such element. */
    public String getString(String key) {
        return settings.get(key);
    }

    public void putString(String key, String value) {
        settings.put(key, value);
    }

    /** Every value of a repeated setting, or null when it is not repeated. */
    public ArrayList<String> getStringList(String key) {
        return lists.get(key);
    }

    public void putStringList(String key, ArrayList<String> values) {
        lists.put(key, values);
    }

    public interface TextLoadListener {
        void onStarted();

        void onLoaded(String text);
    }

    /** Loads the text at the address off the main thread; the listener hears of it on the main thread (null on failure). */
    public void loadText(final String url, final TextLoadListener listener) {
        listener.onStarted();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = fetch(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(text);
                    }
                });
            }
        }, "load-text").start();
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Opens a mail to the feedback address with the app and the device named. */
    public void sendFeedback(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedbackMail)));
        mail.putExtra(Intent.EXTRA_SUBJECT, UIApplication.getAppLabel(activity) + " feedback");
        mail.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        try {
            activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.feedback)));
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }
}
