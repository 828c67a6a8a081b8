/*
 * Static helpers that read device, display, network and install details through Android system
 * services, and derive hash strings and image scaling factors. The only shared state is
 * installerPackage, which isInstalledFromPlayStore overwrites, and a private SharedPreferences
 * file that getAdvertisingId, fetchAdvertisingId and getSimCountry read and write under fixed
 * keys. getAdvertisingId only returns a stored or newly generated random ID. fetchAdvertisingId
 * queries the advertising ID client and stores its result under the same key, so calling it first
 * lets getAdvertisingId return that value. fetchAdvertisingId blocks on the library call and must
 * run off the main thread.
 */
package com.melteVan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

public class DeviceUtils {
    /**
     * Last installer package name seen by isInstalledFromPlayStore; null until that method runs
     * with an active network, and it can still be null afterwards when no installer is recorded.
     */
    public static String installerPackage = null;

    /**
     * Avoids repeating the maker when the model already begins with it. For example, manufacturer
     * "acme" with model "X1" gives "Acme X1", while manufacturer "Acme" with model "Acme X1" gives
     * "Acme X1". The startsWith check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * True only when an active network exists and reports connected, so a network that is still
     * connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Weaker test than isNetworkAvailable: any active network passes, connected or not.
     */
    private static boolean hasActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Starts from true, so an offline device and any exception while reading the installer both
     * report true. With a network, a null installer or a name not starting with
     * com.android.vending gives false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        boolean installedFromPlayStore = true;
        if (hasActiveNetwork(context)) {
            try {
                installerPackage = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                if (installerPackage == null) {
                    installedFromPlayStore = false;
                } else {
                    if (!installerPackage.startsWith("com.android.vending")) {
                        installedFromPlayStore = false;
                    }
                }
            } catch (Exception e) {
            }
        }
        return installedFromPlayStore;
    }

    /**
     * Reads the cached ID and, if the empty default comes back, generates a random one and saves
     * it with apply. Later calls then return the same value until fetchAdvertisingId overwrites
     * the key.
     */
    public static String getAdvertisingId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cms.kovacnica", Context.MODE_PRIVATE);
        String id = prefs.getString("com.cms.kovacnica.advid", "");
        if (id.length() == 0) {
            id = generateRandomId();
            prefs.edit().putString("com.cms.kovacnica.advid", id).apply();
        }
        return id;
    }

    /**
     * Builds 34 characters, each drawn uniformly with java.util.Random from a 37-character
     * alphabet of lowercase letters, digits and the hyphen.
     */
    private static String generateRandomId() {
        char[] collection = "abcdefghijklmnopqrstuvwxyz0123456789-"
                .toCharArray();
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 34; i++) {
            sb.append(collection[rand.nextInt(collection.length)]);
        }
        return sb.toString();
    }

    /**
     * Returns the real ID only when ad tracking is not limited and the ID is non-null. Every other
     * path stores a fresh random ID under the shared key and returns "". Those paths are limited
     * tracking, a null info object, and each caught exception.
     */
    public static String fetchAdvertisingId(Context context) {
        String advertisingId = "";
        SharedPreferences.Editor editor = context
                .getSharedPreferences("com.cms.kovacnica",
                        Context.MODE_PRIVATE).edit();
        try {
            // On API level 11 or lower, the client is not queried: a random ID is stored with
            // apply and "" is returned.
            if (context == null || Build.VERSION.SDK_INT <= 11) {
                editor.putString("com.cms.kovacnica.advid", generateRandomId()).apply();
                return advertisingId;
            }
            AdvertisingIdClient.Info adInfo = null;
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

            if (adInfo != null) {
                try {
                    String id = adInfo.getId();
                    if (!adInfo.isLimitAdTrackingEnabled()
                            && id != null) {
                        // commit writes synchronously, so the stored ID is persisted before this
                        // method returns it.
                        editor.putString("com.cms.kovacnica.advid", id)
                                .commit();
                        return id;
                    } else {
                        editor.putString("com.cms.kovacnica.advid", generateRandomId())
                                .commit();
                    }
                } catch (Exception e) {
                    editor.putString("com.cms.kovacnica.advid", generateRandomId())
                            .commit();
                }
            } else {
                editor.putString("com.cms.kovacnica.advid", generateRandomId()).commit();
            }
            return advertisingId;
        } catch (IOException e) {
            editor.putString("com.cms.kovacnica.advid", generateRandomId()).commit();
            return advertisingId;
        } catch (GooglePlayServicesNotAvailableException e) {
            editor.putString("com.cms.kovacnica.advid", generateRandomId()).commit();
            return advertisingId;
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            editor.putString("com.cms.kovacnica.advid", generateRandomId()).commit();
            return advertisingId;
        } catch (Exception exception) {
            exception.printStackTrace();
            editor.putString("com.cms.kovacnica.advid", generateRandomId()).commit();
            return advertisingId;
        }
    }

    /**
     * Base64.DEFAULT inserts line breaks, so stripping "\n" yields a single-line string; a 20-byte
     * SHA-1 digest becomes 28 characters.
     */
    private static String base64Encode(byte[] bArray) {
        StringBuffer sb = new StringBuffer();
        String base64string = Base64.encodeToString(bArray, 0, bArray.length,
                Base64.DEFAULT);
        sb.append(base64string);
        base64string = base64string.replace("\n", "");
        return base64string;
    }

    /**
     * Hashes the text's UTF-8 bytes and returns the digest as single-line Base64. Returns null if
     * SHA-1 or UTF-8 is unavailable.
     */
    public static String sha1(String text) {
        MessageDigest sha1 = null;
        String sha1_result = null;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
        }
        try {
            if (sha1 != null) {
                sha1.update(text.getBytes("utf-8"));
                sha1_result = base64Encode(sha1.digest());
            }
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        }
        return sha1_result;
    }

    /**
     * Encodes each digest byte as two lowercase hex digits, giving 32 characters. Masking with
     * 0xFF turns a negative byte into 0 to 255, and the loop pads one-digit values, so 0x0a
     * becomes "0a". Input bytes use the platform default charset. Returns null if MD5 is
     * unavailable.
     */
    public static String md5(String text) {
        String md5Hash = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            byte[] d = md5.digest();
            StringBuilder buff = new StringBuilder();

            for (int i = 0; i < d.length; i++) {
                String h = Integer.toHexString(0xFF & d[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                buff.append(h);
            }

            md5Hash = buff.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Hash;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        // The app's own package short-circuits to true, compared case-insensitively.
        if (ctx.getPackageName().equalsIgnoreCase(packageName)) {
            return true;
        }

        PackageManager pm = ctx.getPackageManager();
        try {
            // The lookup succeeding means installed; NameNotFoundException is the only
            // not-installed signal.
            pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Density buckets use strict greater-than, so a value exactly on a constant falls into the
     * lower bucket. For example, 480 dpi is not above DENSITY_XXHIGH (480) but is above
     * DENSITY_XHIGH (320), giving "xxhdpi". A normal screen then makes it "normal_xxhdpi". An
     * undefined size class adds no prefix.
     */
    public static String getDensityFolder(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        String densityFolder;

        if (metrics.densityDpi > DisplayMetrics.DENSITY_XXXHIGH) {
            densityFolder = "xxxxhdpi";
        } else if (metrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH) {
            densityFolder = "xxxhdpi";
        } else if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            densityFolder = "xxhdpi";
        } else if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
            densityFolder = "xhdpi";
        } else if (metrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
            densityFolder = "hdpi";
        } else if (metrics.densityDpi > DisplayMetrics.DENSITY_LOW) {
            densityFolder = "mdpi";
        } else {
            densityFolder = "ldpi";
        }

        // screenLayout packs several fields, so masking with SCREENLAYOUT_SIZE_MASK isolates the
        // size class before each comparison.
        if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            densityFolder = "small_" + densityFolder;
        } else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            densityFolder = "normal_" + densityFolder;
        } else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            densityFolder = "large_" + densityFolder;
        } else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            densityFolder = "xlarge_" + densityFolder;
        }

        return densityFolder;
    }

    /**
     * Returns "WIDTHxHEIGHT" from the default display, e.g. "1080x1920"; any exception yields
     * "UNKNOWN".
     */
    public static String getScreenResolution(Context context) {
        String wxh = "UNKNOWN";
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            wxh = String.valueOf(size.x) + "x" + String.valueOf(size.y);
            return wxh;
        } catch (Exception e) {
            return wxh;
        }

    }

    /**
     * Returns "NO_NET" without a connected network and "WIFI" for Wi-Fi. A mobile connection gives
     * its subtype label. An unlisted mobile subtype or any other connection type gives "UNKNOWN".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni != null) && (ni.isConnected())) {
            int type = ni.getType();
            int subType = ni.getSubtype();
            if (type == ConnectivityManager.TYPE_WIFI)
                return "WIFI";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "CDMA";

                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "HSUPA";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "HSDPA";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "EVDO_0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "EVDO_A";
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "1xRTT";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "IDEN";

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "EDGE";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "UMTS";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "HSPA";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "EVDO_B";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "EHRPD";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "HSPAP";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "LTE";
                    default:
                        return "UNKNOWN";
                }
            }
        } else {
            return "NO_NET";
        }
        return "UNKNOWN";
    }

    /**
     * Largest uniform scale that fits w by h inside the target box. For example, 2000x1000 into
     * 500x500 gives min(0.25, 0.5) = 0.25. Float division means a zero w or h with a positive
     * target gives Infinity for that axis, so the other axis wins.
     */
    public static float computeScale(int w, int h, int targetWidth,
                                     int targetHeight) {
        float scaleW = (float) targetWidth / w;
        float scaleH = (float) targetHeight / h;
        return Math.min(scaleW, scaleH);
    }

    /**
     * Needs outWidth and outHeight already filled, as by a bounds-only decode. Returns the largest
     * power of two that keeps both half-dimensions, divided by it, at or above the request. For a
     * 4000x3000 image with a 1000x750 request, the halves are 2000x1500. Doubling passes at 1 and
     * 2, then fails at 4 because 500 < 1000, so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Takes the SIM country ISO in uppercase and caches it when non-empty. If the lookup throws or
     * gives an empty code, the cached value is used, else "WW".
     */
    public static String getSimCountry(Context context) {
        String country_code = "WW";
        SharedPreferences preferences = context.getSharedPreferences(
                "com.cms.kovacnica", Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                country_code = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimCountryIso().toUpperCase();
                if (country_code != null && country_code.length() > 0) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        editor.putString("com.cms.kovacnica.country", country_code)
                                .apply();
                    }
                }
            } catch (Exception e) {
                country_code = null;
            }
            if (country_code == null || country_code.length() == 0) {
                country_code = preferences.getString("com.cms.kovacnica.country", "WW");
            }
        }

        return country_code;
    }

    /**
     * Rotates in place to the right by moving the last element to the front distance times, e.g.
     * [a,b,c,d] with 1 gives [d,a,b,c]. A zero or negative distance changes nothing. The distance
     * is not reduced modulo size, and the same list is returned.
     */
    public static <T> ArrayList<T> rotate(ArrayList<T> list, int distance) {
        if (list.size() != 0) {
            for (int i = 0; i < distance; ++i)
                list.add(0, list.remove(list.size() - 1));
        }
        return list;
    }

}
