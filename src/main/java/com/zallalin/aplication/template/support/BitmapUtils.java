/*
 * Converts dp values to screen pixels and decodes drawables scaled down near a requested size, so
 * large images use less memory. The decode reads only the image bounds first, then decodes once
 * with the chosen sample size.
 */
package com.zallalin.aplication.template.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class BitmapUtils {

    public static float dpToPx(int dp, Context context) {
        // Scales dp by the display's density; at density 2.0, 8 dp gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Decodes a drawable at the smallest power-of-two reduction still at least the asked size; null for id 0. */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in here; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int sampleSize = 1;
        // Doubles while one more halving still meets both sizes: a 1000x800 image asked at 200x200
        // goes 1, 2, 4 (250x200) and stops before 8 (125x100).
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(resources, resId, options);
    }
}
