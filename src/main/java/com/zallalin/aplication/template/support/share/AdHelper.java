package com.zallalin.aplication.template.support.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture or a text with another app: shareImage (or a text alone) prepares what to send, shareTo
 * sends it to one app or through the chooser, and resume reports the share done when the user comes back.
 * The activity hears of the result when it is a ShareListener.
 */
public class AdHelper {

    public interface ShareListener {
        void onSaveResult(boolean success, String errorMessage);
    }

    private static final AdHelper instance = new AdHelper();

    private Activity activity;
    private Uri imageUri;
    private String text;
    private String title;
    private boolean sharing;

    public static AdHelper getInstance() {
        return instance;
    }

    /** Prepares the picture (none when the bitmap is null), the message with the address after it, and the chooser's title. */
    public void shareImage(Activity activity, Bitmap bitmap, String url, String message, String title) {
        this.activity = activity;
        this.title = title;
        this.text = url == null || url.length() == 0 ? message : message.length() == 0 ? url : message + " " + url;
        imageUri = null;
        if (bitmap != null) {
            File file = new File(activity.getCacheDir(), "share/share.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file);
            } catch (IOException | IllegalArgumentException e) {
                report(false, e.getMessage());
            }
        }
    }

    /** Sends what was prepared to the app of this package, or reports that it is not installed. */
    public void shareTo(String packageName) {
        if (activity == null) {
            return;
        }
        if (!DeviceUtils.isPackageInstalled(activity, packageName)) {
            report(false, activity.getString(R.string.appNotInstalled));
            return;
        }
        Intent send = sendIntent();
        send.setPackage(packageName);
        start(send);
    }

    /** Sends what was prepared through the system's chooser. */
    public void shareTo() {
        if (activity != null) {
            start(Intent.createChooser(sendIntent(), title));
        }
    }

    /** The user came back from the app shared to: the share is done. */
    public void resume() {
        if (sharing) {
            sharing = false;
            report(true, null);
        }
    }

    private Intent sendIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (imageUri != null) {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, imageUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        return send;
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
            sharing = true;
        } catch (ActivityNotFoundException e) {
            report(false, activity.getString(R.string.appNotInstalled));
        }
    }

    private void report(boolean success, String errorMessage) {
        if (activity instanceof ShareListener) {
            ((ShareListener) activity).onSaveResult(success, errorMessage);
        }
    }
}
