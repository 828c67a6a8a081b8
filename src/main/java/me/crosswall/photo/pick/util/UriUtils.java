package me.crosswall.photo.pick.util;

import android.net.Uri;

public class UriUtils {
    /** The path as a Uri of the scheme, e.g. file:///sdcard/a.jpg. */
    public static Uri fromPath(String path, String scheme) {
        return new Uri.Builder().scheme(scheme).path(path).build();
    }
}
